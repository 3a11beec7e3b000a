package com.privevia.hljairrecharge.data.bean;

/**
 * 指令实体类
 */

public class InstructionsBean {

    /**
     * instructions
     */
    private String instructions;
    /**
     * listNo
     */
    private String listNo;
    /**
     * stWasteSn
     */
    private String stWasteSn;
    /**
     * mac
     */
    private String mac;
    /**
     * macData
     */
    private String macData;

    /**
     * getter method
     *
     * @see #instructions
     */
    public String getInstructions() {
        // getInstructions and getRespInstructions read the same field. setInstructions and
        // setRespInstructions both write it, so the setter that ran last wins.
        return this.instructions;
    }

    /**
     * getter method
     *
     * @see #listNo
     */
    public String getListNo() {
        return this.listNo;
    }

    /**
     * getter method
     *
     * @see #instructions
     */
    public String getRespInstructions() {
        return this.instructions;
    }

    /**
     * getter method
     *
     * @see #mac
     */
    public String getRespMac() {
        // getRespMac and setRespMac are the only accessors for mac.
        return this.mac;
    }

    /**
     * getter method
     *
     * @see #stWasteSn
     */
    public String getStWasteSn() {
        return this.stWasteSn;
    }

    /**
     * setter method
     *
     * @param instructions
     * @see #instructions
     */
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * setter method
     *
     * @param listNo
     * @see #listNo
     */
    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    /**
     * setter method
     *
     * @param instructions
     * @see #instructions
     */
    public void setRespInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * setter method
     *
     * @param mac
     * @see #mac
     */
    public void setRespMac(String mac) {
        this.mac = mac;
    }

    /**
     * setter method
     *
     * @param stWasteSn
     * @see #stWasteSn
     */
    public void setStWasteSn(String stWasteSn) {
        this.stWasteSn = stWasteSn;
    }

    /**
     * Only two fields are printed; listNo and stWasteSn are left out of this text.
     */
    @Override
    public String toString() {
        return "InstructionsBean{" +
                "instructions='" + instructions + '\'' +
                ", respMac='" + mac + '\'' +
                '}';
    }
}

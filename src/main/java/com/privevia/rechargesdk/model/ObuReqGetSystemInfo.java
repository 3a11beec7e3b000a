/*
 * Request data for a system-info instruction: an instruction code, serial number, coefficient,
 * random value, and a vehicle plate and plate colour. It only stores these strings and formats
 * them in toString.
 */
package com.privevia.rechargesdk.model;

public class ObuReqGetSystemInfo {
    /**
     * None of the six fields is validated or given a default, so each one stays null until its
     * setter is called.
     */
    private String coefficient;

    private String instructionCode;

    private String random;

    private String serialNo;

    /**
     * 车牌号
     */
    private String vlp;

    /**
     * 车牌颜色
     */
    private String vlpc;

    public String getCoefficient() {
        return coefficient;
    }

    public String getInstructionCode() {
        return instructionCode;
    }

    public String getRandom() {
        return random;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getVlp() {
        return vlp;
    }

    public String getVlpc() {
        return vlpc;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }

    public void setInstructionCode(String instructionCode) {
        this.instructionCode = instructionCode;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setVlp(String vlp) {
        this.vlp = vlp;
    }

    public void setVlpc(String vlpc) {
        this.vlpc = vlpc;
    }

    @Override
    public String toString() {
        // Prints instructionCode and serialNo first and coefficient and random last, each in
        // single quotes, so unset fields appear as 'null'.
        return "ObuReqGetSystemInfo{" +
                "instructionCode='" + instructionCode + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", vlp='" + vlp + '\'' +
                ", vlpc='" + vlpc + '\'' +
                ", coefficient='" + coefficient + '\'' +
                ", random='" + random + '\'' +
                '}';
    }
}

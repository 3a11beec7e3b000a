/*
 * Plain holder for the order reply that carries a recharge instruction string and its MAC, filled
 * and read through setters and getters. It is neither Parcelable nor Serializable, so it cannot go
 * into an Intent or Bundle as it is.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 请求订单返回的数据模型层
 */
public class CardRechargeResponse {

    private String instructions;    //充值指令

    private String respMac; //返回的mac

    private String listNo;  //订单号

    /**
     * Called amount here, while the check and success responses name their amount field money, so
     * copying between them has to map the names by hand.
     */
    private int amount; //充值金额

    private String rechargeWay; //充值方式

    public int getAmount() {
        return amount;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getListNo() {
        return listNo;
    }

    public String getRechargeWay() {
        return rechargeWay;
    }

    public String getRespMac() {
        return respMac;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public void setRechargeWay(String rechargeWay) {
        this.rechargeWay = rechargeWay;
    }

    public void setRespMac(String respMac) {
        this.respMac = respMac;
    }

    public CardRechargeResponse() {
    }

    @Override
    public String toString() {
        // Ends with a space and a newline so that consecutive log entries start on separate lines.
        return "CardRechargeResponse{" +
                "instructions='" + instructions + '\'' +
                ", respMac='" + respMac + '\'' +
                ", listNo='" + listNo + '\'' +
                ", amount=" + amount +
                ", rechargeWay='" + rechargeWay + '\'' +
                "} \n";
    }
}

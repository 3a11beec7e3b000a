/*
 * Plain holder for a finished recharge's order number, card number, trade time and amount, filled
 * and read through setters and getters. It is not Parcelable.
 */
package com.privevia.hljairrecharge.data.bean;

/**
 * 充值成功返回的数据模型层
 */
public class CardRechargeSuccessResponse {

    private String listNo;  //订单号

    private String cardNo;  //卡号

    /**
     * Kept as the raw String it was set with; nothing here parses or checks its format.
     */
    private String tradeTime;   //交易时间

    private int money;  //金额

    public String getCardNo() {
        return cardNo;
    }

    public String getListNo() {
        return listNo;
    }

    public int getMoney() {
        return money;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public CardRechargeSuccessResponse() {
    }

    @Override
    public String toString() {
        // Ends with a space and a newline, like the other recharge responses, so logged objects
        // each start a new line.
        return "CardRechargeSuccessResponse{" +
                "listNo='" + listNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", tradeTime='" + tradeTime + '\'' +
                ", money=" + money +
                "} \n";
    }
}

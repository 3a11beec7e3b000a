/*
 * Holds an integer amount and a String card number, with plain accessors; nothing links or checks
 * the two values.
 */
package com.privevia.hljairrecharge.data.bean;

public class ExchangeMoneyInfo {

    /**
     * Reads as 0 until set.
     */
    private int newCardWaitRechargeMoney;
    private String outFaceCardNum;

    public int getNewCardWaitRechargeMoney() {
        return newCardWaitRechargeMoney;
    }

    public void setNewCardWaitRechargeMoney(int newCardWaitRechargeMoney) {
        this.newCardWaitRechargeMoney = newCardWaitRechargeMoney;
    }

    public String getOutFaceCardNum() {
        return outFaceCardNum;
    }

    public void setOutFaceCardNum(String outFaceCardNum) {
        this.outFaceCardNum = outFaceCardNum;
    }
}

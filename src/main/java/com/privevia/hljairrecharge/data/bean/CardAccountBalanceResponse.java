/*
 * Holds the result of a card account balance query: card number, account state code, balance,
 * system time and a state description. It is not Parcelable. getCardAccountStateString gives a
 * label computed on the device from the state code, while cardAccountStateDesc keeps whatever
 * description text was set on the object.
 */
package com.privevia.hljairrecharge.data.bean;

public class CardAccountBalanceResponse {
    private String cardNo;          //卡号
    private int cardAccountState;  //卡账户状态(账户状态(10:挂起|11:锁定|1:挂失|2:注销))
    /**
     * Kept as an int with no conversion applied here, so callers must format it themselves.
     */
    private int cardBalance;     //余额
    private String sysTime;     //系统时间
    private String cardAccountStateDesc;    // 卡账户状态描述

    public int getCardAccountState() {
        return cardAccountState;
    }

    public String getCardAccountStateDesc() {
        return cardAccountStateDesc;
    }

    /**
     * Only codes 1, 2, 10 and 11 get a specific label. Every other code, including the default 0
     * and unlisted values such as 3, falls through to the normal label. So state 11 shows as
     * locked, and state 3 shows as normal.
     */
    public String getCardAccountStateString() {
        switch (cardAccountState) {
            case 1:
                return "挂失";
            case 2:
                return "注销";
            case 10:
                return "挂起";
            case 11:
                return "锁定";
        }
        return "正常";
    }

    public int getCardBalance() {
        return cardBalance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setCardAccountState(int cardAccountState) {
        this.cardAccountState = cardAccountState;
    }

    public void setCardAccountStateDesc(String cardAccountStateDesc) {
        this.cardAccountStateDesc = cardAccountStateDesc;
    }

    public void setCardBalance(int cardBalance) {
        this.cardBalance = cardBalance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    @Override
    public String toString() {
        return "CardAccountBalanceResponse{" +
                "cardNo='" + cardNo + '\'' +
                ", cardAccountState=" + cardAccountState +
                ", cardBalance=" + cardBalance +
                ", sysTime='" + sysTime + '\'' +
                ", cardAccountStateDesc='" + cardAccountStateDesc + '\'' +
                '}';
    }
}

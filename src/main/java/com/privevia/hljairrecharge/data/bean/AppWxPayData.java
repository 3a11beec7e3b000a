/*
 * Mutable holder for a card number, org code, list number, delivery type, an integer type and an
 * integer money amount, with one getter and setter per field and no checks, so any value,
 * including null, is stored as given.
 */
package com.privevia.hljairrecharge.data.bean;

public class AppWxPayData {

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getListNo() {
        return listNo;
    }

    public void setListNo(String listNo) {
        this.listNo = listNo;
    }

    /**
     * These fields sit after the accessors that use them; order does not matter in Java, and unset
     * Strings read as null.
     */
    private String orgCode;
    private String listNo;

    public String getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(String deliverType) {
        this.deliverType = deliverType;
    }

    private String deliverType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Unset int fields read as 0.
     */
    private int type;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    private int money;
}

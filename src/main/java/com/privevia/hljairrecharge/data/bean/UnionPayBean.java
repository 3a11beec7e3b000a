/*
 * Carries a payment reply: an integer money amount plus the payListNo and tnNo strings. It has no
 * validation or conversion, and the money unit is not set here.
 */
package com.privevia.hljairrecharge.data.bean;

public class UnionPayBean {

    private int money;
    private String payListNo;
    private String tnNo;

    public int getMoney() {
        return money;
    }

    public String getPayListNo() {
        return payListNo;
    }

    public String getTnNo() {
        return tnNo;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPayListNo(String payListNo) {
        this.payListNo = payListNo;
    }

    public void setTnNo(String tnNo) {
        this.tnNo = tnNo;
    }
}

/*
 * Plain holder for a prepaid-card recharge outcome: order status, balance after recharge and card
 * number, all kept as strings. Unlike the other recharge beans here, it does not implement
 * Parcelable.
 */
package com.privevia.hljairrecharge.data.bean;

public class PreCardRechargeResult {
    private String orderStatus;//订单状态
    /**
     * Kept as a String here, while PreCardRechargeCheckResponse keeps its card balance as an int.
     */
    private String prestoreBalance;//充值后余额
    private String cardNo;//卡号
    public String getCardNo() {
        return cardNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPrestoreBalance() {
        return prestoreBalance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrestoreBalance(String prestoreBalance) {
        this.prestoreBalance = prestoreBalance;
    }
}

/*
 * Target type for Gson in WXEntryActivity, which parses the JSON in a mini program response into
 * it.
 */
package com.privevia.hljairrecharge.data.bean;

public class WxPayResult {

    private String orderNo;
    /**
     * WXEntryActivity treats 1 as success and any other value as cancel.
     */
    private int result;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}

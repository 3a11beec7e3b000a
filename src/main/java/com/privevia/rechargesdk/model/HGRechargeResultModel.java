/*
 * Mutable result record for a recharge call that pairs a numeric code and message with a
 * continuation flag, an order, an amount and a session id. Its accessors only store and return
 * values.
 */
package com.privevia.rechargesdk.model;

public class HGRechargeResultModel {

    private int code;
    private String message;
    /**
     * This is a boxed Boolean, so an unset flag reads as null and unboxing it into a boolean
     * throws. By contrast, code defaults to 0.
     */
    private Boolean next;
    private String order;
    private String returnMoney;
    private String sessionId;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getNext() {
        return next;
    }

    public String getOrder() {
        return order;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNext(Boolean next) {
        this.next = next;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}

/*
 * A mutable holder for one call's outcome, filled through its setters.
 */
package com.privevia.rechargesdk.model;

/**
 * Result of a business call: status, whether it may be tried again, code, message and data.
 */
public class HRBusinessResultModel<T> {

    private int code;
    private String message;
    private boolean status;
    /**
     * True when the class comment's "may be tried again" applies; nothing here sets it from code.
     */
    private boolean next;
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public boolean isNext() {
        return next;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * Restores the state of a new instance: code 0, both flags false, message and data null, so
     * one instance can be reused.
     */
    public void cleanData() {
        code = 0;
        message = null;
        status = false;
        next = false;
        data = null;
    }
}

/*
 * Checked exception with an optional mutable int code; the (int, String) constructor is the only
 * one that assigns it, and setCode can add it afterwards.
 */
package com.privevia.rechargesdk.Exception;

/**
 * 充值提示音异常
 */
public class RechargeTipException extends Exception {

    private int mCode;

    /**
     * @return code
     */
    public int getCode() {
        return mCode;
    }

    /**
     * @param code 要设置的 code
     */
    public void setCode(int code) {
        this.mCode = code;
    }

    /**
     * mCode keeps the default 0 here and in every constructor that takes no code.
     */
    public RechargeTipException() {
        super();
    }

    public RechargeTipException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public RechargeTipException(String message) {
        super(message);
    }

    public RechargeTipException(String message, Throwable cause) {
        super(message, cause);
    }

    public RechargeTipException(Throwable cause) {
        super(cause);
    }
}

/*
 * Checked exception carrying a mutable int code beside the message and cause. Every constructor
 * takes the code, placing it last except in the code-only form, and setCode can change it
 * afterwards.
 */
package com.privevia.rechargesdk.Exception;

/**
 * 半程记录异常
 */
public class HalfRecordException extends Exception {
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
     * Message and cause stay null.
     */
    public HalfRecordException(int code) {
        super();
        this.mCode = code;
    }

    public HalfRecordException(String message, int code) {
        super(message);
        this.mCode = code;
    }

    public HalfRecordException(String message, Throwable cause, int code) {
        super(message, cause);
        this.mCode = code;
    }

    public HalfRecordException(Throwable cause, int code) {
        super(cause);
        this.mCode = code;
    }
}

/*
 * Checked exception that always carries an int code: every constructor requires one, placing it
 * after message and cause where those are given.
 */
package com.privevia.rechargesdk.Exception;

public class WriteFailException extends Exception {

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
    public void setDode(int code) {
        this.mCode = code;
    }

    /**
     * Message and cause stay null, leaving the code as the only detail.
     */
    public WriteFailException(int code) {
        super();
        this.mCode = code;
    }

    public WriteFailException(String message, int code) {
        super(message);
        this.mCode = code;
    }

    public WriteFailException(String message, Throwable cause, int code) {
        super(message, cause);
        this.mCode = code;
    }

    public WriteFailException(Throwable cause, int code) {
        super(cause);
        this.mCode = code;
    }
}

/*
 * Checked exception holding a mutable int code; each constructor requires the code, and getCode
 * returns whatever was last set.
 */
package com.privevia.rechargesdk.Exception;

/**
 * nfc卡设置异常
 */
public class NfcException extends Exception {

    private int code;

    /**
     * @return code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code 要设置的 code
     */
    public void setCode(int code) {
        this.code = code;
    }

    public NfcException(int code) {
        super();
        this.code = code;
    }

    /**
     * Here the code comes first, while the cause-taking forms put it last, so check argument order
     * when adding calls.
     */
    public NfcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public NfcException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public NfcException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}

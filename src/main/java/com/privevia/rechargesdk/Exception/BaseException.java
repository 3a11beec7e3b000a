/*
 * Unchecked exception tagged with a mutable string miniCode. Unlike ARSException, its code can be
 * replaced after construction through setMiniCode.
 */
package com.privevia.rechargesdk.Exception;

public class BaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * mini编码
     */
    private String miniCode;

    /**
     * Calls the implicit no-argument super constructor, so message and cause are both null.
     */
    public BaseException(String miniCode) {
        this.miniCode = miniCode;
    }

    /**
     * @return miniCode
     */
    public String getMiniCode() {
        return miniCode;
    }

    /**
     * @param miniCode 要设置的 miniCode
     */
    public void setMiniCode(String miniCode) {
        // Overwrites the code on an exception already created or caught; the message and cause
        // stay unchanged.
        this.miniCode = miniCode;
    }

    public BaseException(String miniCode, String message, Throwable cause) {
        super(message, cause);
        this.miniCode = miniCode;
    }

    public BaseException(String miniCode, String message) {
        super(message);
        this.miniCode = miniCode;
    }

    public BaseException(String miniCode, Throwable cause) {
        super(cause);
        this.miniCode = miniCode;
    }

}

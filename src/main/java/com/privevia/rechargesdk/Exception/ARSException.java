/*
 * Unchecked exception that carries a string error code alongside the usual message and cause. Each
 * constructor sets the code once, and getCode exposes it read-only, so callers can branch on it
 * without declaring throws.
 */
package com.privevia.rechargesdk.Exception;

/**
 * 主程序异常
 */
public class ARSException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    /**
     * 异常错误码
     */
    private String code;

    /**
     * 获取异常编码
     *
     * @return code 异常编码
     */
    public String getCode() {
        return code;
    }

    public ARSException(String code) {
        super();
        this.code = code;
    }

    public ARSException(String code, String message) {
        super(message);
        this.code = code;
    }

    public ARSException(String code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public ARSException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}

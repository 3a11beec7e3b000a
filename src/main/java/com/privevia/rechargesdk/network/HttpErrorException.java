/*
 * Checked exception that carries an HTTP status code alongside the usual message and cause.
 * HttpRequestUtil.send throws it, with the response body as the message, whenever the status is
 * not 200.
 */
package com.privevia.rechargesdk.network;

/**
 * Http传输中，返回的非200错误抛出的异常
 */

public class HttpErrorException extends Exception {
    private int code;

    public HttpErrorException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


    public HttpErrorException(String message, int code) {
        super(message);
        this.code = code;
    }

    public HttpErrorException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public HttpErrorException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}

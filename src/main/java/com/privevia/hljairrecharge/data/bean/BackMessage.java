/*
 * Bundles the HTTP status code, an optional message and an error code taken from a failed response
 * into one mutable holder that can be passed to error handlers and logged through toString.
 */
package com.privevia.hljairrecharge.data.bean;

import androidx.annotation.Nullable;

/**
 * 返回异常封装
 */
public class BackMessage {
    private int httpCode;
    @Nullable
    private String message;

    @Nullable
    private int errorCode;

    public BackMessage(int httpCode, @Nullable String message, @Nullable int errorCode) {
        this.httpCode = httpCode;
        this.message = message;
        this.errorCode = errorCode;
    }

    @Nullable
    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setErrorCode(@Nullable int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Ends with a space and a line break, so consecutive logged messages appear on separate
        // lines.
        return "BackMessage{" +
                "httpCode=" + httpCode +
                ", message='" + message + '\'' +
                ", errorCode=" + errorCode +
                "} \n";
    }
}

package com.privevia.rechargesdk.Exception;

/**
 * A business step that failed, with its code as text.
 */
public class BusinessException extends BaseException {

    public BusinessException(String code, String message) {
        super(code, message);
    }

    public String getCode() {
        return getMiniCode();
    }
}

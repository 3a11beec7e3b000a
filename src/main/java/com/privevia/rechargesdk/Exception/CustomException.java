/*
 * Checked exception with no fields; its constructors forward to Exception, and unlike
 * BlankException it offers no no-argument form.
 */
package com.privevia.rechargesdk.Exception;

/**
 * 自定义异常，可以根据以后的需求来加message
 */
public class CustomException extends Exception {

    public CustomException(String message) {
        super(message);
    }

    public CustomException(String message, Throwable cause) {
        super(message, cause);
    }

    public CustomException(Throwable cause) {
        super(cause);
    }
}

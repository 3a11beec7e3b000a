/*
 * Checked exception that adds no fields; each constructor only forwards message and cause to
 * Exception, so callers must declare or catch it.
 */
package com.privevia.rechargesdk.Exception;

/**
 * 空白区异常，与半程记录异常区分开来
 */
public class BlankException extends Exception {

    public BlankException() {
        super();
    }

    public BlankException(String message) {
        super(message);
    }

    public BlankException(String message, Throwable cause) {
        super(message, cause);
    }

    public BlankException(Throwable cause) {
        super(cause);
    }
}

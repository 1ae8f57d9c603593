/*
 * Checked exception that convertMessage throws when reading a message fails; each constructor only
 * passes its arguments on to Exception.
 */
package com.zenvotec.nwomail.exceptions;

public class NwoApiException extends Exception {
    public NwoApiException() {
    }

    public NwoApiException(String message) {
        super(message);
    }

    public NwoApiException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Protected, so only subclasses can turn off suppression or the writable stack trace.
     */
    protected NwoApiException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public NwoApiException(Throwable cause) {
        super(cause);
    }
}

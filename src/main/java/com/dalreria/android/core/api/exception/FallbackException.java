/*
 * Checked base exception with the four standard Exception constructors; HttpException extends it,
 * so callers can catch both through this type.
 */
package com.dalreria.android.core.api.exception;

public class FallbackException
        extends Exception {

    public FallbackException() {
    }

    public FallbackException(String message) {
        super(message);
    }

    public FallbackException(String message, Throwable cause) {
        super(message, cause);
    }

    public FallbackException(Throwable cause) {
        super(cause);
    }

}

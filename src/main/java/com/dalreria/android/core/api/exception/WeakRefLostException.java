/*
 * Unchecked exception offering the four standard RuntimeException constructors, so it needs no
 * throws clause where it is raised.
 */
package com.dalreria.android.core.api.exception;

public class WeakRefLostException extends RuntimeException {
    public WeakRefLostException() {
    }

    public WeakRefLostException(String message) {
        super(message);
    }

    public WeakRefLostException(String message, Throwable cause) {
        super(message, cause);
    }

    public WeakRefLostException(Throwable cause) {
        super(cause);
    }
}

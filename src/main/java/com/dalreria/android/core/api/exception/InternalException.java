/*
 * A checked exception built from a message or a cause; an Exception cause picks the more specific
 * constructor over the Throwable one.
 */
package com.dalreria.android.core.api.exception;

/**
 * 其它不可预计的错误（非接口、非 Http 协议层面）
 */
public class InternalException extends Exception {

    public InternalException(String message) {
        super(message);
    }

    public InternalException(Throwable cause) {
        super(cause);
    }

    public InternalException(Exception cause) {
        super(cause);
    }
}

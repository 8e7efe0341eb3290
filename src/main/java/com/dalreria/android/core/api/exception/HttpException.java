/*
 * Checked HTTP-layer error and a FallbackException subtype. The status code stays INVALID_CODE
 * (-1) unless the (message, status code) constructor sets it, so callers should check for -1
 * before using it.
 */
package com.dalreria.android.core.api.exception;

public class HttpException extends FallbackException {

    public static final int INVALID_CODE = -1;

    public int httpStatusCode = INVALID_CODE;

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    public HttpException() {
    }

    public HttpException(String msg, int httpStatusCode) {
        super(msg);
        this.httpStatusCode = httpStatusCode;
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

}

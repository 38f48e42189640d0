// Stand-in for EasyHttp (com.hjq.http): base of the request failures a listener gets (stubs/, not the real library).
package com.hjq.http.exception;

/**
 * Checked exception, with or without a cause.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}

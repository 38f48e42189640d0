// Stand-in for EasyHttp (com.hjq.http): the request was cancelled (stubs/, not the real library).
package com.hjq.http.exception;

/**
 * Takes a message and a cause, both passed to HttpException.
 */
public class CancelException extends HttpException {
    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for EasyHttp (com.hjq.http): the server did not answer in time (stubs/, not the real library).
package com.hjq.http.exception;

/**
 * Takes a message and a cause, both passed to HttpException.
 */
public class TimeoutException extends HttpException {
    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}

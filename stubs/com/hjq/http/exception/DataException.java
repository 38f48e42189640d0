// Stand-in for EasyHttp (com.hjq.http): the answer could not be read (stubs/, not the real library).
package com.hjq.http.exception;

/**
 * Takes a message and a cause, both passed to HttpException.
 */
public class DataException extends HttpException {
    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for EasyHttp (com.hjq.http): the server could not be reached (stubs/, not the real library).
package com.hjq.http.exception;

/**
 * Takes a message and a cause, both passed to HttpException.
 */
public class ServerException extends HttpException {
    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for EasyHttp (com.hjq.http): the network is down (stubs/, not the real library).
package com.hjq.http.exception;

/**
 * Takes a message and a cause, both passed to HttpException.
 */
public class NetworkException extends HttpException {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Final HttpException subclass whose two constructors only pass a message, and optionally a cause,
 * to the parent.
 */
package com.map.googlemap.addstation.api;

import com.hjq.http.exception.HttpException;

public final class TokenException extends HttpException {

    public TokenException(String detailMessage) {
        super(detailMessage);
    }

    public TokenException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}

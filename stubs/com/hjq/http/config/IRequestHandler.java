// Stand-in for EasyHttp (com.hjq.http): turns a response into the listener's type, and a failure into the exception it gets (stubs/, not the real library).
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Converts a response into the listener's type and maps failures to exceptions.
 */
public interface IRequestHandler {
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    Exception requestFail(HttpRequest<?> httpRequest, Exception e);

    /** Cache hooks: no request here asks for caching, so they are not called. */
    Object readCache(HttpRequest<?> httpRequest, Type type, long cacheTime);

    boolean writeCache(HttpRequest<?> httpRequest, Response response, Object result);
}

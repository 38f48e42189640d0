// Stand-in for EasyHttp (com.hjq.http): sees each request's parameters and headers before it is sent (stubs/, not the real library).
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

/**
 * Hook over parameters and headers that does nothing by default.
 */
public interface IRequestInterceptor {
    default void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {}
}

// Stand-in for EasyHttp (com.hjq.http): the request's api path; its fields are the request parameters (stubs/, not the real library).
package com.hjq.http.config;

/**
 * Supplies the api path.
 */
public interface IRequestApi {
    String getApi();
}

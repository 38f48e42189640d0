// Stand-in for EasyHttp (com.hjq.http): an api's own OkHttp client (stubs/, not the real library).
package com.hjq.http.config;

import okhttp3.OkHttpClient;

/**
 * Supplies an OkHttp client.
 */
public interface IRequestClient {
    OkHttpClient getOkHttpClient();
}

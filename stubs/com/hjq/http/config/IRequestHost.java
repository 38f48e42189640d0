// Stand-in for EasyHttp (com.hjq.http): the host a request goes to (stubs/, not the real library).
package com.hjq.http.config;

/**
 * Supplies the host name.
 */
public interface IRequestHost {
    String getHost();
}

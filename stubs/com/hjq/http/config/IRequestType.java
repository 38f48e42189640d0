// Stand-in for EasyHttp (com.hjq.http): how the parameters travel in a request body (stubs/, not the real library).
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * Picks the body type.
 */
public interface IRequestType {
    BodyType getBodyType();
}

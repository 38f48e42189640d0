// Stand-in for EasyHttp (com.hjq.http): the global server: host and body type of apis that name none (stubs/, not the real library).
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/**
 * Host plus body type, which defaults to form.
 */
public interface IRequestServer extends IRequestHost, IRequestType {
    @Override
    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}

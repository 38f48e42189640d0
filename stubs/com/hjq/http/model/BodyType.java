// Stand-in for EasyHttp (com.hjq.http): parameters as a form or as a JSON body (stubs/, not the real library).
package com.hjq.http.model;

/**
 * Two body encodings.
 */
public enum BodyType {
    FORM, JSON
}

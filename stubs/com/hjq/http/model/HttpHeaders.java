// Stand-in for EasyHttp (com.hjq.http): a request's headers (stubs/, not the real library).
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Ordered header map that drops null keys and values.
 */
public final class HttpHeaders {
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    /** A null value is not sent. */
    public void put(String key, String value) {
        if (key != null && value != null) mHeaders.put(key, value);
    }

    public String get(String key) {
        return mHeaders.get(key);
    }

    public Set<String> getKeys() {
        return mHeaders.keySet();
    }
}

// Stand-in for EasyHttp (com.hjq.http): a request's parameters, in the order they were put
// (stubs/, not the real library).
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Ordered map that ignores null keys or values, and getParams returns the map itself.
 */
public final class HttpParams {
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key != null && value != null) mParams.put(key, value);
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public Set<String> getKeys() {
        return mParams.keySet();
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}

// Stand-in for Kalle (com.yanzhenjie.kalle): response headers, names matched without case
// (stubs/, not the real library).
package com.yanzhenjie.kalle;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Headers extends TreeMap<String, List<String>> {
    public Headers() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public void add(String key, String value) {
        List<String> values = get(key);
        if (values == null) put(key, values = new ArrayList<>());
        values.add(value);
    }

    public static Headers of(okhttp3.Headers headers) {
        Headers result = new Headers();
        for (int i = 0; i < headers.size(); i++) result.add(headers.name(i), headers.value(i));
        return result;
    }
}

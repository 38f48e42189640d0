// Stand-in for Kalle (com.yanzhenjie.kalle): the callback of a simple request, called on the
// Android main thread: onStart, then onResponse, onException or onCancel, then onEnd
// (stubs/, not the real library).
package com.yanzhenjie.kalle.simple;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SimpleCallback<V> {
    public void onStart() {
    }

    public abstract void onResponse(SimpleResponse<V, String> response);

    public void onException(Exception e) {
    }

    public void onCancel() {
    }

    public void onEnd() {
    }

    /** The V of the subclass (String when it cannot be read). */
    Type getSucceed() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) return ((ParameterizedType) type).getActualTypeArguments()[0];
        return String.class;
    }
}

// Stand-in for EasyHttp (com.hjq.http): a request's callbacks, run on the main thread (stubs/, not the real library).
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Result callbacks, where start and end do nothing by default.
 */
public interface OnHttpListener<T> {
    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {}
}

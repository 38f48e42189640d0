/*
 * Four-step listener contract for one request; T fixes the body type, so each body shape needs its
 * own implementing class.
 */
package com.zallavia.base.http.callback;

/**
 * Callback of HttpUtil's requests (and of those sent over Bluetooth in its place): onStart, then
 * onSuccess with the body parsed to T (the type argument the implementing class gives) or
 * onFail, and onfinish after every outcome.
 */
public interface SimpleCallback<T> {
    void onStart();

    void onSuccess(T t);

    void onFail(String error, Exception e);

    void onfinish();
}

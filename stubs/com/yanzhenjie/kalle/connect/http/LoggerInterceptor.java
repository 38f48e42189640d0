// Stand-in for Kalle (com.yanzhenjie.kalle): logs each request and response through
// android.util.Log, as an OkHttp interceptor (stubs/, not the real library).
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private final String mTag;
    private final boolean mEnable;

    public LoggerInterceptor(String tag, boolean enable) {
        mTag = tag;
        mEnable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!mEnable) return chain.proceed(request);
        Log.i(mTag, "--> " + request.method() + " " + request.url());
        try {
            Response response = chain.proceed(request);
            Log.i(mTag, "<-- " + response.code() + " " + request.url() + "\n" + response.peekBody(64 * 1024).string());
            return response;
        } catch (IOException e) {
            Log.w(mTag, "<-- failed " + request.url() + ": " + e);
            throw e;
        }
    }
}

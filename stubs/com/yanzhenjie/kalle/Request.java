// Stand-in for Kalle (com.yanzhenjie.kalle): the parts shared by every request builder (url,
// path, params, headers, body, timeouts), turned into an OkHttp call (stubs/, not the real
// library).
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

@SuppressWarnings("unchecked")
public abstract class Request<T extends Request<T>> {
    private static Handler sMain;

    private final String mUrl;
    private final String mMethod;
    private final List<String> mPaths = new ArrayList<>();
    private final List<String[]> mParams = new ArrayList<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private RequestBody mBody;
    private long mConnectTimeout = -1;
    private long mReadTimeout = -1;

    protected Request(String url, String method) {
        mUrl = url;
        mMethod = method;
    }

    /** Runs on the Android main thread, in the order posted. */
    public static synchronized void runOnMain(Runnable runnable) {
        if (sMain == null) sMain = new Handler(Looper.getMainLooper());
        sMain.post(runnable);
    }

    public T path(String path) {
        mPaths.add(path);
        return (T) this;
    }

    public T param(String key, String value) {
        mParams.add(new String[]{key, value});
        return (T) this;
    }

    public T param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, short value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, float value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, double value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, char value) {
        return param(key, String.valueOf(value));
    }

    public T param(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    /** Replaces any earlier value of the header. */
    public T setHeader(String key, String value) {
        mHeaders.put(key, value);
        return (T) this;
    }

    public T connectTimeout(int timeout, TimeUnit unit) {
        mConnectTimeout = unit.toMillis(timeout);
        return (T) this;
    }

    public T readTimeout(int timeout, TimeUnit unit) {
        mReadTimeout = unit.toMillis(timeout);
        return (T) this;
    }

    protected void setBody(RequestBody body) {
        mBody = body;
    }

    /**
     * Builds the OkHttp call. Params go into the query of a GET and of a request with its own
     * body; otherwise they make a url-encoded form body.
     */
    protected Call newCall() {
        HttpUrl parsed = HttpUrl.get(mUrl);
        HttpUrl.Builder url = parsed.newBuilder();
        for (String path : mPaths) {
            for (String segment : path.split("/")) if (!segment.isEmpty()) url.addPathSegment(segment);
        }
        okhttp3.RequestBody body = null;
        boolean hasBody = !"GET".equals(mMethod);
        if (hasBody && mBody == null) {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
            for (String[] p : mParams) form.add(p[0], p[1]);
            body = form.build();
        } else {
            for (String[] p : mParams) url.addQueryParameter(p[0], p[1]);
            if (hasBody) body = toOkHttp(mBody);
        }
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url.build()).method(mMethod, body);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) request.header(header.getKey(), header.getValue());
        OkHttpClient client = Kalle.getConfig().getClient();
        if (mConnectTimeout >= 0 || mReadTimeout >= 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (mConnectTimeout >= 0) builder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
            if (mReadTimeout >= 0) builder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        return client.newCall(request.build());
    }

    private static okhttp3.RequestBody toOkHttp(final RequestBody body) {
        if (body instanceof FormBody) return ((FormBody) body).toOkHttp();
        return new okhttp3.RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(body.contentType());
            }

            @Override
            public long contentLength() {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }
        };
    }

    /** An OkHttp call as a Canceller. */
    public static Canceller cancellerOf(final Call call) {
        return new Canceller() {
            @Override
            public void cancel() {
                call.cancel();
            }

            @Override
            public boolean isCancelled() {
                return call.isCanceled();
            }
        };
    }
}

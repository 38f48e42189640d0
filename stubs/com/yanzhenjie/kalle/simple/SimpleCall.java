// Stand-in for Kalle (com.yanzhenjie.kalle): runs a simple request on OkHttp and reports to a
// SimpleCallback on the main thread (stubs/, not the real library).
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.connect.Network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

final class SimpleCall {
    private SimpleCall() {
    }

    static <V> Canceller perform(Call call, final SimpleCallback<V> callback) {
        Request.runOnMain(callback::onStart);
        Network network = Kalle.getConfig().getNetwork();
        if (network != null && !network.isAvailable()) {
            finish(callback, () -> callback.onException(new IOException("The network is not available")));
            return Request.cancellerOf(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) finish(callback, callback::onCancel);
                else finish(callback, () -> callback.onException(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    Response kalle = new Response(r.code(), Headers.of(r.headers()), r.body() == null ? "" : r.body().string());
                    // fromCache is always false because this stub keeps no cache, while Kalle can
                    // answer from its cache under the request's CacheMode.
                    SimpleResponse<V, String> result = Kalle.getConfig().getConverter()
                            .convert(callback.getSucceed(), String.class, kalle, false);
                    finish(callback, () -> callback.onResponse(result));
                } catch (Exception e) {
                    if (call.isCanceled()) finish(callback, callback::onCancel);
                    else finish(callback, () -> callback.onException(e));
                }
            }
        });
        return Request.cancellerOf(call);
    }

    private static void finish(SimpleCallback<?> callback, Runnable outcome) {
        Request.runOnMain(() -> {
            try {
                outcome.run();
            } finally {
                callback.onEnd();
            }
        });
    }
}

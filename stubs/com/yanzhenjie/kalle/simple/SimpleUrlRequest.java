// Stand-in for Kalle (com.yanzhenjie.kalle): a request without a body (GET); params go into the
// query (stubs/, not the real library).
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Request;

public final class SimpleUrlRequest {
    private SimpleUrlRequest() {
    }

    public static class Api extends Request<Api> {
        public Api(String url, String method) {
            super(url, method);
        }

        public <S> Canceller perform(SimpleCallback<S> callback) {
            return SimpleCall.perform(newCall(), callback);
        }
    }
}

// Stand-in for Kalle (com.yanzhenjie.kalle): a request with a body (POST); params make a form
// body, or go into the query when a body is given (stubs/, not the real library).
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestBody;

public final class SimpleBodyRequest {
    private SimpleBodyRequest() {
    }

    public static class Api extends Request<Api> {
        public Api(String url, String method) {
            super(url, method);
        }

        public Api body(RequestBody body) {
            setBody(body);
            return this;
        }

        public <S> Canceller perform(SimpleCallback<S> callback) {
            return SimpleCall.perform(newCall(), callback);
        }
    }
}

// Stand-in for Kalle (com.yanzhenjie.kalle): turns a finished HTTP response into a
// SimpleResponse of the callback's types (stubs/, not the real library).
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Response;

import java.lang.reflect.Type;

public interface Converter {
    /**
     * The default: a 2xx answer succeeds with the body text, any other fails with the body text
     * (or "HTTP code" when the body is empty). Only String result types are handled.
     */
    Converter DEFAULT = new Converter() {
        @SuppressWarnings("unchecked")
        @Override
        public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) {
            SimpleResponse.Builder<S, F> builder = SimpleResponse.<S, F>newBuilder()
                    .code(response.code()).headers(response.headers()).fromCache(fromCache);
            String body = response.body();
            if (response.code() >= 200 && response.code() < 300) {
                if (succeed != String.class) throw new IllegalArgumentException("No converter for " + succeed);
                builder.succeed((S) body);
            } else {
                builder.failed((F) (body == null || body.isEmpty() ? "HTTP " + response.code() : body));
            }
            return builder.build();
        }
    };

    <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache) throws Exception;
}

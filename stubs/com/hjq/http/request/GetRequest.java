// Stand-in for EasyHttp (com.hjq.http): a GET request, parameters in the query
// (stubs/, not the real library).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpParams;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends HttpRequest<GetRequest> {
    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    protected Request createRequest(Request.Builder builder, String url, HttpParams params, BodyType type) {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (String key : params.getKeys()) u.addQueryParameter(key, stringValue(params.get(key)));
        return builder.url(u.build()).get().build();
    }
}

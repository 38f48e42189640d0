// Stand-in for EasyHttp (com.hjq.http): a POST request; a body given with body() is sent as it
// is, else the parameters as form, JSON or multipart (stubs/, not the real library).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpParams;

import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostRequest extends HttpRequest<PostRequest> {
    private transient RequestBody mBody;

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    public PostRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    protected Request createRequest(Request.Builder builder, String url, HttpParams params, BodyType type) {
        return builder.url(url).post(mBody != null ? mBody : createBody(params, type)).build();
    }
}

// Stand-in for EasyHttp (com.hjq.http): a request built from an IRequestApi (its fields are the
// parameters, @HttpHeader fields the headers), sent through OkHttp, its answer turned into the
// listener's type by the configured IRequestHandler (stubs/, not the real library).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.internal.$Gson$Types;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class HttpRequest<T extends HttpRequest<?>> {
    private final transient LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;
    private transient volatile Call mCall;

    protected HttpRequest(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public abstract String getRequestMethod();

    protected abstract Request createRequest(Request.Builder builder, String url, HttpParams params, BodyType type);

    /** Sends the request; the listener hears onStart, onSucceed or onFail, then onEnd. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> l = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        LifecycleBinding binding = new LifecycleBinding(mLifecycleOwner, () -> {
            Call call = mCall;
            if (call != null) call.cancel();
        });
        Call call;
        try {
            call = newCall(config);
        } catch (Exception e) {
            Exception error = config.getHandler().requestFail(this, e);
            LifecycleBinding.post(() -> {
                if (binding.isAlive()) l.onFail(error);
            });
            return;
        }
        mCall = call;
        LifecycleBinding.onMain(() -> {
            if (binding.bind()) l.onStart(call);
        });
        enqueue(call, config, listenerType(listener.getClass()), l, binding, config.getRetryCount());
    }

    private void enqueue(Call call, EasyConfig config, Type type, OnHttpListener<Object> l,
                         LifecycleBinding binding, int retries) {
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Any IOException on a live, uncancelled call is retried here, and at once;
                // EasyHttp retries only a socket timeout, and only after the configured retry
                // time.
                if (retries > 0 && !c.isCanceled() && binding.isAlive()) {
                    EasyLog.printLog(HttpRequest.this, "retry after " + e);
                    enqueue(c.clone(), config, type, l, binding, retries - 1);
                    return;
                }
                finish(c, l, binding, null, config.getHandler().requestFail(HttpRequest.this, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result = null;
                Exception error = null;
                try {
                    result = config.getHandler().requestSuccess(HttpRequest.this, response, type);
                } catch (Exception e) {
                    error = config.getHandler().requestFail(HttpRequest.this, e);
                } finally {
                    if (!(result instanceof Response) && !(result instanceof InputStream)) response.close();
                }
                finish(c, l, binding, result, error);
            }
        });
    }

    private static void finish(Call call, OnHttpListener<Object> l, LifecycleBinding binding,
                               Object result, Exception error) {
        LifecycleBinding.post(() -> {
            binding.unbind();
            if (!binding.isAlive()) return;
            if (error == null) l.onSucceed(result); else l.onFail(error);
            l.onEnd(call);
        });
    }

    private Call newCall(EasyConfig config) throws IllegalAccessException {
        IRequestApi api = mRequestApi;
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> e : config.getHeaders().entrySet()) headers.put(e.getKey(), e.getValue());
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().contains("$") || params.get(f.getName()) != null) continue;
                f.setAccessible(true);
                Object value = f.get(api);
                if (f.isAnnotationPresent(HttpHeader.class)) {
                    headers.put(f.getName(), value == null ? null : String.valueOf(value));
                } else {
                    params.put(f.getName(), value);
                }
            }
        }
        if (config.getInterceptor() != null) config.getInterceptor().interceptArguments(this, params, headers);
        IRequestServer server = config.getServer();
        String host = api instanceof IRequestHost ? ((IRequestHost) api).getHost() : server.getHost();
        BodyType bodyType = api instanceof IRequestType ? ((IRequestType) api).getBodyType() : server.getBodyType();
        OkHttpClient client = api instanceof IRequestClient ? ((IRequestClient) api).getOkHttpClient() : config.getClient();
        Headers.Builder hb = new Headers.Builder();
        for (String key : headers.getKeys()) hb.addUnsafeNonAscii(key, headers.get(key));
        Request request = createRequest(new Request.Builder().headers(hb.build()), host + api.getApi(), params, bodyType);
        EasyLog.printLog(this, request.method() + " " + request.url() + " " + params.getParams());
        return client.newCall(request);
    }

    /** Numbers, text and booleans as they are; anything else as JSON. */
    static String stringValue(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character) return String.valueOf(value);
        return GsonFactory.getSingletonGson().toJson(value);
    }

    /** Multipart when a parameter is a file or part, else a form or a JSON object. */
    static RequestBody createBody(HttpParams params, BodyType type) {
        boolean multipart = false;
        for (String key : params.getKeys()) {
            Object v = params.get(key);
            multipart |= v instanceof MultipartBody.Part || v instanceof File || v instanceof RequestBody;
        }
        if (multipart) {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String key : params.getKeys()) {
                Object v = params.get(key);
                if (v instanceof MultipartBody.Part) {
                    b.addPart((MultipartBody.Part) v);
                } else if (v instanceof File) {
                    File f = (File) v;
                    b.addFormDataPart(key, f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
                } else if (v instanceof RequestBody) {
                    b.addFormDataPart(key, null, (RequestBody) v);
                } else {
                    b.addFormDataPart(key, stringValue(v));
                }
            }
            return b.build();
        }
        if (type == BodyType.JSON) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    GsonFactory.getSingletonGson().toJson(params.getParams()));
        }
        FormBody.Builder b = new FormBody.Builder();
        for (String key : params.getKeys()) b.add(key, stringValue(params.get(key)));
        return b.build();
    }

    /** The T of OnHttpListener<T> as the listener's class declares it. */
    static Type listenerType(Class<?> listenerClass) {
        Type t = find(listenerClass, new HashMap<>());
        return t == null ? Object.class : t;
    }

    private static Type find(Type type, Map<TypeVariable<?>, Type> vars) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        Map<TypeVariable<?>, Type> own = new HashMap<>();
        if (type instanceof ParameterizedType) {
            TypeVariable<?>[] names = raw.getTypeParameters();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < names.length; i++) own.put(names[i], substitute(args[i], vars));
        }
        if (raw == OnHttpListener.class) return own.get(raw.getTypeParameters()[0]);
        for (Type s : raw.getGenericInterfaces()) {
            Type t = find(s, own);
            if (t != null) return t;
        }
        return raw.getGenericSuperclass() == null ? null : find(raw.getGenericSuperclass(), own);
    }

    private static Type substitute(Type t, Map<TypeVariable<?>, Type> vars) {
        if (t instanceof TypeVariable) return vars.containsKey(t) ? vars.get(t) : Object.class;
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) args[i] = substitute(args[i], vars);
            return $Gson$Types.newParameterizedTypeWithOwner(p.getOwnerType(), p.getRawType(), args);
        }
        return t;
    }
}

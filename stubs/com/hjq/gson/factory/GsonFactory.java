// Stand-in for GsonFactory (com.hjq.gson): one shared Gson that skips a value of the wrong type
// (e.g. an object where a number or text is expected) instead of failing, and reports it to the
// JsonCallback (stubs/, not the real library).
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lazily builds one shared Gson whose factory wraps the adapters for primitives, boxed numbers,
 * booleans, characters and strings. Each value is parsed as a tree, and if conversion throws, the
 * static callback gets the type, the last path segment and the token, and null is returned.
 */
public final class GsonFactory {
    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {}

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) sGson = new GsonBuilder().registerTypeAdapterFactory(new LenientFactory()).create();
            }
        }
        return sGson;
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    /** Text, numbers and booleans: a value that does not convert is skipped and reported. */
    private static final class LenientFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            boolean leaf = raw.isPrimitive() || raw == String.class || raw == Boolean.class
                    || Number.class.isAssignableFrom(raw) || raw == Character.class;
            if (!leaf) return null;
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    String path = in.getPath();
                    JsonToken token = in.peek();
                    JsonElement element = JsonParser.parseReader(in);
                    try {
                        return delegate.fromJsonTree(element);
                    } catch (RuntimeException e) {
                        JsonCallback callback = sJsonCallback;
                        if (callback != null) {
                            callback.onTypeException(type, path.substring(path.lastIndexOf('.') + 1), token);
                        }
                        return null;
                    }
                }
            };
        }
    }
}

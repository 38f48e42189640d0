// Stand-in for GsonFactory (com.hjq.gson): told of a JSON value whose type does not fit the
// field it is read into (stubs/, not the real library).
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/**
 * Receives the expected type, the field name and the offending token of each skipped value.
 */
public interface JsonCallback {
    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}

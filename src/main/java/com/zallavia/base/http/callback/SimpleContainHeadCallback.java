/*
 * Abstract, so implementers still write the four SimpleCallback methods and also header. Header
 * values are typed Object, so readers must cast them.
 */
package com.zallavia.base.http.callback;

import java.util.Map;

/**
 * A SimpleCallback that also gets the response headers (name to list of values), after
 * onSuccess.
 */
public abstract class SimpleContainHeadCallback<T> implements SimpleCallback<T> {
    public abstract void header(Map<String, Object> header);
}

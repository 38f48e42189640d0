package com.map.googlemap.base;

/**
 * Lets callers observe BaseLiveData without depending on the lifecycle Observer type.
 */
public interface DataObserver<T> {
    void onChanged(T data);
}

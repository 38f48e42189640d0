package com.map.googlemap.base;

import androidx.lifecycle.Observer;

/**
 * Lets callers observe BaseLiveData without depending on the lifecycle Observer type. It extends
 * Observer so that a Kotlin lambda passed to BaseLiveData.observe picks this (more specific)
 * overload instead of being ambiguous between the two.
 */
public interface DataObserver<T> extends Observer<T> {
    void onChanged(T data);
}

/*
 * MutableLiveData with an extra observe overload that takes a DataObserver and wraps it in a
 * lifecycle Observer that forwards each value.
 */
package com.map.googlemap.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class BaseLiveData<T> extends MutableLiveData<T> {



    public void observe(LifecycleOwner owner, final DataObserver<T> observer) {
        // A null observer is ignored, so nothing gets registered.
        if(observer!=null){
            observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T data) {
                    observer.onChanged(data);
                }
            });
        }

    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, observer);
    }
}

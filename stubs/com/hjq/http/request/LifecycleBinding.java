// Stand-in for EasyHttp (com.hjq.http): ties a request to its lifecycle owner: cancelled when the
// owner is destroyed, callbacks posted to the main thread only while it lives
// (stubs/, not the real library).
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

final class LifecycleBinding {
    private final LifecycleOwner mOwner;
    private final Runnable mOnDestroy;
    private LifecycleEventObserver mObserver;

    LifecycleBinding(LifecycleOwner owner, Runnable onDestroy) {
        mOwner = owner;
        mOnDestroy = onDestroy;
    }

    boolean isAlive() {
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** On the main thread: watch the owner; false if it is already destroyed. */
    boolean bind() {
        if (!isAlive()) {
            mOnDestroy.run();
            return false;
        }
        if (mOwner != null) {
            mObserver = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(mObserver);
                    mOnDestroy.run();
                }
            };
            mOwner.getLifecycle().addObserver(mObserver);
        }
        return true;
    }

    /** On the main thread: stop watching. */
    void unbind() {
        if (mOwner != null && mObserver != null) mOwner.getLifecycle().removeObserver(mObserver);
        mObserver = null;
    }

    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else post(r);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

/*
 * Posts tasks to one main-thread Handler shared by every implementer, tagging each task with the
 * implementer as token so removeCallbacks() clears only that object's tasks.
 */
package com.hjq.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 *    desc   : 主线程 Handler 意图，任务以实现者为 token 投递，可一次全部移除
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped: a delay of -5 ms posts at the current uptime, the same as
        // post().
        return postAtTime(runnable, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // The task runs on the main thread even when posted from another thread.
        return HANDLER.postAtTime(runnable, this, uptimeMillis);
    }

    default void removeCallbacks(Runnable runnable) {
        // Removes this runnable whatever token it was posted with, so it also cancels the same
        // runnable posted by another object.
        HANDLER.removeCallbacks(runnable);
    }

    /** 移除此对象投递的全部任务 */
    default void removeCallbacks() {
        HANDLER.removeCallbacksAndMessages(this);
    }
}

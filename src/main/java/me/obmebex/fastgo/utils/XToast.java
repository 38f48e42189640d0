/*
 * Shows toasts with the context kept by Fastgo, and can be called from any thread. The three
 * public methods pick a duration and all go through show, which keeps only one toast on screen at
 * a time. sToast is the only shared state, and it is written only on the main thread because show
 * runs or posts its work there.
 */
package me.obmebex.fastgo.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import me.obmebex.fastgo.common.Fastgo;

/**
 * Short toasts on the main thread; error and success differ only in how long they stay.
 */
public class XToast {
    /**
     * The last toast made; it is read and written only inside the runnable on the main thread, so
     * no locking is needed.
     */
    private static Toast sToast;

    private XToast() {
    }

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void success(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void error(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    /**
     * A newer toast replaces the one showing.
     */
    private static void show(final String message, final int duration) {
        // A null message or a context not yet set drops the call silently instead of failing.
        if (message == null || Fastgo.getContext() == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(Fastgo.getContext(), message, duration);
                sToast.show();
            }
        };
        // Toast.makeText needs a looper thread. On the main thread the runnable runs at once; on
        // any other thread it is posted and the toast shows after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}

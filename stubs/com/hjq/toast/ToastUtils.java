// Stand-in for ToastUtils (com.hjq.toast): shows text in an android.widget.Toast on the main
// thread, in the style given to init() (stubs/, not the real library).
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static IToastStyle sStyle;
    private static IToastInterceptor sInterceptor;
    private static boolean sDebugMode;
    private static Toast sToast;

    private ToastUtils() {}

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void show(int id) {
        if (notReady()) return;
        show(sApplication.getText(id));
    }

    public static void show(Object object) {
        show(object == null ? "null" : String.valueOf(object));
    }

    /** Empty text shows nothing; a new toast replaces the one showing. */
    public static void show(CharSequence text) {
        if (notReady() || TextUtils.isEmpty(text)) return;
        if (sInterceptor != null && sInterceptor.intercept(text)) return;
        Runnable show = () -> {
            if (sToast != null) sToast.cancel();
            int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            TextView view = sStyle == null ? null : sStyle.createView(sApplication);
            if (view == null) {
                sToast = Toast.makeText(sApplication, text, duration);
            } else {
                view.setText(text);
                sToast = new Toast(sApplication);
                sToast.setView(view);
                sToast.setDuration(duration);
                sToast.setGravity(sStyle.getGravity(), 0, 0);
            }
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run(); else new Handler(Looper.getMainLooper()).post(show);
    }

    /** Before init() a toast is dropped, or in debug mode an error. */
    private static boolean notReady() {
        if (sApplication == null && sDebugMode) throw new IllegalStateException("ToastUtils.init() has not been called");
        return sApplication == null;
    }
}

// Stand-in for ToastUtils (com.hjq.toast): how a toast looks (stubs/, not the real library).
package com.hjq.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public interface IToastStyle {
    /** The view that shows the text; null keeps Android's own toast view. */
    default TextView createView(Context context) {
        return null;
    }

    default int getGravity() {
        return Gravity.CENTER;
    }
}

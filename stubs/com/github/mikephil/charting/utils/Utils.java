// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: small helpers (stubs/, not the real library).
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.os.Build;

/**
 * convertDpToPixel reads the system display density, so no Utils.init call is needed here, unlike
 * MPAndroidChart.
 */
public final class Utils {
    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}

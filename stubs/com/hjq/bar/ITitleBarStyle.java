// Stand-in for TitleBar (com.hjq.bar): the look every TitleBar takes (see
// TitleBar.setDefaultStyle) (stubs/, not the real library).
package com.hjq.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Defaults a TitleBar reads at construction: no background or back icon, black 17sp title, dark
 * grey 14sp side texts, 48dp bar.
 */
public interface ITitleBarStyle {
    /** null keeps the bar's own background */
    default Drawable getTitleBarBackground(Context context) {
        return null;
    }

    /** The left view's icon; null for none. */
    default Drawable getBackButtonDrawable(Context context) {
        return null;
    }

    default int getTitleColor(Context context) {
        return Color.BLACK;
    }

    default int getChildTitleColor(Context context) {
        return Color.DKGRAY;
    }

    /** In pixels, as are the sizes below. */
    default float getTitleSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, context.getResources().getDisplayMetrics());
    }

    default float getChildTitleSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
    }

    default int getTitleBarHeight(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }
}

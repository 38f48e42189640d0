// Stand-in for TitleBar (com.hjq.bar): clicks on the title bar's left, title and right views
// (stubs/, not the real library).
package com.hjq.bar;

import android.view.View;

/**
 * Click callbacks for the three TitleBar texts, and each one does nothing by default.
 */
public interface OnTitleBarListener {
    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}

// Stand-in for NewbieGuide (com.app.hubert.guide): a layout placed on one side (Gravity.TOP, BOTTOM, LEFT or RIGHT) of a highlight, padding
// pixels away (stubs/, not the real library).
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public class RelativeGuide {
    private final int layoutRes;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layoutRes, int gravity) {
        this(layoutRes, gravity, 0);
    }

    public RelativeGuide(int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.padding = padding;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPadding() {
        return padding;
    }

    public void onLayoutInflated(View view) {
    }

    /** Called once the layout is inflated; by default hands on to onLayoutInflated(view). */
    public void onLayoutInflated(View view, Controller controller) {
        onLayoutInflated(view);
    }
}

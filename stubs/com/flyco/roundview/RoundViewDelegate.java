// Stand-in for FlycoRoundView (com.flyco.roundview): paints its view's background as a rounded shape with a fill colour and an optional stroke
// (stubs/, not the real library).
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private int cornerRadius;
    private boolean radiusHalfHeight;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        // Pixels in this stub; FlycoRoundView converts it from dp.
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        // Pixels in this stub; FlycoRoundView converts it from dp.
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public boolean isRadiusHalfHeight() {
        return radiusHalfHeight;
    }

    /** Corners of half the view's height, set at each layout. */
    public void setIsRadiusHalfHeight(boolean radiusHalfHeight) {
        this.radiusHalfHeight = radiusHalfHeight;
        view.requestLayout();
    }

    /** Called by the round views after each layout. */
    public void onLayout() {
        if (radiusHalfHeight) cornerRadius = view.getHeight() / 2;
        setBgSelector();
    }

    public void setBgSelector() {
        // One plain shape; FlycoRoundView builds a state list with pressed colours.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(cornerRadius);
        if (strokeWidth > 0) shape.setStroke(strokeWidth, strokeColor);
        view.setBackground(shape);
    }
}

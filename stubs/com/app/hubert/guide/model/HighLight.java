// Stand-in for NewbieGuide (com.app.hubert.guide): one highlighted area, a view (with padding) or a rectangle in window coordinates
// (stubs/, not the real library).
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rect;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, RectF rect, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.rect = rect;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public RelativeGuide getRelativeGuide() {
        return options == null ? null : options.getRelativeGuide();
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** Bounds in the window's coordinates, read from the view each time. */
    public RectF getRectF(Context context) {
        if (view == null) return new RectF(rect);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0] - padding, location[1] - padding,
                location[0] + view.getWidth() + padding, location[1] + view.getHeight() + padding);
    }
}

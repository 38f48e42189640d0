// Stand-in for ShapeView (com.hjq.shape): builds a shape view's background (fill, corner radius,
// stroke, shadow) from its shape_* XML attributes and from code; intoBackground() applies it
// (stubs/, not the real library).
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.demo.R;

public final class ShapeDrawableBuilder {
    private final View mView;
    private int mShape;
    private float mRadius;
    private int mSolidColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mShadowColor;
    private int mShadowSize;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        boolean styled = a.getIndexCount() > 0;
        mShape = a.getInt(R.styleable.ShapeView_shape_type, GradientDrawable.RECTANGLE);
        mRadius = a.getDimension(R.styleable.ShapeView_shape_radius, 0);
        mSolidColor = a.getColor(R.styleable.ShapeView_shape_solidColor, 0);
        mStrokeColor = a.getColor(R.styleable.ShapeView_shape_strokeColor, 0);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
        mShadowColor = a.getColor(R.styleable.ShapeView_shape_shadowColor, 0);
        mShadowSize = a.getDimensionPixelSize(R.styleable.ShapeView_shape_shadowSize, 0);
        a.recycle();
        // without shape_* attributes the view keeps the background its layout gives it
        if (styled) intoBackground();
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setShadowColor(int color) {
        mShadowColor = color;
        return this;
    }

    /** The shape, over a halo of the shadow colour when the shadow has a size. */
    public Drawable buildBackground() {
        GradientDrawable shape = shape(mSolidColor);
        shape.setStroke(mStrokeWidth, mStrokeColor);
        if (mShadowSize <= 0 || mShadowColor == 0) return shape;
        // The shadow here is a flat copy of the shape under it, in the shadow colour with a fixed
        // alpha of 0x40; ShapeView instead draws a blurred shadow.
        GradientDrawable shadow = shape((mShadowColor & 0x00FFFFFF) | 0x40000000);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{shadow, shape});
        layers.setLayerInset(1, mShadowSize, mShadowSize, mShadowSize, mShadowSize);
        return layers;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(mShape);
        d.setCornerRadius(mRadius);
        d.setColor(color);
        return d;
    }

    public void intoBackground() {
        mView.setBackground(buildBackground());
    }
}

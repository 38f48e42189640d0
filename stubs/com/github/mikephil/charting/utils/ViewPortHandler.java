// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: the chart's size, the content area inside its offsets, and the horizontal/vertical zoom
// and pan applied to it (stubs/, not the real library).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Keeps the chart size, the content rect left after restrainViewPort's offsets, and a zoom and pan
 * that every setter passes through limit. limit holds each scale between 1 and its cap, and holds
 * the pan within the extra width or height the zoom adds, so the content stays filled. The x cap
 * is the lower of setMaximumScaleX and setMaxScaleXByRange. resetZoom sets the zoom and pan
 * straight back and skips limit.
 */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;
    private float mScaleX = 1f;
    private float mScaleY = 1f;
    private float mTransX;
    private float mTransY;
    private float mMaxScaleX = Float.MAX_VALUE;
    private float mMaxScaleY = Float.MAX_VALUE;
    private float mMaxScaleXByRange = Float.MAX_VALUE;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight), Math.max(offsetTop, mChartHeight - offsetBottom));
        limit();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    public void setMaximumScaleX(float max) {
        mMaxScaleX = Math.max(1f, max);
        limit();
    }

    public void setMaximumScaleY(float max) {
        mMaxScaleY = Math.max(1f, max);
        limit();
    }

    public float getMaxScaleX() {
        return Math.min(mMaxScaleX, mMaxScaleXByRange);
    }

    /** Cap set by the chart so that at least its minimum visible x range stays in view. */
    public void setMaxScaleXByRange(float max) {
        mMaxScaleXByRange = Math.max(1f, max);
        limit();
    }

    /** Zooms by the factors around the pixel point, then keeps the content filled. */
    public void zoom(float scaleX, float scaleY, float px, float py) {
        float newX = clamp(mScaleX * scaleX, 1f, getMaxScaleX());
        float newY = clamp(mScaleY * scaleY, 1f, mMaxScaleY);
        float fx = px - mContentRect.left;
        float fy = py - mContentRect.bottom;
        mTransX = fx - (fx - mTransX) * newX / mScaleX;
        mTransY = fy - (fy - mTransY) * newY / mScaleY;
        mScaleX = newX;
        mScaleY = newY;
        limit();
    }

    public void translate(float dx, float dy) {
        mTransX += dx;
        mTransY += dy;
        limit();
    }

    public void setTransX(float transX) {
        mTransX = transX;
        limit();
    }

    public void resetZoom() {
        mScaleX = 1f;
        mScaleY = 1f;
        mTransX = 0f;
        mTransY = 0f;
    }

    public boolean isFullyZoomedOut() {
        return mScaleX <= 1f && mScaleY <= 1f;
    }

    private void limit() {
        mScaleX = clamp(mScaleX, 1f, getMaxScaleX());
        mScaleY = clamp(mScaleY, 1f, mMaxScaleY);
        mTransX = clamp(mTransX, -mContentRect.width() * (mScaleX - 1f), 0f);
        mTransY = clamp(mTransY, 0f, mContentRect.height() * (mScaleY - 1f));
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}

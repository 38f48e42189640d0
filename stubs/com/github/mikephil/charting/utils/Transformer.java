// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: maps values to pixels and back for one y axis, through the content area and the zoom
// (stubs/, not the real library).
package com.github.mikephil.charting.utils;

/**
 * Maps values to pixels in a straight line: prepareMatrixValuePx stores the value range, turning a
 * zero delta into 1 so nothing divides by zero. Each value is then scaled into the shared
 * ViewPortHandler's content rect, times its zoom, plus its pan; y grows upward from contentBottom.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0f ? 1f : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0f ? 1f : deltaY;
    }

    public float xToPixel(float x) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentLeft() + (x - mXMin) / mXRange * v.contentWidth() * v.getScaleX() + v.getTransX();
    }

    public float yToPixel(float y) {
        ViewPortHandler v = mViewPortHandler;
        return v.contentBottom() - (y - mYMin) / mYRange * v.contentHeight() * v.getScaleY() + v.getTransY();
    }

    public float pixelToX(float px) {
        ViewPortHandler v = mViewPortHandler;
        return mXMin + (px - v.contentLeft() - v.getTransX()) / (v.contentWidth() * v.getScaleX()) * mXRange;
    }

    public float pixelToY(float py) {
        ViewPortHandler v = mViewPortHandler;
        return mYMin + (v.contentBottom() + v.getTransY() - py) / (v.contentHeight() * v.getScaleY()) * mYRange;
    }

    /** Turns x,y value pairs into pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = pixelToX(pixels[i]);
            pixels[i + 1] = pixelToY(pixels[i + 1]);
        }
    }

    public MPPointF getPixelForValues(float x, float y) {
        return new MPPointF(xToPixel(x), yToPixel(y));
    }

    public MPPointF getValuesByTouchPoint(float x, float y) {
        return new MPPointF(pixelToX(x), pixelToY(y));
    }
}

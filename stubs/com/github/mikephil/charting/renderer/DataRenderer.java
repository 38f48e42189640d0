// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: draws a chart's data, values and highlights; subclass it to draw differently
// (stubs/, not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class DataRenderer {
    private static final DecimalFormat DEFAULT_FORMAT = new DecimalFormat("###,###,##0.0");
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        // No default width or colour here; the library also gives this paint a 2-pixel width and a
        // default colour.
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initBuffers() {
    }

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    /** Drawn after the data, for example circles on lines. */
    public void drawExtras(Canvas c) {
    }

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    public Paint getPaintRender() {
        return mRenderPaint;
    }

    public Paint getPaintHighlight() {
        return mHighlightPaint;
    }

    public Paint getPaintValues() {
        return mValuePaint;
    }

    /** Prepares the value paint from the data set (size in dp). */
    protected void applyValueTextStyle(IDataSet<?> set) {
        // Converts from dp here and sets no typeface; MPAndroidChart's data set already stores the
        // size in pixels, and its version also applies the set's typeface.
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
    }

    /** A point's value as text, through the set's formatter when it has one. */
    protected String formatValue(IDataSet<?> set, Entry e, float value) {
        ValueFormatter f = set.getValueFormatter();
        return f != null ? f.getPointLabel(e) : DEFAULT_FORMAT.format(value);
    }

    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        mValuePaint.setColor(color);
        c.drawText(valueText, x, y, mValuePaint);
    }

    protected static float dp(float dp) {
        return Utils.convertDpToPixel(dp);
    }
}

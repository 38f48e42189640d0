/*
 * Draws one filled chevron pointing right, in a single color, inside the view's padded area.
 * onDraw rebuilds the outline on each pass and reuses one paint that it creates on first use.
 * setColor stores the new color and invalidates the view, so the next draw uses that color.
 */
package calremex.zallavia.com.module_main.view.energyFlow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ProcessItemView extends View {
    private Paint mPaint;

    private int mColor; // 颜色

    public ProcessItemView(Context context) {
        this(context, null);
    }

    public ProcessItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mColor = Color.parseColor("#0000FF");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Content size after padding. The shape is then centered in the view, so its left and top
        // edges sit at half of the summed horizontal and vertical padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();

        float yCenter = getHeight() / 2f;
        float xCenter = getWidth() / 2f;

        float xBegin = (getWidth() - width) / 2f;
        float xEnd = (getWidth() + width) / 2f;

        float yBegin = (getHeight() - height) / 2f;
        float yEnd = (getHeight() + height) / 2f;

        // For a 40x25 view with no padding, the outline runs through (0,0), (20,12.5), (0,25),
        // (20,25), (40,12.5) and (20,0), which leaves a notch on the left and a point on the
        // right.
        Path path = new Path();
        path.moveTo(xBegin, yBegin);
        path.lineTo(xCenter, yCenter);
        path.lineTo(xBegin, yEnd);

        path.lineTo(xCenter, yEnd);
        path.lineTo(xEnd, yCenter);
        path.lineTo(xCenter, yBegin);
        path.close();

        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        mPaint.setColor(mColor);
        canvas.drawPath(path, mPaint);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getColor() {
        return mColor;
    }
}

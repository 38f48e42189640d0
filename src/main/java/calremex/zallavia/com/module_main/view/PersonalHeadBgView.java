/*
 * Draws a filled rectangle in the theme text color across the full width and the top four fifths
 * of the view, leaving the bottom fifth unpainted.
 */
package calremex.zallavia.com.module_main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;

public class PersonalHeadBgView extends View {

    Paint mPaint;

    public PersonalHeadBgView(Context context) {
        this(context, null);
    }

    public PersonalHeadBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the paint is built exactly once whichever
     * constructor creates the view.
     */
    public PersonalHeadBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Fastgo.getContext().getResources().getColor(R.color.text_theme));
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        float width = getWidth();
        float height = getHeight();
        // For a view 200 px tall, the fill ends at 160, which leaves the bottom 40 px clear.
        float pointHeight = height * 4.f / 5;
        path.moveTo(0, 0);
        path.lineTo(0, pointHeight);
        path.lineTo(width, pointHeight);
        path.lineTo(width, 0);
        path.close();
        canvas.drawPath(path, mPaint);
    }
}

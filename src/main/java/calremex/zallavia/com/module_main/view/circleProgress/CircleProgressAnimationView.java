/*
 * Draws a spinning 100-degree gradient arc that turns endlessly while an animator runs. The
 * constructor sets up the paints and a repeating linear animator, and start() and stop() run or
 * cancel it. Each animator update turns its value into progress and schedules a redraw. onDraw
 * then passes that progress to drawProgress, which turns it into a rotation angle around the
 * centre that onMeasure stored.
 */
package calremex.zallavia.com.module_main.view.circleProgress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;

public class CircleProgressAnimationView extends View {
    private int width;
    private int height;

    private boolean isDrawing;

    private float startAngle = -90;//起始点角度

    private int barWidth = 25;
    private float mRadius = 60;

    private float centerX;
    private float centerY;

    //环渐变圆的颜色
    private int mCircleColor;
    private int mCircleFillColor;

    //圆形四边距
    private float paddingRect = 5;

    private RectF mArcRectF;
    Paint mRoundPaint;
    Paint mRingPaint;
    Paint mProcessPaint;

    private ValueAnimator mValueAnimator;

    /**
     * One animator cycle lasts 30 seconds; because the value runs 0 to 10, the arc makes ten full
     * turns per cycle, one every 3 seconds.
     */
    private long mAnimationDuration = 30000;

    private float progress;

    public CircleProgressAnimationView(Context context) {
        this(context, null);
    }

    public CircleProgressAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mCircleColor = Fastgo.getContext().getResources().getColor(R.color.blue_stroke);
        mCircleFillColor = Fastgo.getContext().getResources().getColor(R.color.blue_fill);

        initializa();
    }

    private void initializa() {
        //初始化画笔通用属性
        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);
        mRoundPaint.setStyle(Paint.Style.STROKE);
        mRoundPaint.setColor(mCircleColor);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.FILL);//画环
        mRingPaint.setStrokeWidth(1);
        mRingPaint.setColor(mCircleFillColor);

        mProcessPaint = new Paint();
        mProcessPaint.setAntiAlias(true);//消除锯齿
        mProcessPaint.setStyle(Paint.Style.STROKE);//绘制空心圆
        mProcessPaint.setStrokeCap(Paint.Cap.ROUND);


        if (mValueAnimator == null) {
            // The range 0 to 10, times 100, gives progress 0 to 1000; drawProgress turns that into
            // 0 to 3600 degrees, so RESTART jumps from 3600 back to 0, which is the same position
            // on screen.
            mValueAnimator = ValueAnimator.ofFloat(0f, 10f);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.setDuration(mAnimationDuration);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    progress = value * 100;
                    // Asks for a redraw 10 ms later instead of drawing here, since drawing happens
                    // only in onDraw.
                    postInvalidateDelayed(10);
                }
            });
        }
    }

    /**
     * Does nothing if no animator exists; start() begins again from value 0.
     */
    public void start() {
        if (mValueAnimator == null)
            return;
        mValueAnimator.start();
    }

    /**
     * cancel() leaves the arc at the angle of its last update until start() is called again.
     */
    public void stop() {
        if (mValueAnimator == null)
            return;
        mValueAnimator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        float minWidth = Math.min(width, height);
        // Leaves room for the bar width and padding inside the smaller side; for a 200x200 view
        // this gives 100 - 25 - 5 = 70, so the rect runs from 30 to 170.
        mRadius = (minWidth * 1f) / 2 - barWidth - paddingRect;
        mArcRectF = new RectF(
                centerX - mRadius,
                centerY - mRadius,
                centerX + mRadius,
                centerY + mRadius
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Uses only the width, so a non-square view sizes the rings from its width.
        float minWidth = width / 2;

        float ringRadius = ((minWidth) * 90) / 100;

        //绘制大圆
        drawBigCircle(canvas, minWidth, 1);

        //绘制小圆(填充)
        drawInFillCircle(canvas, ringRadius, 1);

        //绘制小圆(边框)
        drawInCircle(canvas, ringRadius, 10);

        //绘制扇形
        drawProgress(canvas, 10, 20);
    }


    private void drawBigCircle(Canvas mCanvas, float radius, float strokeW) {
    }

    private void drawInFillCircle(Canvas mCanvas, float radius, float strokeW) {
    }

    private void drawInCircle(Canvas mCanvas, float radius, float strokeW) {
    }


    private void drawProgress(Canvas mCanvas, float radius, float strokeW) {
        // For example, value 2.5 gives progress 250 and angle 900, so the arc starts at 810
        // degrees, the same place as 90 degrees, which is straight down.
        float angle = 360 * progress / 100;
        //设置进度环宽度
        mProcessPaint.setStrokeWidth(strokeW);

        float startAngle = angle - 90;

        //颜色紧贴进度条
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, new int[]{Color.parseColor("#002fde69"), Color.parseColor("#FF00fff6")}, new float[]{0F, (float) (25) / 100});
        Matrix matrix = new Matrix();
        // Rotating the gradient 5 degrees behind the arc start makes the fade begin just before
        // the arc, and it stays pinned to the arc as it turns.
        matrix.setRotate(startAngle - 5, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        mProcessPaint.setShader(sweepGradient);

        // inset of the arc from the view edges
        float zero = radius * 1.5f;

        // With radius 10 the inset is 15 + 10 = 25 per side, so a 200x200 view gets an oval from
        // 25 to 175, and the arc sweeps 100 degrees clockwise from startAngle.
        mCanvas.drawArc(new RectF(zero + 10, zero + 10, getWidth() - zero - 10, getHeight() - zero - 10), startAngle, 100, false, mProcessPaint);
    }

}

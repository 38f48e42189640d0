/*
 * Draws a row of arrowhead shapes, lighting one at a time so the light seems to travel
 * left-to-right or right-to-left. start posts a Runnable on the Handler that advances index and
 * invalidates, and onDraw colors each shape by comparing its position with index. A cycle has
 * count+1 steps, one of which lights no shape and waits timeOut. onDraw draws nothing while isRun
 * is false.
 */
package calremex.zallavia.com.module_main.view.energyFlow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import calremex.zallavia.com.module_main.R;

public class TrianglePathView extends View {

    private Paint paint = new Paint();
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * index runs from 0 to count within a cycle and wraps back to 0.
     */
    private int index,count;
    private int lightColor,darkColor;
    private float hToB;//三角形横向长度与高度之比
    private boolean isRun,isForward;
    /**
     * duration is split evenly over the count steps; timeOut is the pause on the step that lights
     * no shape.
     */
    private int duration,timeOut;

    public TrianglePathView(Context context) {
        this(context,null);
    }

    public TrianglePathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TrianglePathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public TrianglePathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }

    public synchronized void start() {
        isRun = true;
        // Forward starts at -1 so the first tick lands on 0, the leftmost shape; backward starts
        // at 0 so the first tick lands on 1, which lights the rightmost shape.
        this.index = isForward ? -1 : 0;
        if (runnable == null) {
            runnable = new Runnable() {

                @Override
                public void run() {
                    invalidate();
                    index++;
                    if(index > count){index = 0;}
                    // The unlit step is index count when forward and 0 when backward. With the
                    // defaults, each lit step waits 1000/3 = 333 ms and the unlit step waits 1000
                    // ms.
                    handler.postDelayed(this,index == (isForward ? count : 0) ? timeOut : duration/count); //Animation delay time
                }
            };
        }
        handler.postDelayed(runnable, 0); //Animation execution start time
    }

    /**
     * 暂停动画
     */
    public synchronized void stop() {
        isRun = false;
        handler.removeCallbacks(runnable);
        // Nulling runnable makes the next start build a fresh one.
        runnable = null;
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        isRun = false;
        handler.removeCallbacks(runnable);
        runnable = null;
        paint = null;
        handler = null;
    }


    private void initData() {
        this.count = 3;
        // These hold color resource ids, resolved through getResources in onDraw.
        this.lightColor = R.color.text_blue;
        this.darkColor = R.color.gray;
        this.index = 0;
        this.hToB = 1.5f;
        this.isRun = false;
        this.isForward = false;
        this.duration = 1000;
        this.timeOut = 1000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRun){return;}
        int width = getWidth();
        int height = getHeight();
        // The full row is height*(3*hToB+2) wide: three shapes and two gaps of one height each.
        // For example, width 340 with hToB 1.5 caps height at 52.
        if(height > width / (hToB*3 + 2)){
            height = (int) (width / (hToB*3 + 2));
        }
        float startY =  (getHeight() - height)/2f ;
        float startY2 =  getHeight()/2f ;
        float endY =  getHeight()/2f + height/2f ;
        // Centers the row horizontally; in the example, startX = (340-338)/2 = 1.
        float startX =  (getWidth() - height*(hToB*3 + 2))/2f;

        for (int i = 0; i < count; i++) {
            if(isForward){
                paint.setColor(getResources().getColor(index == i ? lightColor : darkColor));
                Path path2 = new Path();
                float start = startX+height*(hToB+1)*i;
                // Right-pointing arrowhead with its notch at half a height and its tip at hToB
                // heights.
                path2.moveTo(start, startY);
                path2.lineTo(start+height/2, startY2);
                path2.lineTo(start, endY);
                path2.lineTo(start+height*hToB, startY2);
                path2.close();
                canvas.drawPath(path2, paint);
            } else {
                // Mirrored mapping: index 1 lights the last shape, and index count lights the
                // first.
                paint.setColor(getResources().getColor(index == count - i ? lightColor : darkColor));
                Path path2 = new Path();
                float start = startX+height*(hToB+1)*i;
                // Left-pointing arrowhead, tip at start, mirrored from the forward shape.
                path2.moveTo(start, startY2);
                path2.lineTo(start+height*hToB, endY);
                path2.lineTo(start+height*hToB-height/2, startY2);
                path2.lineTo(start+height*hToB, startY);
                path2.close();
                canvas.drawPath(path2, paint);
            }
        }
    }

    public int getLightColor() {
        return lightColor;
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public int getDarkColor() {
        return darkColor;
    }

    public void setDarkColor(int darkColor) {
        this.darkColor = darkColor;
    }

    public float gethToB() {
        return hToB;
    }

    public void sethToB(float hToB) {
        this.hToB = hToB;
    }

    public boolean isForward() {
        return isForward;
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getCount() {
        return count;
    }

    /**
     * The size cap in onDraw still assumes three shapes.
     */
    public void setCount(int count) {
        this.count = count;
    }
}

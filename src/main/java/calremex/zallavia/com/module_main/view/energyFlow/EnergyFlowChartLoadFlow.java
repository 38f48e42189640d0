/*
 * Draws a T-shaped flow diagram: a top row of left, centre and right icons in a nested
 * RelativeLayout, plus a bottom icon under the centre, with dashed lines from each outer icon
 * toward the centre. The first onDraw reads the laid-out sizes and builds six straight paths, an
 * inward and an outward one per branch. It wraps each path in a ProcessPathView and inserts it as
 * a child. Later draws only repaint the three dashed lines. start(index) runs the ProcessPathView
 * at that index, and does nothing before that first draw or while the run flag is false.
 */
package calremex.zallavia.com.module_main.view.energyFlow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calremex.zallavia.com.module_main.R;

public class EnergyFlowChartLoadFlow extends RelativeLayout {

    private List<Path> mPaths = new ArrayList<>();
    private Paint mPaint;
    private List<ProcessPathView> mProcessPathViews = new ArrayList<>();
    private List<Path> mLinePaths = new ArrayList<>();
    private List<View> mChilds = new ArrayList<>();
    private boolean isFirst = true;
    private boolean isRun = true;

    private View mTLChild;
    private View mTRChild;
    private View mBChild;
    private View mCenterChild;
    private float leftX1;
    private float leftX2;
    private float centerOffset = 10;
    private int lineColor = Color.parseColor("#A1ABC2");
    /**
     * Wrap-content row holding the centre, left and right icons; its height fixes the y of the
     * horizontal lines and the upper end of the vertical one.
     */
    private RelativeLayout mTopRl;
    private float topY;
    private float centerX;
    /**
     * bottomY1 is the bottom edge of the top row and bottomY2 is the top edge of the bottom icon;
     * the vertical branch spans between them.
     */
    private float bottomY1;
    private float bottomY2;

    public EnergyFlowChartLoadFlow(Context context) {
        this(context, null);
    }

    public EnergyFlowChartLoadFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyFlowChartLoadFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EnergyFlowChartLoadFlow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
        init();
        initView();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    private void initView() {
        mTLChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);
        mTRChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);
        mBChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);
        mCenterChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);

        mTopRl = new RelativeLayout(getContext());
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This view's direct children end up as the top row and then the bottom icon, which
        // drawPath's getChildCount() - 2 insert depends on.
        addView(mTopRl, mLayoutParams);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_IN_PARENT);
        mTopRl.addView(mCenterChild, mLayoutParams);
        mChilds.add(mCenterChild);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_VERTICAL);
        mTopRl.addView(mTLChild, mLayoutParams);
        mChilds.add(mTLChild);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_VERTICAL);
        mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        mTopRl.addView(mTRChild, mLayoutParams);
        mChilds.add(mTRChild);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mLayoutParams.addRule(CENTER_HORIZONTAL);
        // Added to this view rather than the row, aligned to the bottom and centred, so it sits
        // under the centre icon.
        addView(mBChild, mLayoutParams);
        mChilds.add(mBChild);

        ((ImageView) mTLChild.findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_new_liutu_pv);
        ((ImageView) mTRChild.findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_new_liutu_dw);
        ((ImageView) mBChild.findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_new_liutu_fz);
        ((ImageView) mCenterChild.findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_new_liutu_sx);


    }


    private void drawPath(Canvas canvas) {
        if (isFirst) {
            // Example: width 600, height 300, row height 80, bottom icon 80 high, side icons 60
            // wide and centre icon 80 wide. These give topY 40, bottomY1 80, bottomY2 220, leftX1
            // 75, leftX2 525 and centerOffset 40. The horizontal lines run from 75 to 260 and from
            // 525 to 340 at y 40, and the vertical line from 220 to 80 at x 300.
            centerX = getWidth() / 2;
            topY = mTopRl.getHeight() / 2;
            bottomY1 = mTopRl.getHeight();
            bottomY2 = getHeight() - mBChild.getHeight();
            leftX1 = mTLChild.getWidth() + 15;
            leftX2 = getWidth() - leftX1;
            centerOffset = mCenterChild.getWidth() / 2;

            Path path;
            ProcessPathView processPathView;
            //左边进
            path = new Path();
            path.moveTo(leftX1, topY);
            path.lineTo(getWidth() / 2.0f - centerOffset, topY);
            mPaths.add(path);
            // Creation order fixes the start indexes: 0 left in, 1 left out, 2 right in, 3 right
            // out, 4 bottom in, 5 bottom out. Inward paths pass (0, 0.07) to setPath and outward
            // paths pass (0.07, 0).
            processPathView = getProcessView(path, 0, 0.07f);
            // Each path view lands just before the top row and bottom icon. After six inserts the
            // order is six path views, top row, bottom icon, so every icon draws over the
            // animations.
            addView(processPathView, getChildCount() - 2);

            path = new Path();
            path.moveTo(getWidth() / 2.0f - centerOffset, topY);
            path.lineTo(leftX1, topY);
            mPaths.add(path);
            processPathView = getProcessView(path, 0.07f, 0f);
            addView(processPathView, getChildCount() - 2);

            //右边进
            path = new Path();
            path.moveTo(leftX2, topY);
            path.lineTo(getWidth() / 2.0f + centerOffset, topY);
            mPaths.add(path);
            processPathView = getProcessView(path, 0, 0.07f);
            addView(processPathView, getChildCount() - 2);

            path = new Path();
            path.moveTo(getWidth() / 2.0f + centerOffset, topY);
            path.lineTo(leftX2, topY);
            mPaths.add(path);
            processPathView = getProcessView(path, 0.07f, 0f);
            addView(processPathView, getChildCount() - 2);


            //底部进
            path = new Path();
            // Starts at the bottom icon's top edge and rises to the row's bottom edge, meeting the
            // centre icon from below without crossing it.
            path.moveTo(centerX, bottomY2);
            path.lineTo(centerX, bottomY1);
            mPaths.add(path);
            processPathView = getProcessView(path, 0, 0.07f);
            addView(processPathView, getChildCount() - 2);

            path = new Path();
            path.moveTo(centerX, bottomY1);
            path.lineTo(centerX, bottomY2);
            mPaths.add(path);
            processPathView = getProcessView(path, 0.07f, 0f);
            addView(processPathView, getChildCount() - 2);

            isFirst = false;
        }

        // 左边传送带
        Path dashPath = new Path();
        // Rebuilt on every draw: the horizontal lines use the centre icon's current width, halved
        // as a float, while the vertical line reuses the y values from the first draw.
        dashPath.moveTo(leftX1, topY);
        dashPath.lineTo(getWidth() / 2.0f - mCenterChild.getWidth() / 2.0f, topY);

        //右边传送带
        Path dashPath2 = new Path();
        dashPath2.moveTo(leftX2, topY);
        dashPath2.lineTo(getWidth() / 2.0f + mCenterChild.getWidth() / 2.0f, topY);

        //底部传送带
        Path dashPath3 = new Path();
        dashPath3.moveTo(centerX, bottomY1);
        dashPath3.lineTo(centerX, bottomY2);

        // Rebuilt on every draw, so this list holds only the three current paths.
        mLinePaths.clear();
        mLinePaths.add(dashPath);
        mLinePaths.add(dashPath2);
        mLinePaths.add(dashPath3);

        canvas.drawPath(dashPath, mPaint);
        canvas.drawPath(dashPath2, mPaint);
        canvas.drawPath(dashPath3, mPaint);
    }

    private ProcessPathView getProcessView(Path path, float startT, float endT) {
        ProcessPathView pv = new ProcessPathView(getContext());
        pv.setPath(path, startT, endT);
        pv.setDuration(4000);
        mProcessPathViews.add(pv);
        return pv;
    }

    public void start(int direction) {
        if (!isRun)
            return;
        // Values at or beyond the list size are ignored, which covers every call before the first
        // draw; a negative value passes this check and makes get throw.
        if (direction < mProcessPathViews.size())
            mProcessPathViews.get(direction).start();
    }

    /**
     * Forwards to every path view created so far; before the first draw the list is empty, so this
     * and releaseAll do nothing.
     */
    public void stopAll() {
        for (ProcessPathView pv : mProcessPathViews) {
            pv.stop();
        }
    }

    public void releaseAll() {
        for (ProcessPathView pv : mProcessPathViews) {
            pv.release();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        drawPath(canvas);
    }

    public boolean isRun() {
        return isRun;
    }

    /**
     * start is the only method that acts on this flag, so setting it false leaves animations
     * already running until stopAll is called.
     */
    public void setRun(boolean run) {
        isRun = run;
    }
}

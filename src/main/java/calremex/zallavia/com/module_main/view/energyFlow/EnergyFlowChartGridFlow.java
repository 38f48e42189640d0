/*
 * Draws a horizontal row of three icons (left, right and centre) joined by two dashed lines, and
 * plays animated segments along those lines. On its first onDraw it reads the laid-out icon sizes
 * and builds four straight paths: left icon to centre, centre to left icon, right icon to centre,
 * and centre to right icon. Each path is wrapped in a ProcessPathView and inserted as a child.
 * Later draws only repaint the dashed lines. start(index) runs the ProcessPathView at that index,
 * so it has no effect before the first draw or while the run flag is false.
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

public class EnergyFlowChartGridFlow extends RelativeLayout {

    private List<Path> mPaths = new ArrayList<>();
    private Paint mPaint;
    private List<ProcessPathView> mProcessPathViews = new ArrayList<>();
    private List<Path> mLinePaths = new ArrayList<>();
    private List<View> mChilds = new ArrayList<>();
    /**
     * Cleared after the first draw has measured the icons and created the path views, so they are
     * built once.
     */
    private boolean isFirst = true;
    /**
     * start is the only method that acts on this, so clearing it blocks new animations but leaves
     * running ones going until stopAll.
     */
    private boolean isRun = true;

    private View mTLChild;
    private View mTRChild;
    private View mCenterChild;
    private float centerX;
    private float centerY;
    private float leftX1;
    private float leftX2;
    /**
     * Replaced on the first draw with half the centre icon's width, so the lines stop at that
     * icon's edge.
     */
    private float centerOffset = 10;
    private int lineColor = Color.parseColor("#A1ABC2");

    public EnergyFlowChartGridFlow(Context context) {
        this(context, null);
    }

    public EnergyFlowChartGridFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyFlowChartGridFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EnergyFlowChartGridFlow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        mCenterChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);

        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_VERTICAL);
        // Child order is left icon, right icon, centre icon; drawPath relies on the last two being
        // the right and centre icons when it inserts path views.
        addView(mTLChild, mLayoutParams);
        mChilds.add(mTLChild);


        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_VERTICAL);
        mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mTRChild, mLayoutParams);
        mChilds.add(mTRChild);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_IN_PARENT);
        addView(mCenterChild, mLayoutParams);
        mChilds.add(mCenterChild);

        ((ImageView) mTLChild.findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_new_liutu_pv);
        ((ImageView) mTRChild.findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_new_liutu_dw);
        ((ImageView) mCenterChild.findViewById(R.id.iv_img)).setImageResource(R.mipmap.icon_new_liutu_sx);
    }


    private void drawPath(Canvas canvas) {
        //左边进
        if (isFirst) {
            // Example: width 600, a left icon 60 wide and a centre icon 80 wide give leftX1 = 75,
            // leftX2 = 525 and centerOffset = 40. The left path then runs from 75 to 260 and the
            // right path from 525 to 340. The int halves round down for odd sizes.
            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            leftX1 = mTLChild.getWidth() + 15;
            leftX2 = getWidth() - leftX1;
            centerOffset = mCenterChild.getWidth() / 2;


            Path path = new Path();
            path.moveTo(leftX1, centerY);
            path.lineTo(getWidth() / 2.0f - centerOffset, centerY);
            mPaths.add(path);
            // Creation order fixes the start indexes: 0 left in, 1 left out, 2 right in, 3 right
            // out. Inward paths pass (0, 0.07) to setPath and outward paths pass (0.07, 0).
            ProcessPathView processPathView = getProcessView(path, 0f, 0.07f);
            // Inserting at getChildCount() - 2 keeps each path view just before the right and
            // centre icons, which are drawn over it. After four inserts the order is left icon,
            // four path views, right icon, centre icon.
            addView(processPathView, getChildCount() - 2);

            path = new Path();
            path.moveTo(getWidth() / 2.0f - centerOffset, centerY);
            path.lineTo(leftX1, centerY);
            mPaths.add(path);
            processPathView = getProcessView(path, 0.07f, 0f);
            addView(processPathView, getChildCount() - 2);

            //右边进
            path = new Path();
            path.moveTo(leftX2, centerY);
            path.lineTo(getWidth() / 2.0f + centerOffset, centerY);
            mPaths.add(path);
            processPathView = getProcessView(path, 0f, 0.07f);
            addView(processPathView, getChildCount() - 2);

            path = new Path();
            path.moveTo(getWidth() / 2.0f + centerOffset, centerY);
            path.lineTo(leftX2, centerY);
            mPaths.add(path);
            processPathView = getProcessView(path, 0.07f, 0f);
            addView(processPathView, getChildCount() - 2);

            isFirst = false;
        }

        // 左边传送带
        Path dashPath = new Path();
        // Static lines are rebuilt on every draw from the centre icon's current width, halved as a
        // float, while the animated paths keep the geometry from the first draw.
        dashPath.moveTo(leftX1, centerY);
        dashPath.lineTo(getWidth() / 2.0f - mCenterChild.getWidth() / 2.0f, centerY);

        //右边传送带
        Path dashPath2 = new Path();
        dashPath2.moveTo(leftX2, centerY);
        dashPath2.lineTo(getWidth() / 2.0f + mCenterChild.getWidth() / 2.0f, centerY);

        // Rebuilt on every draw, so this list holds only the two current paths.
        mLinePaths.clear();
        mLinePaths.add(dashPath);
        mLinePaths.add(dashPath2);

        canvas.drawPath(dashPath, mPaint);
        canvas.drawPath(dashPath2, mPaint);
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
        // Indexes at or beyond the list size are ignored, which covers every call before the first
        // draw; a negative index passes this check and makes get throw.
        if (direction < mProcessPathViews.size())
            mProcessPathViews.get(direction).start();
    }

    /**
     * Before the first draw the list is empty, so this and releaseAll do nothing.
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

    public void setRun(boolean run) {
        isRun = run;
    }
}

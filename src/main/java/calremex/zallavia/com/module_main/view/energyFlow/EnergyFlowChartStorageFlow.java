/*
 * Draws the dashed connector diagram inside the energy-flow card and owns its animated segments.
 * The constructor places five icon blocks (center plus four corners) and a text beside the
 * bottom-left icon. On the first draw, drawPath derives connector coordinates from the measured
 * sizes, builds an inward and an outward path for each corner, and wraps each path in a
 * ProcessPathView inserted among the children. Every later draw only repaints the four dashed
 * L-shaped lines from the cached coordinates. start(index) runs one segment by its creation
 * position, gated by the run flag, while stopAll and releaseAll reach every segment.
 */
package calremex.zallavia.com.module_main.view.energyFlow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;

/**
 *
 * mFlowView
 */
public class EnergyFlowChartStorageFlow extends RelativeLayout {
    /**
     * Paths handed to the segment views, filled once during the first draw.
     */
    private List<Path> mPaths = new ArrayList<>();
    /**
     * Segment views in creation order. start(index) indexes this list, so the order of the
     * getProcessView calls in drawPath defines what each FLOW_DIRECTION_* constant animates.
     */
    private List<ProcessPathView> mProcessPathViews = new ArrayList<>();

    /**
     * Holds the dashed connector paths from the latest draw; it is cleared before each refill, so
     * it never grows past four entries.
     */
    private List<Path> mLinePaths = new ArrayList<>();

    private Paint mPaint;

    /**
     * Cached at first draw and reused by every later draw. X1 is a corner icon's horizontal center
     * and X2 the near side edge of the center icon. Y1 lies 15 px beyond a corner icon and Y2 near
     * the center icon's middle.
     */
    private float leftX1, leftX2;
    private float rightX1, rightX2;
    private float topY1, topY2;
    private float bottomY1, bottomY2;

    private View mTLChild;
    private View mTRChild;
    private View mBLChild;
    private View mBRChild;
    private View mCenterChild;

    private TextView mBlText;

    private List<View> mChilds = new ArrayList<>();
    /**
     * Makes drawPath build the geometry and segment views only once.
     */
    private boolean isFirst = true;

    /**
     * Gate checked by start(); starts true.
     */
    private boolean isRun = true;

    private float centerOffset = 10;//指定位置偏移

    private int lineColor = Color.parseColor("#A1ABC2");

    /**
     * All constructors end here. setWillNotDraw(false) is needed because a ViewGroup otherwise
     * skips onDraw, which is where connectors and segments are produced.
     */
    public EnergyFlowChartStorageFlow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
        init();
        initView();
    }

    public EnergyFlowChartStorageFlow(Context context) {
        this(context, null);
    }

    public EnergyFlowChartStorageFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EnergyFlowChartStorageFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    private void init() {
        // Dashed stroke in lineColor: 6 px wide, with 10 px drawn and then a 10 px gap.
        mPaint = new Paint();
        mPaint.setColor(lineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6f);
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    /**
     * Five icon blocks are inflated from one layout, plus a text beside the bottom-left icon.
     * Child order matters because drawPath inserts segment views counted from the end of the child
     * list.
     */
    private void initView() {
        mTLChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);
        mTRChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);
        mBLChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);
        mBRChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);
        mCenterChild = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_icon, null);

        mBlText = new TextView(getContext());
        mBlText.setTextColor(Fastgo.getContext().getResources().getColor(R.color.blue_theme_color));
        mBlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Fastgo.getContext().getResources().getDimension(R.dimen.grid_5));

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(mCenterChild, params);
        mChilds.add(mCenterChild);

        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTLChild, params2);
        mChilds.add(mTLChild);

        LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(ALIGN_PARENT_RIGHT);
        addView(mTRChild, params3);
        mChilds.add(mTRChild);

        LayoutParams params4 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params4.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBLChild, params4);
        mChilds.add(mBLChild);
        mBLChild.setId(2457);

        LayoutParams blTextViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom-aligned with the bottom-left icon and placed to its right, found through id 2457.
        blTextViewParams.addRule(ALIGN_BOTTOM, 2457);
        blTextViewParams.addRule(RIGHT_OF, 2457);
        blTextViewParams.leftMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        addView(mBlText, blTextViewParams);

        LayoutParams params6 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params6.addRule(ALIGN_PARENT_BOTTOM);
        params6.addRule(ALIGN_PARENT_RIGHT);
        addView(mBRChild, params6);
        mChilds.add(mBRChild);

        // Each corner block and the center block get their own drawable.
        ImageView tlImageView = mTLChild.findViewById(R.id.iv_img);
        tlImageView.setImageResource(R.mipmap.icon_new_liutu_pv);
        ImageView trImageView = mTRChild.findViewById(R.id.iv_img);
        trImageView.setImageResource(R.mipmap.icon_new_liutu_dw);
        ImageView blImageView = mBLChild.findViewById(R.id.iv_img);
        blImageView.setImageResource(R.mipmap.icon_new_liutu_dc);
        ImageView brImageView = mBRChild.findViewById(R.id.iv_img);
        brImageView.setImageResource(R.mipmap.icon_new_liutu_fz);
        ImageView sxImageView = mCenterChild.findViewById(R.id.iv_img);
        sxImageView.setImageResource(R.mipmap.icon_new_liutu_sx);

    }

    /**
     * 绘制路径
     *
     * @param canvas 画布
     */
    private void drawPath(Canvas canvas) {

        // Connector coordinates need measured child and view sizes, so they are computed on the
        // first draw rather than in the constructor.
        if (isFirst) {
            isFirst = false;

            // Example with a 600x300 view, an 81x80 corner icon and a 100x100 center icon. Integer
            // division gives leftX1 = 40 and leftX2 = 300 - 50 = 250, so rightX1 = 560 and rightX2
            // = 350. Then topY1 = 95, topY2 = 150 - 25 = 125, bottomY1 = 205 and bottomY2 = 175.
            leftX1 = mTLChild.getWidth() / 2;
            leftX2 = getWidth() / 2 - mCenterChild.getWidth() / 2;
            rightX1 = getWidth() - leftX1;
            rightX2 = getWidth() - leftX2;
            topY1 = (float) mTLChild.getHeight() + 15;
            topY2 = getHeight() / 2 - mCenterChild.getHeight() / 4;
            bottomY1 = getHeight() - topY1;
            bottomY2 = getHeight() - topY2;

            //pv->室内  down -> up
            Path pvPathDown = new Path();
            // Each corner gets an L path that runs vertically to Y2 and then across to the center
            // icon, followed by its exact reverse. Inward paths pass 0 and 0.07 to getProcessView;
            // reverse paths pass the two values swapped.
            pvPathDown.moveTo(leftX1, topY1);
            pvPathDown.lineTo(leftX1, topY2);
            pvPathDown.lineTo(leftX2, topY2);
            mPaths.add(pvPathDown);
            // Inserting at getChildCount() - 2 keeps every segment view just before the last two
            // children, the bottom-left text and the bottom-right icon. Those two therefore draw
            // over the segments, the center and the other icons draw under them, and the segments
            // keep their creation order.
            addView(getProcessView(pvPathDown, 0f, 0.07f), getChildCount() - 2);

            //室内-> TL
            Path pvPathUp = new Path();
            pvPathUp.moveTo(leftX2, topY2);
            pvPathUp.lineTo(leftX1, topY2);
            pvPathUp.lineTo(leftX1, topY1);
            mPaths.add(pvPathUp);
            addView(getProcessView(pvPathUp, 0.07f, 0f), getChildCount() - 2);

            //公网 上传
            Path dwPathDown = new Path();
            dwPathDown.moveTo(rightX1, topY1);
            dwPathDown.lineTo(rightX1, topY2);
            dwPathDown.lineTo(rightX2, topY2);
            mPaths.add(dwPathDown);
            addView(getProcessView(dwPathDown, 0f, 0.07f), getChildCount() - 2);

            //公网 下载
            Path dwPathUp = new Path();
            dwPathUp.moveTo(rightX2, topY2);
            dwPathUp.lineTo(rightX1, topY2);
            dwPathUp.lineTo(rightX1, topY1);
            mPaths.add(dwPathUp);
            addView(getProcessView(dwPathUp, 0.07f, 0f), getChildCount() - 2);

            //充电 输入
            Path chargePathDown = new Path();
            chargePathDown.moveTo(leftX1, bottomY1);
            chargePathDown.lineTo(leftX1, bottomY2);
            chargePathDown.lineTo(leftX2, bottomY2);
            mPaths.add(chargePathDown);
            addView(getProcessView(chargePathDown, 0f, 0.07f), getChildCount() - 2);

            //放电 输出
            Path chargePathUp = new Path();
            chargePathUp.moveTo(leftX2, bottomY2);
            chargePathUp.lineTo(leftX1, bottomY2);
            chargePathUp.lineTo(leftX1, bottomY1);
            mPaths.add(chargePathUp);
            addView(getProcessView(chargePathUp, 0.07f, 0f), getChildCount() - 2);

            //负载 输入
            Path fangPathDown = new Path();
            fangPathDown.moveTo(rightX1, bottomY1);
            fangPathDown.lineTo(rightX1, bottomY2);
            fangPathDown.lineTo(rightX2, bottomY2);
            mPaths.add(fangPathDown);
            addView(getProcessView(fangPathDown, 0f, 0.07f), getChildCount() - 2);

            //负载 输出
            Path fangPathUp = new Path();
            fangPathUp.moveTo(rightX2, bottomY2);
            fangPathUp.lineTo(rightX1, bottomY2);
            fangPathUp.lineTo(rightX1, bottomY1);
            mPaths.add(chargePathUp);
            addView(getProcessView(fangPathUp, 0.07f, 0f), getChildCount() - 2);

        }

        // The four dashed connectors are rebuilt from the cached coordinates on every draw, in the
        // same shapes as the inward segment paths.
        Path topLeft = new Path();
        topLeft.moveTo(leftX1, topY1);
        topLeft.lineTo(leftX1, topY2);
        topLeft.lineTo(leftX2, topY2);

        Path topRight = new Path();
        topRight.moveTo(rightX1, topY1);
        topRight.lineTo(rightX1, topY2);
        topRight.lineTo(rightX2, topY2);

        Path bottomLeft = new Path();
        bottomLeft.moveTo(leftX1, bottomY1);
        bottomLeft.lineTo(leftX1, bottomY2);
        bottomLeft.lineTo(leftX2, bottomY2);

        Path bottomRight = new Path();
        bottomRight.moveTo(rightX1, bottomY1);
        bottomRight.lineTo(rightX1, bottomY2);
        bottomRight.lineTo(rightX2, bottomY2);

        mLinePaths.clear();
        mLinePaths.add(topLeft);
        mLinePaths.add(topRight);
        mLinePaths.add(bottomLeft);
        mLinePaths.add(bottomRight);

        // onDraw runs before the children are drawn, so these dashed lines sit beneath every icon
        // and segment view.
        canvas.drawPath(topLeft, mPaint);
        canvas.drawPath(topRight, mPaint);
        canvas.drawPath(bottomLeft, mPaint);
        canvas.drawPath(bottomRight, mPaint);
    }

    //底部TextView
    public TextView getBLTextView() {
        return mBlText;
    }

    private ProcessPathView getProcessView(Path path, float leftPer, float rightPer) {
        // Creates one segment view for a path, passes the two fractions and a duration of 4000
        // through unchanged, and records it so start, stop and release can reach it by index.
        ProcessPathView processPathView = new ProcessPathView(getContext());
        processPathView.setPath(path, leftPer, rightPer);
        processPathView.setDuration(4000L);
        mProcessPathViews.add(processPathView);
        return processPathView;
    }

    //开始动画
    public void start(int index) {
        // Only start is gated; stopAll and releaseAll act regardless of the flag.
        if (!isRun) return;
        // Before the first draw the list is empty, so any index is ignored then.
        if (index < mProcessPathViews.size()) {
            mProcessPathViews.get(index).start();
        }
    }

    //停止
    public void stopAll() {
        for (ProcessPathView processPathView : mProcessPathViews) {
            processPathView.stop();
        }
    }

    public void releaseAll() {
        // Releases each segment view but keeps it in the list and in the layout.
        for (ProcessPathView processPathView : mProcessPathViews) {
            processPathView.release();
        }
    }

    /**
     * Draws only the connectors, building geometry and segments on the first call; the children
     * are drawn afterwards.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawPath(canvas);
    }

    public boolean isRun() {
        return isRun;
    }

    public void setRun(boolean run) {
        // Affects only later start calls.
        isRun = run;
    }

}

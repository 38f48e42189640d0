/*
 * Lays out a two-sided energy flow chart: a label block at the top left and another at the top
 * right, both inflated from the same info layout, with an EnergyFlowChartGridFlow strip placed
 * under the left block. Callers write values through the sign and value TextView getters. They
 * drive the animation through start, stopAll, releaseAll and setRun, each of which forwards to the
 * strip. The FLOW_DIRECTION constants are the indexes that the strip's start expects.
 */
package calremex.zallavia.com.module_main.view.energyFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;

public class EnergyFlowChartGrid extends RelativeLayout {
    /**
     * Each value is the index of an animated path in the strip: 0 and 2 run from the left or right
     * icon toward the centre icon, and 1 and 3 run back out.
     */
    public static final int FLOW_DIRECTION_LEFT_IN = 0;
    public static final int FLOW_DIRECTION_LEFT_OUT = 1;
    public static final int FLOW_DIRECTION_RIGHT_IN = 2;
    public static final int FLOW_DIRECTION_RIGHT_OUT = 3;

    private List<View> mChilds = new ArrayList<>();
    private View mTLChildInfo;//tl信息
    private View mTRChildInfo;
    private TextView mTLSignTextView;
    private TextView mTLValueTextView;
    private TextView mTRSignTextView;
    private TextView mTRValueTextView;

    private EnergyFlowChartGridFlow mFlowView;

    public EnergyFlowChartGrid(Context context) {
        this(context, null);
    }

    public EnergyFlowChartGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyFlowChartGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        init();
        initView();
    }

    private void init() {

    }

    private void initView() {
        mTLChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);
        mTRChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);

        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        addView(mTLChildInfo, mLayoutParams);
        mChilds.add(mTLChildInfo);
        // The strip's BELOW rule names this same id to sit under the top-left block, so both
        // values must change together or the rule loses its anchor.
        mTLChildInfo.setId(2000 + 184);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        mLayoutParams.rightMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        addView(mTRChildInfo, mLayoutParams);
        mChilds.add(mTRChildInfo);

        mFlowView = new EnergyFlowChartGridFlow(getContext());
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (Fastgo.getContext().getResources().getDimension(R.dimen.grid_70)));
        // The strip is inset by twice the label margin on each side, so its end icons sit further
        // in than the label blocks.
        mLayoutParams.leftMargin = 2 * (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        mLayoutParams.rightMargin = 2 * (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        mLayoutParams.topMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.dp_10);
        mLayoutParams.addRule(BELOW, 2000 + 184);
        addView(mFlowView, mLayoutParams);
        mChilds.add(mFlowView);

        mTLSignTextView = mTLChildInfo.findViewById(R.id.tv_sign);
        mTRSignTextView = mTRChildInfo.findViewById(R.id.tv_sign);
        mTLValueTextView = mTLChildInfo.findViewById(R.id.tv_value);
        mTRValueTextView = mTRChildInfo.findViewById(R.id.tv_value);

        // Sign texts start empty until callers set them through getTLSignTV and getTRSignTV.
        mTLSignTextView.setText("");
        mTRSignTextView.setText("");
    }

    public TextView getTLSignTV() {
        return mTLSignTextView;
    }

    public TextView getTRSignTV() {
        return mTRSignTextView;
    }

    public TextView getTLValueTV() {
        return mTLValueTextView;
    }

    public TextView getTRValueTV() {
        return mTRValueTextView;
    }

    /**
     * Nothing runs until the strip has drawn once, because the strip creates its animated paths on
     * its first draw and ignores indexes it does not yet hold.
     */
    public void start(int direction) {
        if (mFlowView != null)
            mFlowView.start(direction);
    }

    public void stopAll() {
        if (mFlowView != null)
            mFlowView.stopAll();
    }

    public void releaseAll() {
        if (mFlowView != null)
            mFlowView.releaseAll();
    }

    /**
     * Falls back to false if the strip is missing; otherwise it reports the strip's flag, which
     * start alone acts on.
     */
    public boolean isRun() {
        if (mFlowView != null)
            return mFlowView.isRun();
        return false;
    }

    public void setRun(boolean run) {
        if (mFlowView != null) {
            mFlowView.setRun(run);
        }
    }
}

/*
 * Lays out an energy-flow card as five children. Four copies of one info block, each with a sign
 * text and a value text, sit in two rows at the left and right edges, and an
 * EnergyFlowChartStorageFlow is placed between the rows. Every child is created and positioned in
 * the constructor, so the getters can be used to fill texts right after construction. Animation
 * and run-flag calls are forwarded unchanged to the inner flow view, where an integer such as
 * FLOW_DIRECTION_TL_IN chooses which animated segment runs.
 */
package calremex.zallavia.com.module_main.view.energyFlow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;

/**
 *
 * 单相柜能量流组件
 */
public class EnergyFlowChartStorage extends RelativeLayout {
    /**
     * Each value is used as an index into the flow view's segment list, which drawPath fills in
     * the same order: corners top-left, top-right, bottom-left, bottom-right. For each corner the
     * corner-to-center path comes first (even, IN) and its reverse second (odd, OUT).
     */
    public static final int FLOW_DIRECTION_TL_IN = 0;
    public static final int FLOW_DIRECTION_TL_OUT = 1;
    public static final int FLOW_DIRECTION_TR_IN = 2;
    public static final int FLOW_DIRECTION_TR_OUT = 3;
    public static final int FLOW_DIRECTION_BL_IN = 4;
    public static final int FLOW_DIRECTION_BL_OUT = 5;
    public static final int FLOW_DIRECTION_BR_IN = 6;
    public static final int FLOW_DIRECTION_BR_OUT = 7;

    private TextView mTLSignTextView;
    private TextView mTLValueTextView;
    private View mTLChildInfo;
    private TextView mTRSignTextView;
    private TextView mTRValueTextView;
    private View mTRChildInfo;
    private TextView mBLSignTextView;
    private TextView mBLValueTextView;
    private View mBLChildInfo;
    private TextView mBRSignTextView;
    private TextView mBRValueTextView;
    private View mBRChildInfo;

    /**
     * Draws the dashed connectors and owns the segment animations; start, stopAll, releaseAll,
     * isRun and setRun below all delegate to it.
     */
    private EnergyFlowChartStorageFlow mFlowView;//流向

    private List<View> mChilds = new ArrayList<>();

    /**
     * All constructors end here, so every child and text-view field is set before any getter can
     * be called.
     */
    public EnergyFlowChartStorage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initView();
    }

    public EnergyFlowChartStorage(Context context) {
        this(context, null);
    }

    public EnergyFlowChartStorage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The same info layout is inflated four times, so each corner has its own tv_sign and
     * tv_value. The fixed ids set below let later RelativeLayout rules refer to the top blocks and
     * the flow view.
     */
    private void initView() {
        mTLChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);
        mTRChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);
        mBLChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);
        mBRChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);

        mFlowView = new EnergyFlowChartStorageFlow(getContext());

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        addView(mTLChildInfo, params);
        mChilds.add(mTLChildInfo);
        mTLChildInfo.setId(2184);

        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(ALIGN_PARENT_RIGHT);
        params2.rightMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        addView(mTRChildInfo, params2);
        mChilds.add(mTRChildInfo);
        mTRChildInfo.setId(2185);

        // Spans the width minus twice the margin on each side, at a fixed grid_150 height, and
        // sits below the top-left block, so that block's height sets the flow view's vertical
        // position.
        LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Fastgo.getContext().getResources().getDimension(R.dimen.grid_150));
        params3.addRule(BELOW, 2184);
        params3.leftMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin) * 2;
        params3.rightMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin) * 2;
        params3.topMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.dp_10);
        params3.bottomMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.dp_10);
        addView(mFlowView, params3);
        mChilds.add(mFlowView);
        mFlowView.setId(2192);

        LayoutParams params4 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom blocks hang below the flow view and line up with the outer edges of the top
        // blocks, so ids 2184, 2185 and 2192 must stay distinct among this layout's children.
        params4.addRule(BELOW, 2192);
        params4.addRule(ALIGN_LEFT, 2184);
        addView(mBLChildInfo, params4);
        mChilds.add(mBLChildInfo);

        LayoutParams params5 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params5.addRule(BELOW, 2192);
        params5.addRule(ALIGN_RIGHT, 2185);
        addView(mBRChildInfo, params5);
        mChilds.add(mBRChildInfo);

        mTLSignTextView = mTLChildInfo.findViewById(R.id.tv_sign);
        mTRSignTextView = mTRChildInfo.findViewById(R.id.tv_sign);
        mBLSignTextView = mBLChildInfo.findViewById(R.id.tv_sign);
        mBRSignTextView = mBRChildInfo.findViewById(R.id.tv_sign);
        mTLValueTextView = mTLChildInfo.findViewById(R.id.tv_value);
        mTRValueTextView = mTRChildInfo.findViewById(R.id.tv_value);
        mBLValueTextView = mBLChildInfo.findViewById(R.id.tv_value);
        mBRValueTextView = mBRChildInfo.findViewById(R.id.tv_value);

        // Signs start blank; callers fill them through the get*SignTV getters.
        mTLSignTextView.setText("");
        mTRSignTextView.setText("");
        mBLSignTextView.setText("");
        mBRSignTextView.setText("");
    }


    /**
     * 开始当前方向的流向动画
     *
     * @param flowDirectionTlOut 流向方向
     */
    public void start(int flowDirectionTlOut) {
        // The argument is passed straight through as a segment index. The flow view ignores it
        // while its run flag is false, or before its first draw has created the segments.
        if (mFlowView != null) {
            mFlowView.start(flowDirectionTlOut);
        }
    }

    /**
     * 停止
     */
    public void stopAll() {
        // Stops every segment animation in the flow view, not just the one last started.
        if (mFlowView != null) {
            mFlowView.stopAll();
        }
    }

    public void releaseAll() {
        // Forwards release to every segment view; nothing is removed from the layout here.
        if (mFlowView != null) {
            mFlowView.releaseAll();
        }
    }

    /**
     * The getters return the inner TextViews themselves, so text set through them appears in the
     * matching corner block.
     */
    public TextView getTLSignTV() {
        return mTLSignTextView;
    }

    public TextView getTRSignTV() {
        return mTRSignTextView;
    }

    public TextView getBLSignTV() {
        return mBLSignTextView;
    }

    public TextView getBRSignTV() {
        return mBRSignTextView;
    }


    public TextView getTLValueTV() {
        return mTLValueTextView;
    }

    public TextView getTRValueTV() {
        return mTRValueTextView;
    }

    public TextView getBLValueTV() {
        return mBLValueTextView;
    }

    public TextView getBRValueTV() {
        return mBRValueTextView;
    }

    /**
     * 获取底部信息TextView
     */
    public TextView getBLInfoTV() {
        // Returns the text placed to the right of the bottom-left icon inside the flow view, not a
        // corner info block.
        if (mFlowView != null)
            return mFlowView.getBLTextView();
        return null;
    }

    public boolean isRun() {
        // Reports the flow view's gate flag, which starts true.
        if (mFlowView != null)
            return mFlowView.isRun();
        return false;
    }

    public void setRun(boolean isRun) {
        // Setting false makes later start calls do nothing, but it does not stop animations
        // already running.
        if (mFlowView != null)
            mFlowView.setRun(isRun);
    }
}

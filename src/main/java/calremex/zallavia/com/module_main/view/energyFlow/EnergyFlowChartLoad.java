/*
 * Lays out a three-branch energy flow chart: label blocks at the top left, top right and bottom
 * centre, all inflated from the same info layout, around an EnergyFlowChartLoadFlow strip. The
 * strip sits below the top-right block, and the bottom block sits below the strip; the ids set on
 * those two views tie the placements together. Callers write values through the sign and value
 * TextView getters. They drive the strip through start, stopAll, releaseAll and setRun, each of
 * which forwards to it.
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

public class EnergyFlowChartLoad extends RelativeLayout {
    //进
    public static final int FLOW_DIRECTION_LEFT_IN = 0;
    public static final int FLOW_DIRECTION_RIGHT_IN = 2;
    public static final int FLOW_DIRECTION_BOTTOM_IN = 4;
    //出
    public static final int FLOW_DIRECTION_LEFT_OUT = 1;
    public static final int FLOW_DIRECTION_RIGHT_OUT = 3;
    public static final int FLOW_DIRECTION_BOTTOM_OUT = 5;

    private List<View> mChilds = new ArrayList<>();
    private View mTLChildInfo;//tl信息
    private View mTRChildInfo;
    private View mBChildInfo;
    private TextView mTLSignTextView;
    private TextView mTLValueTextView;
    private TextView mTRSignTextView;
    private TextView mTRValueTextView;
    private TextView mBSignTextView;
    private TextView mBValueTextView;

    private EnergyFlowChartLoadFlow mFlowView;

    public EnergyFlowChartLoad(Context context) {
        this(context, null);
    }

    public EnergyFlowChartLoad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyFlowChartLoad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initView();
    }


    private void initView() {
        mTLChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);
        mTRChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);
        mBChildInfo = LayoutInflater.from(getContext()).inflate(R.layout.energy_flow_chart_info_tl, null);

        mFlowView = new EnergyFlowChartLoadFlow(getContext());

        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        addView(mTLChildInfo, mLayoutParams);
        mChilds.add(mTLChildInfo);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        mLayoutParams.rightMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        addView(mTRChildInfo, mLayoutParams);
        mChilds.add(mTRChildInfo);

        // The strip is anchored BELOW the top-right block and the bottom block BELOW the strip, so
        // these ids must match the values used in those rules.
        mTRChildInfo.setId(2000 + 184);
        mFlowView.setId(2000 + 185);
        // This height sets how long the strip's vertical branch is, since that branch ends at the
        // top of the strip's bottom icon.
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (Fastgo.getContext().getResources().getDimension(R.dimen.grid_150)));
        mLayoutParams.addRule(BELOW, 2000 + 184);
        mLayoutParams.leftMargin = 2 * (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        mLayoutParams.rightMargin = 2 * (int) Fastgo.getContext().getResources().getDimension(R.dimen.margin);
        mLayoutParams.topMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.dp_10);
        mLayoutParams.bottomMargin = (int) Fastgo.getContext().getResources().getDimension(R.dimen.dp_10);
        addView(mFlowView, mLayoutParams);
        mChilds.add(mFlowView);

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(CENTER_HORIZONTAL);
        mLayoutParams.addRule(BELOW, 2000 + 185);
        // Centred under the strip, whose side margins are equal, so this label lines up with the
        // vertical branch at the strip's middle.
        addView(mBChildInfo, mLayoutParams);
        mChilds.add(mBChildInfo);

        mTLSignTextView = mTLChildInfo.findViewById(R.id.tv_sign);
        mTRSignTextView = mTRChildInfo.findViewById(R.id.tv_sign);
        mBSignTextView = mBChildInfo.findViewById(R.id.tv_sign);
        mTLValueTextView = mTLChildInfo.findViewById(R.id.tv_value);
        mTRValueTextView = mTRChildInfo.findViewById(R.id.tv_value);
        mBValueTextView = mBChildInfo.findViewById(R.id.tv_value);

        // All three sign texts start empty until callers set them.
        mTLSignTextView.setText("");
        mTRSignTextView.setText("");
        mBSignTextView.setText("");
    }



    /**
     * Takes one of the six FLOW_DIRECTION values. Before the strip's first draw it holds no paths,
     * and the call does nothing.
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
    public TextView getTLSignTV() {
        return mTLSignTextView;
    }

    public TextView getTRSignTV() {
        return mTRSignTextView;
    }
    public TextView getBSignTV() {
        return mBSignTextView;
    }
    public TextView getTLValueTV() {
        return mTLValueTextView;
    }

    public TextView getTRValueTV() {
        return mTRValueTextView;
    }
    public TextView getBValueTV() {
        return mBValueTextView;
    }
    /**
     * Falls back to false if the strip is missing; otherwise it reports the strip's flag, which
     * only stops start from launching new runs.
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

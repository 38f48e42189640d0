/*
 * Looks up the views of one chart card from a BaseViewHolder and draws whatever an
 * ItemChartDatasManager currently holds. Calls go setViewHolder, then initView to find the views
 * and hook up the range tabs, then updateView whenever the manager's range, date or data change. A
 * tab tap writes the new index into the manager and calls chartSelected on the listener.
 * updateView fills the tabs, the date text and the totals, and shows a line chart for DAY or a bar
 * chart for any other range, with the empty view standing in when there is nothing to plot.
 */
package calremex.zallavia.com.module_main.utils.chartUtils;

import com.google.android.material.tabs.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

import calremex.zallavia.com.module_main.R;

public class ItemChartViewsManager {
    /**
     * Set by setViewHolder. The view fields below stay null until initView runs, and later methods
     * null-check most of them.
     */
    private BaseViewHolder mHelper;
    private TabLayout mRangeTl;
    private TextView mTimeTV;
    private TextView mUnitTV;
    private RelativeLayout mTimeRl;
    private LineChart mLineChart;
    private BarChart mBarChart;
    private ItemChartDatasManager mChartManager;
    private LinearLayout mEmptyLL;
    private TextView mTotalSignTV;
    private TextView mTotalValueTV;

    public void setViewHolder(BaseViewHolder helper, ItemChartDatasManager manager) {
        mHelper = helper;
        mChartManager = manager;
    }

    public void initView() {
        if (mHelper == null) return;
        mRangeTl = mHelper.getView(R.id.tl_range);
        mTimeRl = mHelper.getView(R.id.rl_time);

        mTimeTV = mHelper.getView(R.id.tv_time);
        mUnitTV = mHelper.getView(R.id.tv_value_unit);
        mLineChart = mHelper.getView(R.id.chart_line);
        mBarChart = mHelper.getView(R.id.chart_bar);
        mTotalSignTV = mHelper.getView(R.id.tv_sign_gen);
        mTotalValueTV = mHelper.getView(R.id.tv_value_gen);
        mEmptyLL = mHelper.getView(R.id.ll_empty);

        // A single space makes the charts show a blank message; the ll_empty view is shown in its
        // place.
        mLineChart.setNoDataText(" ");
        mBarChart.setNoDataText(" ");

        // The tab position becomes the manager's range index, so the tab order must match the
        // DAY..TOTAL constants. Reselecting a tab or leaving one does nothing.
        mRangeTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mChartManager != null) {
                    mChartManager.selectedIndex(tab.getPosition());
                }
                if (mOnChartSelectedListener != null) {
                    mOnChartSelectedListener.chartSelected();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void updateView() {
        if (mChartManager == null) return;
        if (mRangeTl != null) {
            // Tabs are built only once, from the manager's selection list, while the layout still
            // has none.
            if (mRangeTl.getTabCount() == 0) {
                for (ItemChartDatasManager.ItemSelection item : mChartManager.getSelectionItemList()) {
                    mRangeTl.addTab(mRangeTl.newTab().setText(item.getTitle()));
                }
            }
            // Moves the visible tab to the manager's index. If this changes the selection, the
            // listener from initView fires, writes the same index back and calls chartSelected
            // again.
            if (mRangeTl.getTabCount() > mChartManager.getSelectedIndex()) {
                TabLayout.Tab tab = mRangeTl.getTabAt(mChartManager.getSelectedIndex());
                tab.select();
            }
        }
        if (mTimeTV != null) {
            mTimeTV.setText(mChartManager.getSelectedDateDesc());
        }
        // TOTAL has no per-period date to step through, so the date row is hidden for it.
        mHelper.setVisible(R.id.rl_time, mChartManager.getSelectedIndex() != ItemChartDatasManager.TOTAL);

        updateChartData();
    }

    /**
     * With no data, shows the empty view. Otherwise DAY is drawn on the line chart and every other
     * index on the bar chart, and the total label and value are filled from the same data.
     */
    private void updateChartData() {
        if (mChartManager == null || mLineChart == null || mBarChart == null) {
            if (mEmptyLL != null) {
                mEmptyLL.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (mChartManager.getChartData() == null) {
            mLineChart.setVisibility(View.GONE);
            mBarChart.setVisibility(View.GONE);
            if (mEmptyLL != null) {
                mEmptyLL.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (mChartManager.getSelectedIndex() == ItemChartDatasManager.DAY) {
            updateLineChartData();
        } else {
            updateBarChartData();
        }
        if (mTotalSignTV != null) {
            // The unit is added in brackets only when it is not blank; for example, the total text
            // followed by a unit of kWh becomes "text(kWh)". A blank total value is shown as "-".
            mTotalSignTV.setText(mChartManager.getTotalText() +
                    (StringUtils.isTrimEmpty(mChartManager.getChartData().getTotalUnit()) ? "" : "(" + mChartManager.getChartData().getTotalUnit() + ")"));
        }
        if (mTotalValueTV != null) {
            mTotalValueTV.setText(StringUtils.isTrimEmpty(mChartManager.getChartData().getTotal()) ? "-" : mChartManager.getChartData().getTotal());
        }
    }

    private void updateLineChartData() {
        mLineChart.setVisibility(View.VISIBLE);
        mBarChart.setVisibility(View.GONE);
        ChartUtils.clearData(mLineChart);
        // Rounds the axis position to an index and shows the time of that data point; for example,
        // 2.4 becomes index 2, the third point. Positions outside the list, or missing data, give
        // an empty label.
        IndexAxisValueFormatter xIndexAxisValueFormatter = new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                int index = Math.round(value);
                if (mChartManager.getChartData() != null) {
                    if (mChartManager.getChartData().getStatisticOutputList() != null && index >= 0 && mChartManager.getChartData().getStatisticOutputList().size() > 0 && mChartManager.getChartData().getStatisticOutputList().size() > index) {
                        return mChartManager.getChartData().getStatisticOutputList().get(index).getTime();
                    } else {
                        return "";
                    }
                }
                return "";
            }
        };
        ChartUtils.setXIndexAxisValueFormatter(xIndexAxisValueFormatter);
        // Y labels always show two decimals, so 3 is shown as 3.00. Both formatters are passed to
        // ChartUtils before the chart is styled and filled.
        ChartUtils.setYIndexAxisValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("0.00").format(value);
            }
        });
        ChartUtils.setLineChartStyle(mLineChart, mChartManager.getThemeColor(), 6);
        // A missing or empty list hides the chart and shows the empty view.
        if (mChartManager.getChartData().getStatisticOutputList() == null || mChartManager.getChartData().getStatisticOutputList().size() == 0) {
            if (mEmptyLL != null) {
                mEmptyLL.setVisibility(View.VISIBLE);
            }
            mLineChart.setVisibility(View.GONE);
        } else {
            if (mEmptyLL != null) {
                mEmptyLL.setVisibility(View.GONE);
            }
            ChartUtils.setLineChartData(mLineChart, ChartUtils.translateData(mChartManager.getChartData().getStatisticOutputList()), true, mChartManager.getThemeColor(), mChartManager.getChartData().getListUnit());
            mLineChart.invalidate();
        }
        if (mUnitTV != null) {
            // The unit comes from the list unit, not the total unit. It is shown in brackets, or
            // as "-" when blank.
            mUnitTV.setText(mChartManager.getChartData() == null || StringUtils.isTrimEmpty(mChartManager.getChartData().getListUnit()) ? "-" : "(" + mChartManager.getChartData().getListUnit() + ")");
        }
    }

    /**
     * Follows the same steps as the line chart, but draws the bar chart and also passes
     * getPreStr's prefix, which is non-null only for MONTH and YEAR.
     */
    private void updateBarChartData() {
        mLineChart.setVisibility(View.GONE);
        mBarChart.setVisibility(View.VISIBLE);
        ChartUtils.clearData(mBarChart);
        IndexAxisValueFormatter xIndexAxisValueFormatter = new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = Math.round(value);
                if (mChartManager.getChartData() != null) {
                    if (mChartManager.getChartData().getStatisticOutputList() != null && index >= 0 && mChartManager.getChartData().getStatisticOutputList().size() > 0 && mChartManager.getChartData().getStatisticOutputList().size() > index) {
                        return mChartManager.getChartData().getStatisticOutputList().get(index).getTime();
                    } else {
                        return "";
                    }
                }
                return "";
            }
        };
        ChartUtils.setXIndexAxisValueFormatter(xIndexAxisValueFormatter);
        ChartUtils.setYIndexAxisValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return new DecimalFormat("0.00").format(value);
            }
        });
        ChartUtils.setBarChartStyle(mBarChart, mChartManager.getThemeColor());
        if (mChartManager.getChartData().getStatisticOutputList() == null || mChartManager.getChartData().getStatisticOutputList().size() == 0) {
            if (mEmptyLL != null) {
                mEmptyLL.setVisibility(View.VISIBLE);
            }
            mBarChart.setVisibility(View.GONE);
        } else {
            if (mEmptyLL != null) {
                mEmptyLL.setVisibility(View.GONE);
            }
            ChartUtils.setBarChartData(mBarChart, ChartUtils.translateData(mChartManager.getChartData().getStatisticOutputList()), mChartManager.getThemeColor(), mChartManager.getChartData().getListUnit(), mChartManager.getPreStr());
        }
        // A new listener is set on every update and replaces the previous one. Returning false
        // passes the touch on to the chart's own handling.
        mBarChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    final Highlight[] highlighted = mBarChart.getHighlighted();
                    if (highlighted != null) {
                        // Allow drag-highlighting only when the touch starts near the current highlight
                        if (Math.abs(highlighted[0].getXPx() - event.getX()) < 100) {
                            mBarChart.setHighlightPerDragEnabled(true);
                        } else {
                            mBarChart.setHighlightPerDragEnabled(false);
                        }
                    }
                }
                return false;
            }
        });
        mBarChart.invalidate();
        if (mUnitTV != null) {
            mUnitTV.setText(mChartManager.getChartData() == null || StringUtils.isTrimEmpty(mChartManager.getChartData().getListUnit()) ? "-" : "(" + mChartManager.getChartData().getListUnit() + ")");
        }
    }


    /**
     * May be null; in that case a tab tap only updates the manager's index.
     */
    private OnChartSelectedListener mOnChartSelectedListener;

    public void setOnChartSelectedListener(OnChartSelectedListener listener) {
        mOnChartSelectedListener = listener;
    }

    /**
     * Callback for the card's owner. chartSelected runs after the manager's index has already
     * changed, so the owner reads the new range from the manager.
     */
    public interface OnChartSelectedListener {
        void chartSelected();

        void chartTach();
    }
}

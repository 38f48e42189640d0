/*
 * Wires a ChartActivity to its layout with ButterKnife. The constructor looks up each view by
 * resource id, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to the activity's handler methods; unbind reverses all of it. The base class binding
 * runs first in the constructor and last in unbind, so its views are available throughout and are
 * cleared only after this class's own. Views that carry a listener are also kept in this class,
 * because unbind needs them to detach the listeners after the activity's fields have been nulled.
 */
package calremex.zallavia.com.module_main.business.chart;

import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity_ViewBinding;

public class ChartActivity_ViewBinding extends XMVPActivity_ViewBinding {
    /**
     * Set in the constructor and nulled at the start of unbind, so it doubles as the marker that
     * tells unbind whether the bindings are still live.
     */
    private ChartActivity target;

    /**
     * Each holder keeps a view whose listener must be removed in unbind. The last five (cancel,
     * confirm, back, forward, close) have no activity field, so these holders are the only
     * references to them here.
     */
    private View viewTime;
    private View viewSignType;
    private View viewTypeOut;
    private View viewTypeCb0;
    private View viewTypeCb1;
    private View viewTypeCb2;
    private View viewTypeCb3;
    private View viewTypeCb4;
    private View viewTypeCb5;
    private View viewTypeCb6;
    private View viewTypeCb7;
    private View viewTypeCb8;
    private View viewTypeCb9;
    private View viewCancel;
    private View viewConfirm;
    private View viewBack;
    private View viewForward;
    private View viewClose;

    @UiThread
    public ChartActivity_ViewBinding(ChartActivity target) {
        // Searches from the window's decor view so that any id in the activity's whole view tree
        // is found. It must run after the content view is set, otherwise every required lookup
        // below throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChartActivity_ViewBinding(final ChartActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field if the id is
        // missing or the view is not of the given class. A layout change that drops any of these
        // ids therefore fails here at bind time, rather than later with a NullPointerException.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.tl_range, "field 'mLayout'", TabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chart_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mUnitTV = Utils.findRequiredViewAsType(source, R.id.tv_value_unit, "field 'mUnitTV'", TextView.class);
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'mLineChart'", LineChart.class);
        target.mBarChart = Utils.findRequiredViewAsType(source, R.id.barchart, "field 'mBarChart'", BarChart.class);
        target.mViewGroupForChart = Utils.findRequiredViewAsType(source, R.id.view_chart, "field 'mViewGroupForChart'", ViewGroup.class);
        target.mViewGroupForNoData = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'mViewGroupForNoData'", ViewGroup.class);
        target.mTvNoDta = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'mTvNoDta'", TextView.class);
        // For views that are both a field and a click target, the lookup and the cast are separate
        // steps. The same view object ends up in the field, in the holder, and as the listener's
        // owner, and the description names the method too, so an error message points at both.
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTimeTV' and method 'clickTime'");
        target.mTimeTV = Utils.castView(view, R.id.tv_time, "field 'mTimeTV'", TextView.class);
        viewTime = view;
        // DebouncingOnClickListener ignores clicks on every such listener until a runnable it
        // posts to the view has run. A quick double tap therefore calls clickTime once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTime();
            }
        });
        target.mTimeRl = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'mTimeRl'", LinearLayout.class);
        target.mTotalSignTV = Utils.findRequiredViewAsType(source, R.id.tv_totalSign, "field 'mTotalSignTV'", TextView.class);
        target.mTotalValueTV = Utils.findRequiredViewAsType(source, R.id.tv_totalValue, "field 'mTotalValueTV'", TextView.class);
        target.mTotalrl = Utils.findRequiredViewAsType(source, R.id.rl_total, "field 'mTotalrl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_sign_type, "field 'mTypeTV' and method 'typeClick'");
        target.mTypeTV = Utils.castView(view, R.id.tv_sign_type, "field 'mTypeTV'", TextView.class);
        viewSignType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.typeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_view_type, "field 'mTypeViewRl' and method 'clickTypeOut'");
        target.mTypeViewRl = Utils.castView(view, R.id.rl_view_type, "field 'mTypeViewRl'", RelativeLayout.class);
        viewTypeOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // clickTypeOut receives the clicked view itself, which for this listener is always
                // the view bound to mTypeViewRl.
                target.clickTypeOut(v);
            }
        });
        // The ten checkboxes cb_type_0 to cb_type_9 all call the same clickTypeItem, which tells
        // them apart by its CheckBox argument. Adding another one needs a field, a holder, a block
        // like this one and two lines in unbind.
        view = Utils.findRequiredView(source, R.id.cb_type_0, "field 'typeCb0' and method 'clickTypeItem'");
        target.typeCb0 = Utils.castView(view, R.id.cb_type_0, "field 'typeCb0'", CheckBox.class);
        viewTypeCb0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked View to CheckBox and throws IllegalStateException
                // naming doClick and clickTypeItem if it is not one. Because this listener sits on
                // a CheckBox, the cast holds.
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_1, "field 'typeCb1' and method 'clickTypeItem'");
        target.typeCb1 = Utils.castView(view, R.id.cb_type_1, "field 'typeCb1'", CheckBox.class);
        viewTypeCb1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_2, "field 'typeCb2' and method 'clickTypeItem'");
        target.typeCb2 = Utils.castView(view, R.id.cb_type_2, "field 'typeCb2'", CheckBox.class);
        viewTypeCb2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_3, "field 'typeCb3' and method 'clickTypeItem'");
        target.typeCb3 = Utils.castView(view, R.id.cb_type_3, "field 'typeCb3'", CheckBox.class);
        viewTypeCb3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_4, "field 'typeCb4' and method 'clickTypeItem'");
        target.typeCb4 = Utils.castView(view, R.id.cb_type_4, "field 'typeCb4'", CheckBox.class);
        viewTypeCb4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_5, "field 'typeCb5' and method 'clickTypeItem'");
        target.typeCb5 = Utils.castView(view, R.id.cb_type_5, "field 'typeCb5'", CheckBox.class);
        viewTypeCb5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_6, "field 'typeCb6' and method 'clickTypeItem'");
        target.typeCb6 = Utils.castView(view, R.id.cb_type_6, "field 'typeCb6'", CheckBox.class);
        viewTypeCb6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_7, "field 'typeCb7' and method 'clickTypeItem'");
        target.typeCb7 = Utils.castView(view, R.id.cb_type_7, "field 'typeCb7'", CheckBox.class);
        viewTypeCb7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_8, "field 'typeCb8' and method 'clickTypeItem'");
        target.typeCb8 = Utils.castView(view, R.id.cb_type_8, "field 'typeCb8'", CheckBox.class);
        viewTypeCb8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_type_9, "field 'typeCb9' and method 'clickTypeItem'");
        target.typeCb9 = Utils.castView(view, R.id.cb_type_9, "field 'typeCb9'", CheckBox.class);
        viewTypeCb9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeItem(Utils.castParam(v, "doClick", 0, "clickTypeItem", 0, CheckBox.class));
            }
        });
        // From here on, the views have no activity field, so they are only fetched, kept in a
        // holder and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickTypeCancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'clickTypeConfirm'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTypeConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'previousClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previousClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_forward, "method 'nextClick'");
        viewForward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing the member, so the rest of the method can
        // still null the activity's fields.
        ChartActivity target = this.target;
        // A second unbind finds target null and stops here. Without this check it would reach the
        // holders below, which are already null, and fail with a NullPointerException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields drops the activity's references to its views, so none of the bound
        // views stays reachable through the activity after unbinding.
        target.mLayout = null;
        target.mRecyclerView = null;
        target.mUnitTV = null;
        target.mLineChart = null;
        target.mBarChart = null;
        target.mViewGroupForChart = null;
        target.mViewGroupForNoData = null;
        target.mTvNoDta = null;
        target.mTimeTV = null;
        target.mTimeRl = null;
        target.mTotalSignTV = null;
        target.mTotalValueTV = null;
        target.mTotalrl = null;
        target.mTypeTV = null;
        target.mTypeViewRl = null;
        target.typeCb0 = null;
        target.typeCb1 = null;
        target.typeCb2 = null;
        target.typeCb3 = null;
        target.typeCb4 = null;
        target.typeCb5 = null;
        target.typeCb6 = null;
        target.typeCb7 = null;
        target.typeCb8 = null;
        target.typeCb9 = null;

        // Each anonymous listener captures the final target. Removing the listener keeps a view
        // that outlives the binding from holding the activity reachable, and nulling the holder
        // then drops this binding's reference to the view.
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewSignType.setOnClickListener(null);
        viewSignType = null;
        viewTypeOut.setOnClickListener(null);
        viewTypeOut = null;
        viewTypeCb0.setOnClickListener(null);
        viewTypeCb0 = null;
        viewTypeCb1.setOnClickListener(null);
        viewTypeCb1 = null;
        viewTypeCb2.setOnClickListener(null);
        viewTypeCb2 = null;
        viewTypeCb3.setOnClickListener(null);
        viewTypeCb3 = null;
        viewTypeCb4.setOnClickListener(null);
        viewTypeCb4 = null;
        viewTypeCb5.setOnClickListener(null);
        viewTypeCb5 = null;
        viewTypeCb6.setOnClickListener(null);
        viewTypeCb6 = null;
        viewTypeCb7.setOnClickListener(null);
        viewTypeCb7 = null;
        viewTypeCb8.setOnClickListener(null);
        viewTypeCb8 = null;
        viewTypeCb9.setOnClickListener(null);
        viewTypeCb9 = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewForward.setOnClickListener(null);
        viewForward = null;
        viewClose.setOnClickListener(null);
        viewClose = null;

        // The base class clears its own bindings last, the reverse of the constructor, where it
        // bound first.
        super.unbind();
    }
}

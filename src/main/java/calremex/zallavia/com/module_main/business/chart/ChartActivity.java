/*
 * Shows statistics for a plant or device as a line chart or a bar chart, as the view half of an
 * MVP pair with ChartPresenter. The plant id, device id and an ItemChartDatasManager arrive
 * through ARouter injection and are handed to the presenter in initData. After that, the presenter
 * drives the screen through the ChartContract.View callbacks such as updateView, showLineData,
 * showBarData, showTypeView and selectedDate. The manager is state both sides read. Its selected
 * index 0 pairs with the chart info that showLineData draws, and every other index pairs with the
 * chart data that showBarData draws.
 */
package calremex.zallavia.com.module_main.business.chart;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.zyyoona7.popup.EasyPopup;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.ChartTypeEntity;
import calremex.zallavia.com.module_main.model.entity.chart.TypeModel;
import calremex.zallavia.com.module_main.utils.chartUtils.ChartUtils;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

/**
 * Registered with ARouter under this path, which is how callers open it with the autowired extras.
 */
@Route(path = "/module_main/business/home/chart")
public class ChartActivity extends XMVPActivity<ChartPresenter> implements ChartContract.View, OnChartValueSelectedListener {
    @BindView(R2.id.mLayout)
    TabLayout mLayout;
    @BindView(R2.id.mLineChart)
    LineChart mLineChart;
    @BindView(R2.id.mBarChart)
    BarChart mBarChart;
    @BindView(R2.id.mTimeRl)
    LinearLayout mTimeRl;
    @BindView(R2.id.mTimeTV)
    TextView mTimeTV;
    @BindView(R2.id.mViewGroupForChart)
    ViewGroup mViewGroupForChart;
    @BindView(R2.id.mViewGroupForNoData)
    ViewGroup mViewGroupForNoData;
    @BindView(R2.id.mTotalSignTV)
    TextView mTotalSignTV;
    @BindView(R2.id.mTotalValueTV)
    TextView mTotalValueTV;
    @BindView(R2.id.mTypeTV)
    TextView mTypeTV;
    @BindView(R2.id.mTypeViewRl)
    RelativeLayout mTypeViewRl;
    /**
     * Deserialised from the Intent's manager extra; it stays null if no SerializationService is
     * registered, and updateView then returns without adding tabs.
     */
    @Autowired
    ItemChartDatasManager manager;
    @BindView(R2.id.typeCb0)
    CheckBox typeCb0;
    @BindView(R2.id.typeCb1)
    CheckBox typeCb1;
    @BindView(R2.id.typeCb2)
    CheckBox typeCb2;
    @BindView(R2.id.typeCb3)
    CheckBox typeCb3;
    @BindView(R2.id.typeCb4)
    CheckBox typeCb4;
    @BindView(R2.id.typeCb5)
    CheckBox typeCb5;
    @BindView(R2.id.typeCb6)
    CheckBox typeCb6;
    @BindView(R2.id.typeCb7)
    CheckBox typeCb7;
    @BindView(R2.id.typeCb8)
    CheckBox typeCb8;
    @BindView(R2.id.typeCb9)
    CheckBox typeCb9;
    @BindView(R2.id.mUnitTV)
    TextView mUnitTV;
    @BindView(R2.id.mTotalrl)
    RelativeLayout mTotalrl;
    @BindView(R2.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created on the first showChartTypes call and reused afterwards.
     */
    ChartTypeAdapter mChartTypeAdapter;
    @BindView(R2.id.mTvNoDta)
    TextView mTvNoDta;
    /**
     * -1 remains when the Intent has no plantId extra, and that value goes to the presenter
     * unchanged.
     */
    @Autowired
    long plantId = -1;
    /**
     * Same default rule as plantId.
     */
    @Autowired
    long deviceId = -1;

    /**
     * Shared by both charts' x axes; built in initChartView and passed into the styled setup in
     * showLineData and showBarData.
     */
    private IndexAxisValueFormatter mAxisValueFormatter;
    /**
     * Shown when a chart value is tapped.
     */
    private EasyPopup mMorePopup;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_chart;
    }

    /**
     * The status bar is styled by hand in initWindow instead.
     */
    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    /**
     * Lays out the chart-type RecyclerView as one horizontal row, then prepares the window, tabs,
     * charts and popup. The tab listener is registered here, so tab selections made later reach
     * the presenter.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState){
        super.initView(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
        mPresenter.updateLanguage();
        initWindow();
        initTabLayout();
        initChartView();
        initPopView();
    }

    void initWindow(){
        Window window = getWindow();
        // Translucent status must be cleared for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏为白色
        window.setStatusBarColor(Fastgo.getContext().getResources().getColor(R.color.white));
        // Resets any fullscreen or light-status flags to the default visible state.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Resets both charts to their default styles and makes this activity their selection listener.
     */
    void initChartView(){
        ChartUtils.clearData(mLineChart);
        ChartUtils.setLineChartStyle(mLineChart);
        ChartUtils.clearData(mBarChart);
        ChartUtils.setBarChartStyle(mBarChart);
        mAxisValueFormatter = new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rounding turns the axis float into an index for the presenter's label lookup,
                // e.g. 2.4 gives 2 and 2.5 gives 3.
                int i = Math.round(value);
                return mPresenter.getXAxisName(i);
            }
        };
        mLineChart.setOnChartValueSelectedListener(this);
        mBarChart.setOnChartValueSelectedListener(this);

    }

    /**
     * The tab position is the selection index sent to the presenter. Scrollable mode fits any
     * number of tabs from the manager.
     */
    void initTabLayout(){
        mLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mPresenter.selectIndex(tab.getPosition());
                // Only tab 0 shows the type button and the chart-type row, and only then is the
                // tag list refreshed.
                mTypeTV.setVisibility(tab.getPosition() == 0 ?  View.VISIBLE :  View.GONE);
                mRecyclerView.setVisibility(tab.getPosition() == 0 ?  View.VISIBLE :  View.GONE);
                if (tab.getPosition() == 0){
                    mPresenter.showChartTags();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Passes the values filled in by ARouter injection; if no extras were present, the ids are
        // still -1.
        mPresenter.initData(plantId,deviceId,manager);
        mTvNoDta.setText(Fastgo.getContext().getString(R.string.暂无数据));
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app component and injects this activity.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * Builds the popup that onValueSelected shows. Its content view needs no setup, so the view
     * listener is empty.
     */
    void initPopView(){
        mMorePopup = EasyPopup.create().setContentView(this, R.layout.layout_login_more_action)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.4f)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                    }
                })
                .apply();;
    }

    @Override
    public void updateView() {
        // Without a manager there are no selection items to turn into tabs and no date to show.
        if (this.manager==null)return;
          if (mLayout!=null)
              for (ItemChartDatasManager.ItemSelection home : this.manager.getSelectionItemList()) {
                  // One tab is added per selection item, in list order, so a tab's position equals
                  // the item's index. With the Material TabLayout, adding the first tab to an
                  // empty layout selects it, which fires the listener from initTabLayout for
                  // position 0.
                  mLayout.addTab(mLayout.newTab().setText(home.getTitle()));
              }
        updateTimeView();
    }

    @Override
    public void updateTimeView() {
        if (mTimeRl!=null)
            mTimeRl.setVisibility(this.manager.getSelectedIndex()==3? View.GONE:View.VISIBLE);
          if (  mTimeTV!=null)
              mTimeTV.setText(manager.getSelectedDateDesc());
    }

    /**
     * Index 0 reads totals from the chart info, and any other index reads them from the chart
     * data. Example: index 1, with a chart-data total of 12.5 and unit X, gives the index-1 string
     * followed by (X): and a value of 12.5. A blank total shows -, and absent data shows --.
     */
    @Override
    public void updateTotalView() {
        String desc = "";
        switch (this.manager.getSelectedIndex()){
            case 0: desc = Fastgo.getContext().getString(R.string.当日发电量);break;
            case 1:desc = Fastgo.getContext().getString(R.string.当月发电量);break;
            case 2:desc = Fastgo.getContext().getString(R.string.当年发电量);break;
            case 3:desc = Fastgo.getContext().getString(R.string.累计发电量);break;
        }
        if (this.manager.getSelectedIndex()==0) {
            if (this.manager.getChartInfo() != null) {
                mTotalSignTV.setText(desc + (StringUtils.isTrimEmpty(this.manager.getChartInfo().getTotalUnit()) ? "" : "(" + this.manager.getChartInfo().getTotalUnit() + ")") + ":");
                mTotalValueTV.setText(StringUtils.isTrimEmpty(this.manager.getChartInfo().getTotal())? "-" : manager.getChartInfo().getTotal());
            }else {
                mTotalSignTV.setText(desc + ":");
                mTotalValueTV.setText("--");
            }
        }else {
            if (this.manager.getChartData() != null) {
                mTotalSignTV.setText(desc + (StringUtils.isTrimEmpty(this.manager.getChartData().getTotalUnit()) ? "" : "(" + this.manager.getChartData().getTotalUnit() + ")") + ":");
                mTotalValueTV.setText(StringUtils.isTrimEmpty(this.manager.getChartData().getTotal())? "-" : manager.getChartData().getTotal());
            }else {
                mTotalSignTV.setText(desc + ":");
                mTotalValueTV.setText("--");
            }
        }
    }

    @Override
    public void showTypeView(List<TypeModel> types) {
        // Type check boxes sit in two columns; ll_type_right is the right-hand column's container.
        View typeTar = findViewById(R.id.ll_type_right);
        // Up to three types use the left column's boxes, typeCb0 to typeCb4, and the right column
        // container is hidden.
        if (types.size() <= 3){
            typeTar.setVisibility(View.GONE);
            CheckBox[] cbs = new CheckBox[]{typeCb0, typeCb1, typeCb2, typeCb3, typeCb4};
            for (int i = 0; i < cbs.length; i++) {
                CheckBox cb = cbs[i];
                if (i < types.size()){
                    TypeModel typeModel = types.get(i);
                    cb.setText(types.get(i).getName());
                    cb.setChecked(typeModel.isSelected());
                    // The tag carries the TypeModel back to clickTypeItem.
                    cb.setTag(typeModel);
                    cb.setVisibility(View.VISIBLE);
                }
                else{
                    // Surplus boxes are hidden; boxes in use are made visible again above.
                    cb.setVisibility(View.GONE);
                }
            }
        }else{
            typeTar.setVisibility(View.VISIBLE);
            // Boxes alternate between the left and right columns, filling rows of two. Type 0 goes
            // to typeCb0, type 1 to typeCb5, type 2 to typeCb1 and so on. Types beyond the tenth
            // are not shown.
            CheckBox[] cbs = new CheckBox[]{typeCb0,typeCb5, typeCb1, typeCb6, typeCb2,typeCb7, typeCb3,typeCb8, typeCb4,typeCb9};
            for (int i = 0; i < cbs.length; i++) {
                CheckBox cb = cbs[i];
                if (i < types.size()){
                    TypeModel typeModel = types.get(i);
                    cb.setText(typeModel.getName());
                    cb.setChecked(typeModel.isSelected());
                    cb.setTag(typeModel);
                    cb.setVisibility(View.VISIBLE);
                }
                else{
                    cb.setVisibility(View.GONE);
                }
            }

        }
        // The overlay stays visible until cancel or confirm hides it.
        this.mTypeViewRl.setVisibility(View.VISIBLE);
    }

    @OnClick(R2.id.import_action_cancel)
    void clickTypeCancel(){
        mPresenter.clickTypeCancel();
        this.mTypeViewRl.setVisibility(View.GONE);
    }

    @OnClick(R2.id.import_action_search)
    void clickTypeConfirm(){
        mPresenter.clickTypeConfirm();
        this.mTypeViewRl.setVisibility(View.GONE);
        // showChartTags runs only after the presenter has applied the confirmation.
        mPresenter.showChartTags();
    }

    /**
     * The presenter returns a non-blank message when it rejects the change. The box is then
     * unchecked and the message is shown as an error toast.
     */
    @OnClick({R2.id.typeCb0,R2.id.typeCb1,R2.id.typeCb2,R2.id.typeCb3,R2.id.typeCb4,R2.id.typeCb5,R2.id.typeCb6,R2.id.typeCb7,R2.id.typeCb8,R2.id.typeCb9})
    void clickTypeItem(CheckBox cb){
        String msg = mPresenter.selectedType((TypeModel) cb.getTag(),cb.isChecked());
        if (!StringUtils.isTrimEmpty(msg)) {
            cb.setChecked(false);
            XToast.error(msg);
        }
    }

    /**
     * Binding a listener makes the overlay background clickable, so taps on it are consumed
     * without closing the panel or reaching views behind it.
     */
    @OnClick(R2.id.mTypeViewRl)
    void clickTypeOut(View view){

    }

    /**
     * Plots every series of the chart info on the line chart, but requires only that the first
     * series has points; otherwise it falls back to the no-data view.
     */
    @Override
    public void showLineData(){

        if (this.manager.getChartInfo()==null
                ||this.manager.getChartInfo().getPowerStatisticOutputs()==null
                ||this.manager.getChartInfo().getPowerStatisticOutputs().size()==0
                ||this.manager.getChartInfo().getPowerStatisticOutputs().get(0).getStatisticOutputList()==null
                ||this.manager.getChartInfo().getPowerStatisticOutputs().get(0).getStatisticOutputList().size()==0){
            // Both charts and their container are hidden so only the no-data view shows.
            mLineChart.setVisibility(View.GONE);
            mBarChart.setVisibility(View.GONE);
            mViewGroupForChart.setVisibility(View.GONE);
            mViewGroupForNoData.setVisibility(View.VISIBLE);
            updateTotalView();
        }else{
            statusNormal();
            mLineChart.setVisibility(View.VISIBLE);
            mBarChart.setVisibility(View.GONE);
            ChartUtils.clearData(mLineChart);
            // Styling uses the formatter from initChartView and the manager's theme colour, after
            // the chart has been cleared so no earlier entries remain.
            ChartUtils.setLineChartStyle(mLineChart, this.manager.getThemeColor(),mAxisValueFormatter, 12);
            ChartUtils.setLineChartDatas(mLineChart, this.manager.getChartInfo().getPowerStatisticOutputs(), true,this.manager.getTypeColorData(),this.manager.getChartInfo().getUnit());
            // invalidate forces a redraw with the new data.
            mLineChart.invalidate();
        }
        // Totals, the date and the unit label are refreshed whether or not data was found.
        updateTotalView();
        updateTimeView();
        // The unit shows as (unit), or as nothing when the chart info or its unit is missing or
        // blank.
        mUnitTV.setText(this.manager.getChartInfo() == null || StringUtils.isTrimEmpty(this.manager.getChartInfo().getUnit())?"": "("+this.manager.getChartInfo().getUnit() + ")");
    }

    /**
     * Bar counterpart of showLineData, driven by the chart data's statistic list, which
     * translateData converts before plotting. An empty list goes through statusEmpty, which hides
     * the chart container rather than each chart.
     */
    @Override
    public void showBarData(){
        if (this.manager.getChartData()==null
                ||this.manager.getChartData().getStatisticOutputList()==null
                ||this.manager.getChartData().getStatisticOutputList().size()==0){
            statusEmpty();
        }else{
            statusNormal();
            mLineChart.setVisibility(View.GONE);
            mBarChart.setVisibility(View.VISIBLE);
            ChartUtils.clearData(mBarChart);
            ChartUtils.setBarChartStyle(mBarChart, this.manager.getThemeColor(),mAxisValueFormatter);
            ChartUtils.setBarChartData(mBarChart, ChartUtils.translateData(this.manager.getChartData().getStatisticOutputList()),this.manager.getThemeColor(), this.manager.getChartData().getListUnit(), manager.getPreStr());
            mBarChart.invalidate();
        }
        updateTotalView();
        updateTimeView();
        // Uses the list unit, matching the unit passed to setBarChartData.
        mUnitTV.setText(this.manager.getChartData() == null || StringUtils.isTrimEmpty(this.manager.getChartData().getListUnit())?"": "("+this.manager.getChartData().getListUnit() + ")");
    }

    /**
     * The date tap and the previous, next and type buttons only forward to the presenter.
     */
    @OnClick(R2.id.mTimeTV)
    void clickTime() {
        mPresenter.selectedChartDate();
    }

    @OnClick(R2.id.previousImg)
    void previousClick() {
         mPresenter.selectedChartPreviousDate();
    }

    @OnClick(R2.id.nextImg)
    void nextClick() {
        mPresenter.selectedChartNextDate();
    }

    @OnClick(R2.id.mTypeTV)
    void typeClick() {
        mPresenter.clickType();
    }

    /**
     * Opens a wheel picker whose three flags enable the year, month and day wheels; hour, minute
     * and second are always off. Calendar months are zero-based, so the two set calls give the
     * first day of the start year and the last day of the end year. The wheel starts at the
     * current date, not the chart's selected date, and the picked Date goes to the presenter.
     */
    @Override
    public void selectedDate(boolean yearDialog, boolean monthDialog, boolean dayDialog){
       TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mPresenter.selectedDate(date);
            }
        });
       Calendar startDate = Calendar.getInstance();
       startDate.set(2000, 0, 1);
       Calendar endDate = Calendar.getInstance();
       endDate.set(2049, 11, 31);
       Calendar selectedDate = Calendar.getInstance();
       Date sDate = new Date();
       selectedDate.setTime(sDate);
       builder.setRangDate(startDate, endDate);
       builder.setType(new boolean[]{yearDialog,monthDialog,dayDialog, false, false, false});
       builder.setDate(selectedDate);
       builder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
       builder.setCancelText(Fastgo.getContext().getString(R.string.取消));

       String year = "";
       String month = "";
       String day = "";
       String hour = "";
       String minute = "";
       String second = "";
       builder.setLabel(year, month, day, hour, minute, second);

       TimePickerView dialog = builder.build();
       dialog.show();
    }

    /**
     * Closing goes through the presenter rather than finishing directly.
     */
    @OnClick(R2.id.mCloseImg)
    void close() {
        mPresenter.viewWillFinish();
    }

    /**
     * Returns the given index to the caller under chart_index_pos with result code
     * Config.RESULT_CHART, then closes.
     */
    @Override
    public void finishChart(int index){
        Intent intent = new Intent();
        intent.putExtra("chart_index_pos",index);
        setResult(Config.RESULT_CHART,intent);
        finish();
    }

    /**
     * Error dialog that back presses and outside touches cannot cancel, so a button must be
     * chosen. The first button retries through loadData; the second closes the screen.
     */
    @Override
    public void errorTip(){
       final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(R.string.获取失败))
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(NormalDialog.STYLE_TWO)
                .btnNum(2)
                .titleTextSize(23);

        dialog.btnText(Fastgo.getContext().getString(R.string.刷新), Fastgo.getContext().getString(R.string.退出));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(),R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        mPresenter.loadData();
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * Hides the chart container, sets the no-data message, shows the no-data group and refreshes
     * the totals.
     */
    @Override
    public void statusEmpty() {
        mViewGroupForChart.setVisibility(View.GONE);
        TextView tips = (TextView) mViewGroupForNoData.findViewById(R.id.error_message);
        tips.setText(Fastgo.getContext().getString(R.string.暂无数据));
        mViewGroupForNoData.setVisibility(View.VISIBLE);
        updateTotalView();
    }
    @Override
    public void statusNormal() {
        mViewGroupForChart.setVisibility(View.VISIBLE);
        mViewGroupForNoData.setVisibility(View.GONE);
    }

    /**
     * Tapping any point on either chart opens the popup; the entry and the highlight are not used.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        mMorePopup.showAtAnchorView();
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Reuses the adapter after the first call, then notifyDataSetChanged redraws the row with the
     * new list.
     */
    @Override
    public void showChartTypes(List<ChartTypeEntity> types) {
        if (mChartTypeAdapter==null){
            mChartTypeAdapter = new ChartTypeAdapter(types);
            mRecyclerView.setAdapter(mChartTypeAdapter);
        }else{
            mChartTypeAdapter.setNewData(types);
            mChartTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts on the event_code_local_update tag with an empty payload, so RxBus subscribers to
        // that tag learn this screen has closed.
        RxBus.get().post("event_code_local_update","");
    }
}

/*
 * Binds a list of plant-detail rows to their layouts, choosing the layout and the setup step from
 * each entry's item type. The constructor maps each type number to a layout and registers
 * clickable child views. convert() then casts the entry's data to the class that type expects and
 * fills the row. Some setup steps keep the last bound pie charts and flow-chart views in fields,
 * and one chart-views manager is shared by every chart row. The host drives that chart row through
 * updateChartDatas and setChartSelectedListener, and calls destory to release the kept flow
 * charts.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.github.mikephil.charting.charts.PieChart;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_common.utils.Utils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.configuration.GlideRequest;
import calremex.zallavia.com.module_main.model.entity.PerData;
import calremex.zallavia.com.module_main.model.entity.PlantEntity;
import calremex.zallavia.com.module_main.model.entity.PlantInfo;
import calremex.zallavia.com.module_main.model.entity.PlantKeyData;
import calremex.zallavia.com.module_main.model.entity.PlantPowerData;
import calremex.zallavia.com.module_main.model.entity.TitleModel;
import calremex.zallavia.com.module_main.model.entity.Weather;
import calremex.zallavia.com.module_main.utils.PlantUtils;
import calremex.zallavia.com.module_main.utils.chartUtils.ChartUtils;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartViewsManager;
import calremex.zallavia.com.module_main.utils.energyFlow.EnergyFlowHelper;
import calremex.zallavia.com.module_main.view.energyFlow.EnergyFlowChartGrid;
import calremex.zallavia.com.module_main.view.energyFlow.EnergyFlowChartLoad;
import calremex.zallavia.com.module_main.view.energyFlow.EnergyFlowChartStorage;

/**
 * Multi-item adapter: the number returned by each PlantEntity's getItemType selects both the
 * layout registered in the constructor and the branch in convert().
 */
public class PlantAdapter extends BaseMultiItemQuickAdapter<PlantEntity, BaseViewHolder> {

    /**
     * One manager serves every chart row; setupChartData points it at whichever holder was bound
     * most recently, so later updates and listeners act on that row.
     */
    private ItemChartViewsManager mChartViewsManager = new ItemChartViewsManager();
    /**
     * Last pie charts drawn by the storage key-data row, compared by identity on each bind so
     * styling is applied once per distinct view.
     */
    private PieChart mGenPieChart, mComPieChart;
    /**
     * Each flow-chart field holds only the most recently bound view of its kind, so destory
     * releases that one view per kind.
     */
    private EnergyFlowChartStorage mEnergyStorageFlowChart;
    private EnergyFlowChartGrid mEnergyGridFlowChart;
    private EnergyFlowChartLoad mEnergyLoadFlowChart;


    /**
     * The data list may be null. Type numbers are plain literals, so a new row type needs a
     * matching layout here and a branch in convert(). Type 15 has a layout but no branch in
     * convert(), so that row shows its layout as inflated.
     */
    public PlantAdapter(@Nullable List<PlantEntity> data) {
        super(data);
        addItemType(1, R.layout.item_plant_details_brief);
        addItemType(2, R.layout.item_plant_details_brief_more);
        addItemType(4, R.layout.item_common_titleview);
        addItemType(9, R.layout.item_plant_details_key_param_storage);
        addItemType(10, R.layout.item_plant_details_key_param_grid);
        addItemType(3, R.layout.item_plant_details_energy_flow_storage);
        addItemType(13, R.layout.item_plant_details_energy_flow_grid);
        addItemType(14, R.layout.item_plant_details_energy_flow_grid_load);
        addItemType(7, R.layout.item_common_button_long);
        addItemType(12, R.layout.item_plant_details_chart);
        addItemType(6, R.layout.item_plant_details_weather);
        //底部
        addItemType(15, R.layout.item_common_bottom);
        // These child views get click handling from the base adapter, and the host's child-click
        // listener tells them apart by view id.
        addChildClickViewIds(R.id.im_open, R.id.im_close, R.id.tv_plant_more, R.id.tv_plant_capacity, R.id.tv_plant_address, R.id.rl_more, R.id.im_enlarge, R.id.tv_time, R.id.im_left, R.id.im_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlantEntity item) {
        // Each cast must match the data stored for that type: 4 holds a TitleModel, 3/13/14
        // PlantPowerData, 1/2 PlantInfo, 9/10 PlantKeyData, 12 a chart manager and 6 a weather
        // list. Any other object throws ClassCastException here, and a type with no case binds
        // nothing.
        switch (item.getItemType()) {
            case 4:
                setupTitleView(helper, (TitleModel) item.getData());
                break;
            case 3:
                setupFlowEnergyStorage(helper, (PlantPowerData) item.getData());
                break;
            case 13:
                setupFlowEnergyGrid(helper, (PlantPowerData) item.getData());
                break;
            case 14:
                setupFlowEnergyLoad(helper, (PlantPowerData) item.getData());
                break;
            case 1:
                setupPlantInfoSimple(helper, (PlantInfo) item.getData());
                break;
            case 2:
                setupPlantInfo(helper, (PlantInfo) item.getData());
                break;
            case 9:
                setupImportantKeyStorage(helper, (PlantKeyData) item.getData());
                break;
            case 10:
                setupImportantKeyGrid(helper, (PlantKeyData) item.getData());
                break;
            case 12:
                setupChartData(helper, (ItemChartDatasManager) item.getData());
                break;
            case 6:
                setupWeatherData(helper, (List<Weather>) item.getData());
                break;
            case 7:
                // Button row with a fixed label; the entry's data is not read.
                helper.setText(R.id.tv_value, Fastgo.getContext().getString(R.string.设备列表));
                break;
        }

    }

    /**
     * Compact plant card: name, status badge and cover image; a null info leaves the recycled
     * row's views as they were.
     */
    private void setupPlantInfoSimple(BaseViewHolder helper, PlantInfo info) {
        if (info != null) {
            helper.setText(R.id.tv_plant_name, info.getStationName());

            setupPlantInfoStatus(helper, info);


            //设置占位图
            GlideRequest<Drawable> placeRequest = GlideApp.with(Fastgo.getContext())
                    .load(R.mipmap.bg_img)
                    .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_3))));
            // A null image URL is passed as an empty string. The placeholder request is given as
            // the thumbnail, and both use the same center-crop and corner transform.
            GlideApp.with(helper.itemView.getContext())
                    .load(info.getImgUrl() == null ? "" : info.getImgUrl())
                    .thumbnail(placeRequest)
                    .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_3))))
                    .into((ImageView) helper.getView(R.id.im_plant));
        }
    }


    /**
     * Full plant card. An empty or blank type or capacity shows "-". The capacity label puts the
     * unit in brackets: unit "kW" and capacity "5" give label + "(kW):5", while a blank unit gives
     * label + ": 5".
     */
    private void setupPlantInfo(BaseViewHolder helper, PlantInfo info) {
        if (info != null) {
            helper.setText(R.id.tv_plant_name, info.getStationName());
            helper.setText(R.id.tv_plant_type, Fastgo.getContext().getString(R.string.电站类型) + ": " + (StringUtils.isTrimEmpty(info.getPlantTypeDesc()) ? "-" : info.getPlantTypeDesc()));

            String title = Fastgo.getContext().getString(R.string.装机容量_简写) + (StringUtils.isTrimEmpty(info.getCapacityUnit()) ? ": " : "(" + info.getCapacityUnit() + "):");
            helper.setText(R.id.tv_plant_capacity, title + (StringUtils.isTrimEmpty(info.getCapacity()) ? "-" : info.getCapacity()));

            helper.setText(R.id.tv_plant_address, info.getAddress());

            setupPlantInfoStatus(helper, info);

            //设置占位图
            RequestOptions.bitmapTransform(new RoundedCorners(20));
            // Here the placeholder's corner radius comes from grid_6, while the main image below
            // uses grid_3.
            GlideRequest<Drawable> placeRequest = GlideApp.with(Fastgo.getContext())
                    .load(R.mipmap.bg_img_zk)
                    .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_6))));
            GlideApp.with(helper.itemView.getContext())
                    .load(info.getImgUrl() == null ? "" : info.getImgUrl())
                    .thumbnail(placeRequest)
                    .transforms(new CenterCrop(), new RoundedCorners(ConvertUtils.dp2px(Fastgo.getContext().getResources().getDimension(R.dimen.grid_3))))
                    .into((ImageView) helper.getView(R.id.im_plant));

        }
    }

    /**
     * The badge text comes from the status description, and the background colour is picked by
     * comparing the numeric status with four PlantStatus values: normal is green, abnormal red,
     * offline grey and no-device blue. Any other status leaves the background as it was, which in
     * a recycled row is the previous binding's colour.
     */
    private void setupPlantInfoStatus(BaseViewHolder helper, PlantInfo info) {
        RoundTextView tv = helper.getView(R.id.tv_plant_status);
        tv.setText(info.getStationStatusDesc());
        //正常 异常 离线 未接入
        if (info.getStationStatus() == PlantUtils.PlantStatus.NORMAL.getValue()) {
            tv.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));

        } else if (info.getStationStatus() == PlantUtils.PlantStatus.ABNORMAL.getValue()) {
            tv.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));

        } else if (info.getStationStatus() == PlantUtils.PlantStatus.OFFLINE.getValue()) {
            tv.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));

        } else if (info.getStationStatus() == PlantUtils.PlantStatus.NODEVICE.getValue()) {
            tv.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.blue_main));

        }
    }

    /**
     * The right-hand button area shows only when its title is non-null; an empty title still shows
     * the area with no text.
     */
    private void setupTitleView(BaseViewHolder helper, TitleModel model) {
        helper.setText(R.id.tv_sign, model.getLeftTitle());
        if (model.getRightBtnTitle() != null) {
            helper.setVisible(R.id.rl_more, true);
            helper.setText(R.id.tv_more, model.getRightBtnTitle());
        } else helper.setVisible(R.id.rl_more, false);
    }

    /**
     * The chart view is stored before use so destory can release it. Grid variant: only PV and
     * grid power, each with its unit, go to the helper.
     */
    private void setupFlowEnergyGrid(BaseViewHolder helper, PlantPowerData data) {

        mEnergyGridFlowChart = helper.getView(R.id.energy_flow_chart);

        EnergyFlowHelper.setupEnergyFlowGrid(mEnergyGridFlowChart,
                data.getPvPower(), data.getPvPowerUnit(),
                data.getGridPower(), data.getGridPowerUnit());

        helper.setText(R.id.tv_inverter_count, data.getDeviceNum());

    }

    /**
     * Load variant: adds load power and unit to the PV and grid values.
     */
    private void setupFlowEnergyLoad(BaseViewHolder helper, PlantPowerData data) {

        mEnergyLoadFlowChart = helper.getView(R.id.energy_flow_chart);

        EnergyFlowHelper.setupEnergyFlowLoad(mEnergyLoadFlowChart,
                data.getPvPower(), data.getPvPowerUnit(),
                data.getGridPower(), data.getGridPowerUnit(),
                data.getLoadPower(), data.getLoadPowerUnit()
        );

        helper.setText(R.id.tv_inverter_count, data.getDeviceNum());

    }

    /**
     * Storage variant: PV, grid, battery power, state of charge and load are all passed in the
     * order the helper's parameters take them.
     */
    private void setupFlowEnergyStorage(BaseViewHolder helper, PlantPowerData data) {

        mEnergyStorageFlowChart = helper.getView(R.id.energy_flow_chart);

        EnergyFlowHelper.setupEnergyFlowStorage(mEnergyStorageFlowChart,
                data.getPvPower(), data.getPvPowerUnit(),
                data.getGridPower(), data.getGridPowerUnit(),
                data.getBatteryPower(), data.getBatteryPowerUnit(),
                data.getSoc(),
                data.getLoadPower(), data.getLoadPowerUnit()
        );

        helper.setText(R.id.tv_inverter_count, data.getDeviceNum());

    }

    /**
     * Grid plants show four label/value pairs. Each label gets its unit in brackets when the unit
     * is not blank, for example "(kWh)", and values are shown as given.
     */
    private void setupImportantKeyGrid(BaseViewHolder helper, PlantKeyData data) {

        helper.setText(R.id.tv_sign_day_gen, Fastgo.getContext().getString(R.string.今日发电) + (StringUtils.isTrimEmpty(data.getDayElecUnit()) ? "" : "(" + data.getDayElecUnit() + ")"));
        helper.setText(R.id.tv_sign_total_gen, Fastgo.getContext().getString(R.string.累计发电) + (StringUtils.isTrimEmpty(data.getTotalElecUnit()) ? "" : "(" + data.getTotalElecUnit() + ")"));
        helper.setText(R.id.tv_sign_day_income, Fastgo.getContext().getString(R.string.今日收益) + (StringUtils.isTrimEmpty(data.getTodayRevenueUnit()) ? "" : "(" + data.getTodayRevenueUnit() + ")"));
        helper.setText(R.id.tv_sign_total_income, Fastgo.getContext().getString(R.string.累计收益) + (StringUtils.isTrimEmpty(data.getTotalRevenueUnit()) ? "" : "(" + data.getTotalRevenueUnit() + ")"));

        helper.setText(R.id.tv_value_day_gen, data.getDayElec());
        helper.setText(R.id.tv_value_total_gen, data.getTotalElec());
        helper.setText(R.id.tv_value_day_income, data.getTodayRevenue());
        helper.setText(R.id.tv_value_total_income, data.getTotalRevenue());

    }

    /**
     * Storage plants show day and total figures behind two tabs. Tabs are removed and re-added on
     * every bind so a recycled row does not accumulate them. The first tab added becomes selected
     * while no listener is attached, so the day figures are filled by an explicit call instead.
     */
    private void setupImportantKeyStorage(final BaseViewHolder helper, final PlantKeyData keyData) {
        TabLayout tabLayout = helper.getView(R.id.tab_layout);
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(Fastgo.getContext().getString(R.string.今日电量)), 0);
        tabLayout.addTab(tabLayout.newTab().setText(Fastgo.getContext().getString(R.string.累计电量)), 1);

        updateDayImportantKeyStorage(helper, keyData);

        // Old listeners are cleared first; otherwise a recycled row would keep a listener
        // capturing an earlier holder and keyData and fire both on each tab change.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 refills with day values, 1 with total values; reselecting a tab does
                // nothing.
                switch (tab.getPosition()) {
                    case 0:
                        updateDayImportantKeyStorage(helper, keyData);
                        break;
                    case 1:
                        updateTotalImportantKeyStorage(helper, keyData);
                        break;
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

    /**
     * Fills the generation, consumption and charge sections from the day getters. The total
     * version calls the same three methods, so both tabs write to the same views and differ only
     * in labels and values.
     */
    private void updateDayImportantKeyStorage(BaseViewHolder helper, PlantKeyData keyData) {

        updateImportantKeyStorageGen(helper,
                Fastgo.getContext().getString(R.string.今日发电), keyData.getDayElec(), keyData.getDayElecUnit(),
                Fastgo.getContext().getString(R.string.今日上网电量), keyData.getDayOnGrid(), keyData.getDayOnGridPercent(), keyData.getDayOnGridUnit(),
                Fastgo.getContext().getString(R.string.自用电量), keyData.getDaySelfConsumption(), keyData.getDaySelfConsumptionPercent(), keyData.getDaySelfConsumptionUnit()
        );

        updateImportantKeyStorageCom(helper,
                Fastgo.getContext().getString(R.string.今日用电), keyData.getDayload(), keyData.getDayloadUnit(),
                Fastgo.getContext().getString(R.string.今日下网电量), keyData.getDayOffGrid(), keyData.getDayOffGridPercent(), keyData.getDayOffGridUnit(),
                Fastgo.getContext().getString(R.string.自发电量), keyData.getDaySelfGenerated(), keyData.getDaySelfGeneratedPercent(), keyData.getDaySelfGeneratedUnit()
        );

        updateImportantKeyStorageCharge(helper,
                Fastgo.getContext().getString(R.string.今日充电), keyData.getDayCharge(), keyData.getDayChargeUnit(),
                Fastgo.getContext().getString(R.string.今日放电), keyData.getDayDisCharge(), keyData.getDayDisChargeUnit()
        );
    }

    private void updateTotalImportantKeyStorage(BaseViewHolder helper, PlantKeyData keyData) {

        updateImportantKeyStorageGen(helper,
                Fastgo.getContext().getString(R.string.累计发电), keyData.getTotalElec(), keyData.getTotalElecUnit(),
                Fastgo.getContext().getString(R.string.累计上网电量), keyData.getTotalOnGrid(), keyData.getTotalOnGridPercent(), keyData.getTotalOnGridUnit(),
                Fastgo.getContext().getString(R.string.自用电量), keyData.getTotalSelfConsumption(), keyData.getTotalSelfConsumptionPercent(), keyData.getTotalSelfConsumptionUnit()
        );

        updateImportantKeyStorageCom(helper,
                Fastgo.getContext().getString(R.string.累计用电), keyData.getTotalload(), keyData.getTotalloadUnit(),
                Fastgo.getContext().getString(R.string.累计下网电量), keyData.getTotalOffGrid(), keyData.getTotalOffGridPercent(), keyData.getTotalOffGridUnit(),
                Fastgo.getContext().getString(R.string.自发电量), keyData.getTotalSelfGenerated(), keyData.getTotalSelfGeneratedPercent(), keyData.getTotalSelfGeneratedUnit()
        );

        updateImportantKeyStorageCharge(helper,
                Fastgo.getContext().getString(R.string.累计充电), keyData.getTotalCharge(), keyData.getTotalChargeUnit(),
                Fastgo.getContext().getString(R.string.累计放电), keyData.getTotalDisCharge(), keyData.getTotalDisChargeUnit()
        );
    }


    /**
     * Generation section: total generation, then its split into export to grid and self-use, each
     * with a unit-suffixed label, and for the two parts a percent with "%" appended, e.g. "35.2"
     * shows as "35.2%". The pie chart is drawn from the raw values rather than the percent
     * strings.
     */
    private void updateImportantKeyStorageGen(BaseViewHolder helper,
                                              String genTitle, String genValue, String genUnit,
                                              String toGridTitle, String toGridValue, String toGridPercent, String toGridUnit,
                                              String toSelfTitle, String toSelfValue, String toSelfPercent, String toSelfUnit) {
        helper.setText(R.id.tv_sign_gen,
                genTitle + (StringUtils.isTrimEmpty(genUnit) ? "" : "(" + genUnit + ")"));
        helper.setText(R.id.tv_value_gen, genValue);

        helper.setText(R.id.tv_sign_to_grid,
                toGridTitle + (StringUtils.isTrimEmpty(toGridUnit) ? "" : "(" + toGridUnit + ")"));
        helper.setText(R.id.tv_value_to_grid, toGridValue);
        helper.setText(R.id.tv_value_to_grid_percent, toGridPercent + "%");

        helper.setText(R.id.tv_sign_to_selfused,
                toSelfTitle + (StringUtils.isTrimEmpty(toSelfUnit) ? "" : "(" + toSelfUnit + ")"));
        helper.setText(R.id.tv_value_to_selfused, toSelfValue);
        helper.setText(R.id.tv_value_to_selfused_percent, toSelfPercent + "%");

        // The pie chart is looked up on every bind and styled whenever the holder's view differs
        // from the cached one, so a recycled or rebuilt row gets its own chart updated.
        if (mGenPieChart != helper.getView(R.id.piechart_gen)) {
            mGenPieChart = helper.getView(R.id.piechart_gen);
            ChartUtils.setPieChartStyle(mGenPieChart);
        }

        // Slice order is grid export (green) then self-use (blue); both slice labels are empty.
        List<PerData> genPieData = new ArrayList<>();
        // A blank, null or non-numeric value counts as 0 in the pie chart.
        genPieData.add(new PerData(Utils.toFloat(toGridValue), "", Fastgo.getContext().getResources().getColor(R.color.green_main)));
        genPieData.add(new PerData(Utils.toFloat(toSelfValue), "", Fastgo.getContext().getResources().getColor(R.color.blue_main)));
        ChartUtils.setPieChart(mGenPieChart, genPieData, true);
    }

    /**
     * Consumption section, laid out like the generation one: total use, then drawn from grid and
     * self-generated, each with value and percent.
     */
    private void updateImportantKeyStorageCom(BaseViewHolder helper,
                                              String comTitle, String comValue, String comUnit,
                                              String fromGridTitle, String fromGridValue, String fromGridPercent, String fromGridUnit,
                                              String fromSelfTitle, String fromSelfValue, String fromSelfPercent, String fromSelfUnit) {

        helper.setText(R.id.tv_sign_used,
                comTitle + (StringUtils.isTrimEmpty(comUnit) ? "" : "(" + comUnit + ")"));
        helper.setText(R.id.tv_value_used, comValue);

        helper.setText(R.id.tv_sign_from_grid,
                fromGridTitle + (StringUtils.isTrimEmpty(fromGridUnit) ? "" : "(" + fromGridUnit + ")"));
        helper.setText(R.id.tv_value_from_grid, fromGridValue);
        helper.setText(R.id.tv_value_from_grid_percent, fromGridPercent + "%");

        helper.setText(R.id.tv_sign_from_selfgen,
                fromSelfTitle + (StringUtils.isTrimEmpty(fromSelfUnit) ? "" : "(" + fromSelfUnit + ")"));
        helper.setText(R.id.tv_value_from_selfgen, fromSelfValue);
        helper.setText(R.id.tv_value_from_selfgen_percent, fromSelfPercent + "%");

        // This is cached the same way as mGenPieChart: the current holder's pie chart is kept
        // and styled when it changes, and each bind draws into the shown view.
        if (mComPieChart != helper.getView(R.id.piechart_com)) {
            mComPieChart = helper.getView(R.id.piechart_com);
            ChartUtils.setPieChartStyle(mComPieChart);
        }

        // Slice values are parsed from the value strings, not the percent strings, so values "3"
        // and "1" give a 3:1 split.
        List<PerData> comPieData = new ArrayList<>();
        // Grid draw is yellow and self-generated share is blue. A value like "abc" or null counts
        // as 0.
        comPieData.add(new PerData(Utils.toFloat(fromGridValue), "", Fastgo.getContext().getResources().getColor(R.color.yellow_main)));
        comPieData.add(new PerData(Utils.toFloat(fromSelfValue), "", Fastgo.getContext().getResources().getColor(R.color.blue_main)));
        ChartUtils.setPieChart(mComPieChart, comPieData, true);
    }

    /**
     * Charge section: only label/value pairs for charge and discharge, with no percentages and no
     * chart.
     */
    private void updateImportantKeyStorageCharge(BaseViewHolder helper,
                                                 String chargeTitle, String chargeValue, String chargeUnit,
                                                 String dischargeTitle, String dischargeValue, String dischargeUnit) {
        helper.setText(R.id.tv_sign_charge,
                chargeTitle + (StringUtils.isTrimEmpty(chargeUnit) ? "" : "(" + chargeUnit + ")"));
        helper.setText(R.id.tv_value_charge, chargeValue);

        helper.setText(R.id.tv_sign_discharge,
                dischargeTitle + (StringUtils.isTrimEmpty(dischargeUnit) ? "" : "(" + dischargeUnit + ")"));
        helper.setText(R.id.tv_value_discharge, dischargeValue);

    }

    /**
     * The manager is re-pointed at this holder and its data and builds its views at once. The data
     * refresh runs 100 ms later on the calling thread's looper, and it updates whichever holder
     * the manager points to at that moment.
     */
    private void setupChartData(BaseViewHolder helper, ItemChartDatasManager manager) {
        mChartViewsManager.setViewHolder(helper, manager);

        mChartViewsManager.initView();

        //注册点击事件

        //延迟刷新图表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChartViewsManager.updateView();
            }
        }, 100);

    }

    /**
     * Needs at least three entries. A null or shorter list leaves the row's old views, and entries
     * past index 2 are ignored. Entry 0 uses the today icon set and has no day label; entries 1
     * and 2 show their time as the day label.
     */
    private void setupWeatherData(BaseViewHolder helper, List<Weather> list) {
        if (list != null && list.size() > 2) {
            setWeatherInfo(list.get(0), (ImageView) helper.getView(R.id.im_weather_0), (TextView) helper.getView(R.id.tv_temp_0), true);
            setWeatherInfo(list.get(1), (ImageView) helper.getView(R.id.im_weather_1), (TextView) helper.getView(R.id.tv_temp_1), false);
            setWeatherInfo(list.get(2), (ImageView) helper.getView(R.id.im_weather_2), (TextView) helper.getView(R.id.tv_temp_2), false);

            helper.setText(R.id.tv_day_1, list.get(1).getTime());
            helper.setText(R.id.tv_day_2, list.get(2).getTime());
        }
    }

    /**
     * Only codes 1 to 28 look up an icon; other codes leave the image as it was. The name is built
     * from the code, so code 7 gives "icon_weather_today_7" for today and "icon_weather_7"
     * otherwise. A missing resource field throws, is printed, and leaves the image unchanged. The
     * temperature is set in every case.
     */
    private void setWeatherInfo(Weather weather, ImageView imageView, TextView tempView, boolean isToday) {
        if (weather.getWeatherCode() > 0 && weather.getWeatherCode() <= 28) {
            try {

                StringBuilder builder = new StringBuilder();
                builder.append("icon_weather_").append(isToday ? "today_" : "").append(weather.getWeatherCode());

                //按天气代码反射查找图标资源
                Field field = R.mipmap.class.getDeclaredField(builder.toString());

                // The mipmap field is static, so it is read with a null instance, and its value is
                // the drawable's resource id.
                int res = Integer.parseInt(field.get(null).toString());

                imageView.setImageResource(res);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        tempView.setText(weather.getTemperature() + "℃");
    }


    /**
     * Refreshes the chart row the shared manager last bound; it has no effect on other chart rows.
     */
    public void updateChartDatas() {
        mChartViewsManager.updateView();
    }

    /**
     * Forwarded to the shared manager, so it applies to whichever chart row is bound to it.
     */
    public void setChartSelectedListener(ItemChartViewsManager.OnChartSelectedListener listener) {
        mChartViewsManager.setOnChartSelectedListener(listener);
    }

    /**
     * Releases only the three kept flow charts; null checks cover kinds never bound. Pie charts
     * and the chart manager are not touched, and the fields keep their references afterwards.
     */
    public void destory() {
        if (mEnergyStorageFlowChart != null) mEnergyStorageFlowChart.releaseAll();
        if (mEnergyGridFlowChart != null) mEnergyGridFlowChart.releaseAll();
        if (mEnergyLoadFlowChart != null) mEnergyLoadFlowChart.releaseAll();
    }


}

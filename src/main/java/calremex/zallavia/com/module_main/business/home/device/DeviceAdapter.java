/*
 * Binds a mixed list of DeviceEntity rows for a device detail screen, choosing each row's layout
 * by its integer item type and casting the row's payload to the class that layout expects. convert
 * dispatches each type to a setup method that fills text views, showing "-" for blank values and
 * leaving out the unit suffix when the unit is blank. Chart rows share one ItemChartViewsManager,
 * which each chart bind points at the current view holder, so setChartSelectedListener and
 * updateChartDatas act through it. Run-data table rows fill two nested RecyclerViews, a column of
 * row names and horizontally scrolling value columns, and reuse their adapters when a row is
 * rebound.
 */
package calremex.zallavia.com.module_main.business.home.device;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.roundview.RoundTextView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.configuration.GlideApp;
import calremex.zallavia.com.module_main.configuration.GlideRequest;
import calremex.zallavia.com.module_main.model.entity.TitleModel;
import calremex.zallavia.com.module_main.model.entity.device.DeviceEnergyData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceInfo;
import calremex.zallavia.com.module_main.model.entity.device.DeviceRunColumData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceRunDataBlock;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartViewsManager;

public class DeviceAdapter extends BaseMultiItemQuickAdapter<DeviceEntity, BaseViewHolder> {

  /**
   * One chart manager shared by every chart row; setupChartData hands it the holder and data of
   * each chart bind.
   */
  private ItemChartViewsManager mChartViewsManager = new ItemChartViewsManager();

  private final GlideRequest<Drawable> devicePlaceholderTransforms;

  /**
   * Each item type is registered here with its layout, and the same numbers are the cases in
   * convert; a payload of the wrong class for its type fails there with a ClassCastException.
   */
  public DeviceAdapter(@Nullable List<DeviceEntity> data) {
    super(data);
    addItemType(0, R.layout.item_device_detail_brief);
    addItemType(2, R.layout.item_device_detail_brief_more);
    addItemType(1, R.layout.item_common_titleview);
    addItemType(3, R.layout.item_device_detail_key_param_grid);
    addItemType(13, R.layout.item_device_detail_key_param_load);
    addItemType(4, R.layout.item_device_detail_key_param_storage);
    addItemType(11, R.layout.item_device_detail_key_param_battery);
    addItemType(10, R.layout.item_plant_details_chart);
    addItemType(12, R.layout.item_common_button_long);
    addItemType(14, R.layout.item_common_bottom);
    addItemType(5, R.layout.item_device_detail_rundata_title);
    addItemType(6, R.layout.item_device_detail_rundata_center);
    addItemType(7, R.layout.item_device_detail_rundata_foot);
    addItemType(8, R.layout.item_device_detail_rundata_table);
    // Clicks on these child view ids are reported through the adapter's child click listener.
    addChildClickViewIds(R.id.im_open, R.id.rrl_control, R.id.rrl_follow, R.id.im_close, R.id.rl_status, R.id.im_enlarge, R.id.tv_time, R.id.im_left, R.id.im_right);

    devicePlaceholderTransforms = GlideApp.with(Fastgo.getContext())
        .load(R.mipmap.device_icon)
        .transforms(new CenterCrop());
  }

  @Override
  protected void convert(BaseViewHolder helper, DeviceEntity item) {
    // The cast in each case fixes what a row must carry: types 0, 2, 4 and 11 a DeviceInfo, 3 and
    // 13 a DeviceEnergyData, 10 an ItemChartDatasManager, 5 a String, 6 and 7 a Map, and 8 a
    // DeviceRunDataBlock.
    switch (item.getItemType()) {
      case 0:
        setupDeviceInfoSimple(helper, (DeviceInfo) item.getData());
        break;
      case 1:
        setupTitleData(helper, (TitleModel) item.getData());
        break;
      case 2:
        setupDeviceInfo(helper, (DeviceInfo) item.getData());
        break;
      case 3:
        setupGridKeyData(helper, (DeviceEnergyData) item.getData());
        break;
      // Type 13 has its own layout but the same binding as type 3, so that layout needs the same
      // text view ids.
      case 13:
        setupGridKeyData(helper, (DeviceEnergyData) item.getData());
        break;
      case 4:
        setupStorageData(helper, (DeviceInfo) item.getData());
        break;
      case 11:
        setupBatteryData(helper, (DeviceInfo) item.getData());
        break;
      case 10:
        setupChartData(helper, (ItemChartDatasManager) item.getData());
        break;
      // Type 12 uses no payload; only the fixed label is set.
      case 12:
        helper.setText(R.id.tv_value, Fastgo.getContext().getString(R.string.更多运行数据));
        break;
      case 5:
        helper.setText(R.id.tv_value_title, (String) item.getData());
        break;
      // Types 6 and 7 share their binding and differ only in layout.
      case 6:
      case 7:
        setupDeviceRunLineData(helper, (Map) item.getData());
        break;
      case 8:
        setupDeviceRunTableData(helper, (DeviceRunDataBlock) item.getData());
        break;
      // Type 14 has a registered layout but no binding, so its row is shown as inflated.
      default:

        break;
    }
  }

  /**
   * Brief header: the SN, with "-" when blank, and the status badge.
   */
  private void setupDeviceInfoSimple(BaseViewHolder helper, DeviceInfo deviceInfo) {
    helper.setText(R.id.tv_value_sn, Fastgo.getContext().getString(R.string.设备SN) + ":" + (StringUtils.isTrimEmpty(deviceInfo.getSn()) ? "-" : deviceInfo.getSn()));

    helper.setText(R.id.tv_status, StringUtils.isTrimEmpty(deviceInfo.getDeviceStateDesc()) ? "" : deviceInfo.getDeviceStateDesc());

    setupDeviceStatusInfo(helper, deviceInfo);
  }

  /**
   * Expanded header: SN, type, model and collector SN each fall back to "-", followed by the
   * status badge and the follow button label.
   */
  private void setupDeviceInfo(BaseViewHolder helper, DeviceInfo deviceInfo) {
    helper.setText(R.id.tv_value_sn, Fastgo.getContext().getString(R.string.设备SN) + ":" + (StringUtils.isTrimEmpty(deviceInfo.getSn()) ? "-" : deviceInfo.getSn()));
    helper.setText(R.id.tv_value_device_type, Fastgo.getContext().getString(R.string.设备类型) + ": " + (StringUtils.isTrimEmpty(deviceInfo.getDeviceTypeName()) ? "-" : deviceInfo.getDeviceTypeName()));
    helper.setText(R.id.tv_value_device_model, Fastgo.getContext().getString(R.string.设备型号) + ": " + (StringUtils.isTrimEmpty(deviceInfo.getDeviceModel()) ? "-" : deviceInfo.getDeviceModel()));
    helper.setText(R.id.tv_value_device_logger, Fastgo.getContext().getString(R.string.采集器) + ": " + (StringUtils.isTrimEmpty(deviceInfo.getCollectorSn()) ? "-" : deviceInfo.getCollectorSn()));

    setupDeviceStatusInfo(helper, deviceInfo);

    // Any value other than 1 counts as not followed, so the button then offers to follow.
    if (deviceInfo.getFollowed() == 1) {//已关注
      helper.setText(R.id.tv_sign_follow, Fastgo.getContext().getString(R.string.取消关注));
    } else {
      helper.setText(R.id.tv_sign_follow, Fastgo.getContext().getString(R.string.关注));
    }

  }

  /**
   * Colours the status badge for state codes 1, 2 and 3; other codes reset the text but leave the
   * background as it is.
   */
  private void setupDeviceStatusInfo(BaseViewHolder helper, DeviceInfo deviceInfo) {
    RoundTextView tv_status = helper.getView(R.id.tv_status);
    tv_status.setText(StringUtils.isTrimEmpty(deviceInfo.getDeviceStateDesc()) ? "" : deviceInfo.getDeviceStateDesc());
    switch (deviceInfo.getDeviceState()) {
      case 1:
        tv_status.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.gray_main));
        break;
      case 2:
        tv_status.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.green_main));
        break;
      case 3:
        tv_status.getDelegate().setBackgroundColor(Fastgo.getContext().getResources().getColor(R.color.red_main));
        break;
    }
  }

  private void setupTitleData(BaseViewHolder helper, TitleModel model) {
    helper.setText(R.id.tv_sign, model.getLeftTitle());
  }

  /**
   * A label gets its unit in parentheses only when the unit is non-blank, so unit "kWh" yields the
   * label plus "(kWh)"; each value shows "-" when blank.
   */
  private void setupGridKeyData(BaseViewHolder helper, DeviceEnergyData data) {
    helper.setText(R.id.tv_sign_gen, Fastgo.getContext().getString(R.string.光伏发电量) + (StringUtils.isTrimEmpty(data.getPvUnit()) ? "" : "(" + data.getPvUnit() + ")"));
    helper.setText(R.id.tv_value_gen, StringUtils.isTrimEmpty(data.getPv()) ? "-" : data.getPv());

    helper.setText(R.id.tv_sign_on_grid, Fastgo.getContext().getString(R.string.上网电量) + (StringUtils.isTrimEmpty(data.getOnGridUnit()) ? "" : "(" + data.getOnGridUnit() + ")"));
    helper.setText(R.id.tv_value_on_grid, StringUtils.isTrimEmpty(data.getOnGrid()) ? "-" : data.getOnGrid());

    helper.setText(R.id.tv_sign_off_grid, Fastgo.getContext().getString(R.string.下网电量) + (StringUtils.isTrimEmpty(data.getOffGridUnit()) ? "" : "(" + data.getOffGridUnit() + ")"));
    helper.setText(R.id.tv_value_off_grid, StringUtils.isTrimEmpty(data.getOffGrid()) ? "-" : data.getOffGrid());

    helper.setText(R.id.tv_sign_load, Fastgo.getContext().getString(R.string.负载耗电量) + (StringUtils.isTrimEmpty(data.getLoadUnit()) ? "" : "(" + data.getLoadUnit() + ")"));
    helper.setText(R.id.tv_value_load, StringUtils.isTrimEmpty(data.getLoad()) ? "-" : data.getLoad());
  }

  /**
   * Rebuilds the two tabs on every bind, so a recycled row starts again from the daily view. The
   * daily figures are written directly because no listener is attached yet when the first tab is
   * added and selected.
   */
  private void setupStorageData(BaseViewHolder helper, DeviceInfo deviceInfo) {
    TabLayout mTabLayout = helper.getView(R.id.tab_layout);
    mTabLayout.removeAllTabs();
    mTabLayout.addTab(mTabLayout.newTab().setText(Fastgo.getContext().getString(R.string.今日电量)), 0);
    mTabLayout.addTab(mTabLayout.newTab().setText(Fastgo.getContext().getString(R.string.累计电量)), 1);

    updateDayImportantKeyStorage(helper, deviceInfo);

    // The listener captures this bind's holder and DeviceInfo and switches the same four
    // label/value pairs between daily and total figures.
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
          case 0:
            updateDayImportantKeyStorage(helper, deviceInfo);
            break;
          case 1:
            updateTotalImportantKeyStorage(helper, deviceInfo);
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
   * Daily variant: writes the same view ids as setupGridKeyData, using the daily discharge fields.
   */
  private void updateDayImportantKeyStorage(BaseViewHolder helper, DeviceInfo deviceInfo) {
    helper.setText(R.id.tv_sign_gen, Fastgo.getContext().getString(R.string.光伏发电量) + (StringUtils.isTrimEmpty(deviceInfo.getDailyPvDischargeUnit()) ? "" : "(" + deviceInfo.getDailyPvDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_gen, StringUtils.isTrimEmpty(deviceInfo.getDailyPvDischarge()) ? "-" : deviceInfo.getDailyPvDischarge());

    helper.setText(R.id.tv_sign_on_grid, Fastgo.getContext().getString(R.string.上网电量) + (StringUtils.isTrimEmpty(deviceInfo.getDailyOnGridDischargeUnit()) ? "" : "(" + deviceInfo.getDailyOnGridDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_on_grid, StringUtils.isTrimEmpty(deviceInfo.getDailyOnGridDischarge()) ? "-" : deviceInfo.getDailyOnGridDischarge());

    helper.setText(R.id.tv_sign_off_grid, Fastgo.getContext().getString(R.string.下网电量) + (StringUtils.isTrimEmpty(deviceInfo.getDailyOffGridDischargeUnit()) ? "" : "(" + deviceInfo.getDailyOffGridDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_off_grid, StringUtils.isTrimEmpty(deviceInfo.getDailyOffGridDischarge()) ? "-" : deviceInfo.getDailyOffGridDischarge());

    helper.setText(R.id.tv_sign_load, Fastgo.getContext().getString(R.string.负载耗电量) + (StringUtils.isTrimEmpty(deviceInfo.getDailyLoadDischargeUnit()) ? "" : "(" + deviceInfo.getDailyLoadDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_load, StringUtils.isTrimEmpty(deviceInfo.getDailyLoadDischarge()) ? "-" : deviceInfo.getDailyLoadDischarge());

  }

  /**
   * Total variant of the same four pairs, shown when tab 1 is selected.
   */
  private void updateTotalImportantKeyStorage(BaseViewHolder helper, DeviceInfo deviceInfo) {
    helper.setText(R.id.tv_sign_gen, Fastgo.getContext().getString(R.string.光伏发电量) + (StringUtils.isTrimEmpty(deviceInfo.getTotalPvDischargeUnit()) ? "" : "(" + deviceInfo.getTotalPvDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_gen, StringUtils.isTrimEmpty(deviceInfo.getTotalPvDischarge()) ? "-" : deviceInfo.getTotalPvDischarge());

    helper.setText(R.id.tv_sign_on_grid, Fastgo.getContext().getString(R.string.上网电量) + (StringUtils.isTrimEmpty(deviceInfo.getTotalOnGridDischargeUnit()) ? "" : "(" + deviceInfo.getTotalOnGridDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_on_grid, StringUtils.isTrimEmpty(deviceInfo.getTotalOnGridDischarge()) ? "-" : deviceInfo.getTotalOnGridDischarge());

    helper.setText(R.id.tv_sign_off_grid, Fastgo.getContext().getString(R.string.下网电量) + (StringUtils.isTrimEmpty(deviceInfo.getTotalOffGridDischargeUnit()) ? "" : "(" + deviceInfo.getTotalOffGridDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_off_grid, StringUtils.isTrimEmpty(deviceInfo.getTotalOffGridDischarge()) ? "-" : deviceInfo.getTotalOffGridDischarge());

    helper.setText(R.id.tv_sign_load, Fastgo.getContext().getString(R.string.负载耗电量) + (StringUtils.isTrimEmpty(deviceInfo.getTotalLoadDischargeUnit()) ? "" : "(" + deviceInfo.getTotalLoadDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_load, StringUtils.isTrimEmpty(deviceInfo.getTotalLoadDischarge()) ? "-" : deviceInfo.getTotalLoadDischarge());
  }

  /**
   * Battery row: daily charge and discharge, the SOC text and a ten-cell gauge.
   */
  private void setupBatteryData(BaseViewHolder helper, DeviceInfo deviceInfo) {
    helper.setText(R.id.tv_sign_charge, Fastgo.getContext().getString(R.string.今日充电) + (StringUtils.isTrimEmpty(deviceInfo.getDailyBatteryChargeUnit()) ? "" : "(" + deviceInfo.getDailyBatteryChargeUnit() + ")"));
    helper.setText(R.id.tv_value_charge, StringUtils.isTrimEmpty(deviceInfo.getDailyBatteryCharge()) ? "-" : deviceInfo.getDailyBatteryCharge());

    helper.setText(R.id.tv_sign_discharge, Fastgo.getContext().getString(R.string.今日放电) + (StringUtils.isTrimEmpty(deviceInfo.getDailyBatteryDischargeUnit()) ? "" : "(" + deviceInfo.getDailyBatteryDischargeUnit() + ")"));
    helper.setText(R.id.tv_value_discharge, StringUtils.isTrimEmpty(deviceInfo.getDailyBatteryDischarge()) ? "-" : deviceInfo.getDailyBatteryDischarge());

    int batterlySize = 0;
    if (StringUtils.isTrimEmpty(deviceInfo.getSoc())) {
      helper.setText(R.id.tv_value_soc, "-%");
    } else {
      helper.setText(R.id.tv_value_soc, deviceInfo.getSoc() + "%");
      // The float is truncated before the integer division, so SOC "57.5" gives 57 / 10 = 5 filled
      // cells and "100" gives 10. Any value below 10 fills none.
      batterlySize = (int) Float.parseFloat(deviceInfo.getSoc()) / 10;
    }

    int[] batteryIds = new int[]{
        R.id.rl_battery_0,
        R.id.rl_battery_1,
        R.id.rl_battery_2,
        R.id.rl_battery_3,
        R.id.rl_battery_4,
        R.id.rl_battery_5,
        R.id.rl_battery_6,
        R.id.rl_battery_7,
        R.id.rl_battery_8,
        R.id.rl_battery_9,
    };

    // Cells below the fill count turn transparent and the rest white, so every cell is reset on
    // each bind; a count of 5 leaves cells 0 to 4 transparent.
    for (int i = 0; i < batteryIds.length; i++) {
      helper.setBackgroundColor(batteryIds[i], i < batterlySize ? Color.TRANSPARENT : Fastgo.getContext().getResources().getColor(R.color.white));
    }

  }

  /**
   * Points the shared chart manager at this holder and data, sets up the views, then refreshes the
   * chart after a delay.
   */
  private void setupChartData(BaseViewHolder helper, ItemChartDatasManager chart) {
    mChartViewsManager.setViewHolder(helper,chart);
    mChartViewsManager.initView();

    // A Handler built without a looper uses the current thread's looper, so the refresh runs on
    // the thread doing the binding.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        mChartViewsManager.updateView();
      }
    }, 100);//延迟100ms后刷新图表
  }

  /**
   * The listener is stored on the shared manager rather than on any one row.
   */
  public void setChartSelectedListener(ItemChartViewsManager.OnChartSelectedListener selectedListener) {
    mChartViewsManager.setOnChartSelectedListener(selectedListener);
  }

  /**
   * Redraws through the shared manager without rebinding the row.
   */
  public void updateChartDatas() {
    mChartViewsManager.updateView();
  }

  /**
   * Key/value row built from a map with "name", "desp" and "val". A non-blank desp is shown
   * instead of val, and a blank val shows "-".
   */
  public void setupDeviceRunLineData(BaseViewHolder helper, Map<String, Object> map) {
    helper.setText(R.id.tv_sign_param, (String) map.get("name"));
    String desp = (String) map.get("desp");
    if (StringUtils.isTrimEmpty(desp)) {
      String datas = "" + map.get("val");
      if (StringUtils.isTrimEmpty(datas)) {
        helper.setText(R.id.tv_value_param, "-");
      } else {
        // Only an exact trailing ".0" is cut, so "1.0" shows "1" while "1.05" stays as it is.
        if (datas.endsWith(".0")) {
          //处理返回值类似 2330.0 的形式
          datas = datas.substring(0, datas.length() - 2);
        }
        helper.setText(R.id.tv_value_param, datas + "");
      }
    } else {
      helper.setText(R.id.tv_value_param, desp);
    }
  }

  /**
   * Builds one column per header title, then one row per dataPoint key. The key's text after its
   * first underscore goes into the left name column, and the key's j-th "val" goes into column j.
   */
  public void setupDeviceRunTableData(BaseViewHolder helper, DeviceRunDataBlock deviceRunDataBlock) {
    RecyclerView colum_title_recyclerView = helper.getView(R.id.colum_title_recyclerView);
    RecyclerView view_recycler = helper.getView(R.id.view_recycler);

    // Returns early when the layout lacks either list.
    if (colum_title_recyclerView == null || view_recycler == null) {
      return;
    }

    List<DeviceRunColumData> tableDatas = new ArrayList<>();
    for (String title : deviceRunDataBlock.getHeader()) {
      DeviceRunColumData columData = new DeviceRunColumData();
      columData.setTitle(title);
      tableDatas.add(columData);
    }

    DeviceRunColumData columData = new DeviceRunColumData();
    // Gson's LinkedTreeMap keeps keys in insertion order, so rows follow the order in which the
    // data was parsed.
    LinkedTreeMap<String, List<Map>> datas = (LinkedTreeMap<String, List<Map>>) deviceRunDataBlock.getDataPoint();
    Set set = datas.keySet();
    Object[] array = set.toArray();
    for (int i = 0; i < array.length; i++) {
      Object key = array[i];
      String nameKey = (String) key;
      // indexOf returns -1 when the key has no underscore, so the whole key is kept; "3_Voltage"
      // becomes "Voltage".
      nameKey = nameKey.substring(nameKey.indexOf("_") + 1);
      columData.getDatas().add(nameKey);
      List<Map> mapDatas = datas.get(key);
      for (int j = 0; j < mapDatas.size(); j++) {
        // Values past the header count are dropped. With headers A and B and values 230, 231 and
        // 232, A gets 230, B gets 231 and 232 is ignored.
        if (j < tableDatas.size()) {
          Map eval = mapDatas.get(j);
          DeviceRunColumData data = tableDatas.get(j);
          data.getDatas().add(eval.get("val") + "");
        }
      }
    }

    float padding = Fastgo.getContext().getResources().getDimension(R.dimen.grid_10);
    float itemHeight = Fastgo.getContext().getResources().getDimension(R.dimen.item_height);
    // The name column is sized to its row count: 5 rows with an item height of 40px plus 10px
    // padding give 210px.
    setupRecyclerViewHeight(colum_title_recyclerView, (int) (columData.getDatas().size() * itemHeight + padding));

    // A recycled row already holds an adapter, which then only receives the new list instead of a
    // new adapter and layout manager.
    if (colum_title_recyclerView.getAdapter() == null) {
      colum_title_recyclerView.setLayoutManager(new LinearLayoutManager(Fastgo.getContext()));
      colum_title_recyclerView.setAdapter(new DeviceTableColumnAdapter(columData.getDatas()));
    } else {
      ((DeviceTableColumnAdapter) colum_title_recyclerView.getAdapter()).setNewData(columData.getDatas());
    }

    // The value columns scroll horizontally, and DeviceTableAdapter lays out each column.
    if (view_recycler.getAdapter() == null) {
      LinearLayoutManager manager = new LinearLayoutManager(Fastgo.getContext());
      manager.setOrientation(LinearLayoutManager.HORIZONTAL);
      view_recycler.setLayoutManager(manager);
      view_recycler.setAdapter(new DeviceTableAdapter(tableDatas));
    } else {
      ((DeviceTableAdapter) view_recycler.getAdapter()).setNewData(tableDatas);
    }
  }

  /**
   * Skips setLayoutParams when the height is unchanged, since setting it requests a new layout
   * pass.
   */
  private void setupRecyclerViewHeight(RecyclerView recyclerView, int height) {
    ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
    if (params.height == height) {
      return;
    }
    params.height = height;
    recyclerView.setLayoutParams(params);
  }

}

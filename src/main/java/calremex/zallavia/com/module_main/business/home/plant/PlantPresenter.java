/*
 * Drives a plant detail screen. loadData stores the plant id and, when online, fetches plant
 * detail; on success translate() rebuilds the typed PlantEntity rows, shows them and then fetches
 * weather, rebuilding again with weather rows. All chart rows share mChartManager, whose index,
 * date range and data change through child clicks and date picks, each followed by loadCharData.
 * translate records the device-list and chart row positions that route clicks. Every callback
 * returns early once detachView has cleared mView.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ListChartData;
import calremex.zallavia.com.module_main.model.entity.PlantDetailInfo;
import calremex.zallavia.com.module_main.model.entity.PlantEntity;
import calremex.zallavia.com.module_main.model.entity.TitleModel;
import calremex.zallavia.com.module_main.model.entity.Weather;
import calremex.zallavia.com.module_main.model.entity.device.Device;
import calremex.zallavia.com.module_main.model.local.LocalModel;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

@ActivityScope
public class PlantPresenter extends PlantContract.Presenter {

    /**
     * The same list instance is cleared and refilled on each rebuild, so the view keeps holding
     * one reference.
     */
    private List<PlantEntity> mdatas;
    long mPlantId;
    /**
     * Selects item type 2 or 1 for the first row; it survives rebuilds, so translate reapplies it.
     */
    private boolean isOpen = false;
    PlantContract.View mView;
    PlantDetailInfo mPlantInfo;
    private List<Weather> mWeathers;

    /**
     * Shared with the chart row and handed whole to toChart, so data loaded here feeds both
     * places.
     */
    private ItemChartDatasManager mChartManager = new ItemChartDatasManager();
    /**
     * The three positions below are recomputed by every translate() call.
     */
    private int mChartPos;
    private int mDeviceListPos;
    private int mElecSourcePos;
    /**
     * Cleared by the first successful chart load so that only that load calls updatePosition.
     */
    private boolean isFirst = true;
    @Inject
    APPModel mModel;

    @Inject
    public PlantPresenter() {
    }

    @Override
    public void attachView(PlantContract.View view) {
        this.mView = view;
    }


    @Override
    public void detachView() {
        // Network callbacks that finish after this point see a null view and return early.
        this.mView = null;
        mModel.destroy();
    }

    @Override
    void updateLanguage() {
        LanUtils.languageSelect(LocalModel.getLanguageSelect(), false);
    }

    @Override
    void updateChartResutl(int status) {
        // Example: status 1 makes selectedChartDate ask for a year-and-month picker.
        mChartManager.selectedIndex(status);
        loadCharData();
    }

    @Override
    void loadData(long plantNo) {
        this.mPlantId = plantNo;
        // When offline, no request is made; the view shows its failure state and an error toast.
        if (NetworkUtils.isConnected()) {
            requestPlantInfo();
        } else {
            mView.showRequestFail();
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
        }
    }

    private void requestWeather() {
        // A weather failure is ignored, leaving the list as already shown without weather rows.
        mModel.getHttpModel().listWeather(mPlantId, new CommonSubscriber<List<Weather>>(true) {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Weather> weathers) {
                if (mView == null) return;
                mWeathers = weathers;
                // Rebuilding now adds the weather title and weather rows, because mWeathers is
                // set.
                translate();
                mView.showPlant(mdatas);
            }
        });
    }


    void loadCharData() {
        if (mView == null) return;
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载图表数据));
        // Dismisses the waiting indicator after 20 000 ms if the view is still attached, even when
        // the request has not answered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.stopWaiting();
                }
            }
        }, 20 * 1000);
        mModel.getHttpModel().listChartData(mPlantId, -1L, mChartManager.getType(), mChartManager.getRange(),
                mChartManager.getStartTime(), mChartManager.getEndTime(), new CommonSubscriber<ListChartData>() {


                    @Override
                    public void onError(Throwable e) {
                        if (mView == null) return;
                        // On failure null goes to the manager, and the chart row is still
                        // refreshed and the indicator stopped.
                        mChartManager.updateChartData(null);
                        mView.updateChartDatas();
                        mView.stopWaiting();
                    }

                    @Override
                    public void onNext(ListChartData listChartData) {
                        if (mView == null) return;
                        mChartManager.updateChartData(listChartData);
                        // The first result calls updatePosition with the chart row index; later
                        // results only refresh chart data.
                        if (isFirst) {
                            isFirst = false;
                            mView.updatePosition(mChartPos);
                        } else
                            mView.updateChartDatas();
                        mView.stopWaiting();
                    }
                });
    }

    void requestPlantInfo() {
        // mView must be attached here, since it is used before any null check.
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().loadPlantDetailInfo(mPlantId, new CommonSubscriber<PlantDetailInfo>() {
            @Override
            public void onError(Throwable e) {
                if (mView == null) return;
                super.onError(e);
                mView.stopWaiting();
            }

            @Override
            public void onNext(PlantDetailInfo plantInfo) {
                if (mView == null) return;
                mView.stopWaiting();
                mPlantInfo = plantInfo;
                // translate reads mPlantInfo, so it runs only after the field is set.
                translate();
                mView.showPlant(mdatas);
                // Weather is fetched only after plant info succeeds, so it is never requested for
                // a plant that failed to load.
                requestWeather();
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    void addCollector(String sn) {
        // Only the serial from this Device is sent; the plant id is passed separately.
        Device device = new Device(mPlantId, sn);
        mView.startWaiting(Fastgo.getContext().getString(R.string.上传中));
        mModel.getHttpModel().addCollector(device.getSn(), mPlantId, new CommonSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                if (mView == null) return;
                mView.stopWaiting();
                super.onError(e);
                // A server ApiException with non-blank text shows that text; any other error shows
                // a generic failure message.
                if (e instanceof ApiException && !StringUtils.isTrimEmpty(e.getMessage()))
                    XToast.error(e.getMessage());
                else
                    XToast.error(Fastgo.getContext().getString(R.string.添加失败));

            }

            @Override
            public void onNext(Object o) {
                if (mView == null) return;
                mView.stopWaiting();
                XToast.success(Fastgo.getContext().getString(R.string.添加成功));
                // On success the whole plant is reloaded, which rebuilds every row.
                loadData(mPlantId);
            }
        });
    }

    @Override
    void showMoreInfo(boolean isOpen) {
        this.isOpen = isOpen;
        // Changes the first row in place and notifies only position 0 instead of rebuilding the
        // list.
        if (mdatas != null && mdatas.size() > 0) {
            mdatas.get(0).setItemType(isOpen?2:1);
            mView.notify(0);
        }
    }

    @Override
    void onResume() {

    }

    @Override
    void chartSelected() {
        loadCharData();
    }

    @Override
    void plantAlarmClick() {
        // Needs mPlantInfo loaded first; navigation happens only when station status equals 3.
        if(mPlantInfo.getPlantBaseInfo().getStationStatus()==3)
        {
            mView.toPlantAlarm();
        }
    }

    void enlargeSelected() {
        mView.toChart(mChartManager);
    }

    void selectedChartDate() {
        // Indices other than 0, 1 and 2 open no picker.
        switch (mChartManager.getSelectedIndex()) {
            case 0:
                mView.selectedDate(true, true, true);
                break;
            case 1:
                mView.selectedDate(true, true, false);
                break;
            case 2:
                mView.selectedDate(true, false, false);
                break;
        }
    }

    void selectedChartPreviousDate() {
        // previousTime and nextTime report whether the range moved; data is reloaded only then.
        if (mChartManager.previousTime())
            loadCharData();
    }

    void selectedChartNextDate() {
        if (mChartManager.nextTime())
            loadCharData();
    }

    @Override
    void itemClick(int pos) {
        // Only the device-list row reacts to a plain row click.
        if (pos == mDeviceListPos) {
            mView.toDeviceList();
        }
    }

    @Override
    void itemChildClick(int pos, int viewId) {
        // Child clicks are handled only for the chart row; the view id chooses date picking,
        // stepping back or forward, or the full chart.
        if (pos == mChartPos) {
            if (viewId == R.id.tv_time) {
                selectedChartDate();
            } else if (viewId == R.id.im_left) {
                selectedChartPreviousDate();
            } else if (viewId == R.id.im_right) {
                selectedChartNextDate();
            } else if (viewId == R.id.im_enlarge) {
                enlargeSelected();
            }
        }
    }

    @Override
    void selectedDate(Date date) {
        // A future date is rejected with a tip dialog and neither the range nor the data changes.
        if (date.after(new Date())) {
            mView.showTipDialog(Fastgo.getContext().getString(R.string.时间不能晚于当前时间));
            return;
        }
        mChartManager.updateDate(date);
        loadCharData();
    }

    /**
     * Builds the rows in a fixed order. For plant style 3 with weather: 0 header, 1 title, 2
     * real-time type 3, 3 device list (mDeviceListPos 3), 4 title, 5 key data type 9, 6 chart
     * (mChartPos 6), 7 weather title, 8 weather, 9 type 15. A style outside 1 to 3 gives only
     * header, title, device list at 2 and type 15 at 3.
     */
    private void translate() {
        //数据转换逻辑
        if (this.mdatas == null)
            this.mdatas = new ArrayList<>();
        else {
            this.mdatas.clear();
            // The view is told the list was emptied before the rows are added again.
            mView.notify(-1);
        }
        mdatas.add(0, new PlantEntity(isOpen?2:1, mPlantInfo.getPlantBaseInfo()));
        mdatas.add(1, new PlantEntity(4, new TitleModel(Fastgo.getContext().getString(R.string.电站概览), 0,
                Fastgo.getContext().getString(R.string.添加设备))));
        int nextPosition = 2;
        switch (mPlantInfo.getPlantBaseInfo().getPlantStyle()) {
            case 1:
                mdatas.add(2, new PlantEntity(13, mPlantInfo.getPlantRealTimeData()));
                nextPosition++;
                break;
            case 2:
                mdatas.add(2, new PlantEntity(14, mPlantInfo.getPlantRealTimeData()));
                nextPosition++;
                break;
            case 3:
                mdatas.add(2, new PlantEntity(3, mPlantInfo.getPlantRealTimeData()));
                nextPosition++;
                break;
        }
        mDeviceListPos = nextPosition;
        mdatas.add(mDeviceListPos, new PlantEntity(7, null));
        nextPosition++;
        // The generation title, key data and chart rows exist only for styles 1 to 3.
        if (mPlantInfo.getPlantBaseInfo().getPlantStyle() > 0 && mPlantInfo.getPlantBaseInfo().getPlantStyle() <= 3) {
            mdatas.add(nextPosition, new PlantEntity(4, new TitleModel(Fastgo.getContext().getString(R.string.发电情况), R.mipmap.icon_station_index)));
            nextPosition++;
            if (mPlantInfo.getPlantBaseInfo().getPlantStyle() == 3) {
                mElecSourcePos = nextPosition;
                mdatas.add(mElecSourcePos, new PlantEntity(9, mPlantInfo.getEstorePlantKeyDataInfo()));
                nextPosition++;
            } else {
                mdatas.add(nextPosition, new PlantEntity(10, mPlantInfo.getPvPlantKeyDataInfo()));
                nextPosition++;
            }
            mChartPos = nextPosition;
            mdatas.add(mChartPos, new PlantEntity(12, mChartManager));
            nextPosition++;
            // Weather rows appear only after a non-empty weather reply.
            if (mWeathers != null && mWeathers.size() > 0) {
                TitleModel titleModel = new TitleModel(Fastgo.getContext().getString(R.string.天气), 0);
                mdatas.add(nextPosition, new PlantEntity(4, titleModel));
                nextPosition++;
                mdatas.add(nextPosition, new PlantEntity(6, mWeathers));
                nextPosition++;
            }
        }
        // The type 15 row is always last.
        mdatas.add(nextPosition, new PlantEntity(15, null));
    }
}

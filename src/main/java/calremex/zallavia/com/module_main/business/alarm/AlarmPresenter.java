/*
 * Drives the alarm screen: attaching starts loading power stations and event levels, an
 * AlarmManager keeps the plant, device, level and filter state, and fetched unsolved-event lists
 * become the rows the view shows. Station and device requests feed the filter panel. loadAlarms
 * pages through events using the last id that alarmManager holds. Each network callback that
 * touches the view first checks that mView is still set, because detachView clears it and destroys
 * the model.
 */
package calremex.zallavia.com.module_main.business.alarm;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.FragmentScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.alarm.Alarm;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmFilterEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmLevel;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmList;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmManager;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmStatus;
import calremex.zallavia.com.module_main.model.entity.device.Device;

@FragmentScope
public class AlarmPresenter extends AlarmContract.Presenter {

    /**
     * Set by attachView and cleared by detachView; late responses return early when it is null.
     */
    AlarmContract.View mView;
    /**
     * Injected after the constructor runs, so it cannot be used inside the constructor.
     */
    @Inject APPModel mModel;

    /**
     * Row list handed to showAlarms: type 0 is the status header, 1 an alarm, 2 the empty
     * placeholder.
     */
    List<AlarmEntity> alarmDatas = new ArrayList<>();

    /**
     * Every request parameter and filter list is read from here, so it must be updated before the
     * request that reads it.
     */
    AlarmManager alarmManager;

    @Inject
    public AlarmPresenter() {
        alarmManager = new AlarmManager();
    }

    /**
     * Loads plants without opening the filter panel; levels load in parallel.
     */
    @Override
    public void attachView(AlarmContract.View view) {
        mView = view;
        loadStations(false);
        loadAlarmLevels();
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    /**
     * isShow true means the filter panel is shown once data arrives. A success does not go on to
     * load devices; only API error code 50404 does that, after setting the plants to null, and it
     * passes the same isShow on.
     */
    void loadStations(boolean isShow) {

        mModel.getHttpModel().listPowerStation(new CommonSubscriber<List<ListPlant>>(false) {
            @Override
            public void onNext(List<ListPlant> listPlants) {
                if (mView == null) return;
                mView.stopWaiting();
                alarmManager.updatePlants(listPlants);

                if (isShow) {
                    alarmManager.updateFilterData();
                    mView.showFilterView(alarmManager.getFilterData());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base handler runs before the detach check, so it still runs after the view
                // is gone.
                super.onError(e);
                if (mView == null) return;
                mView.stopWaiting();
                if (e instanceof ApiException) {
                    if (((ApiException) e).getCode() == 50404) {
                        alarmManager.updatePlants(null);
                        loadDevices(isShow);
                    }
                }
            }
        });

    }

    /**
     * Fetches devices for alarmManager's current plant id. With isShow set, the panel is rebuilt
     * and shown after both success and failure, so the user still gets the filter when this
     * request fails; only code 50404 clears the device list first.
     */
    void loadDevices(boolean isShow) {
        if (isShow) mView.startWaiting(Fastgo.getContext().getString(R.string.正在加载筛选项));
        mModel.getHttpModel().listDevice(alarmManager.getPlantId(), new CommonSubscriber<List<Device>>(false) {
            @Override
            public void onNext(List<Device> devices) {
                if (mView == null) return;
                mView.stopWaiting();
                alarmManager.updateDevices(devices);
                if (isShow) {
                    alarmManager.updateFilterData();
                    mView.showFilterView(alarmManager.getFilterData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.stopWaiting();
                if (e instanceof ApiException) {
                    if (((ApiException) e).getCode() == 50404) {
                        alarmManager.updateDevices(null);
                    }
                }
                if (isShow) {
                    alarmManager.updateFilterData();
                    mView.showFilterView(alarmManager.getFilterData());
                }
            }
        });
    }

    /**
     * Stores levels in alarmManager and touches no view; toFilter calls it again when no levels
     * are held.
     */
    void loadAlarmLevels() {
        mModel.getHttpModel().listEventLevel(new CommonSubscriber<List<AlarmLevel>>(false) {
            @Override
            public void onNext(List<AlarmLevel> alarmLevels) {
                alarmManager.updateLevels(alarmLevels);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Reloads from the start: loadAlarms(true) passes -1 instead of a last id.
     */
    @Override
    void refresh() {
        alarmManager.getOriginalFilter();
        loadAlarms(true);
    }

    /**
     * Pages onward: loadAlarms(false) passes alarmManager.getLastId().
     */
    @Override
    void loadMore() {
        alarmManager.getOriginalFilter();
        loadAlarms(false);
    }

    /**
     * Without a network it shows an error toast; only when there are no rows yet does it fall back
     * to the empty layout, so existing rows stay on screen.
     */
    @SuppressLint("CheckResult")
    void loadAlarms(boolean toRefresh) {

        if (!NetworkUtils.isConnected()) {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
            if (alarmDatas == null || alarmDatas.size() == 0) {
                translateEmptyAlarmData(toRefresh);
            }
            return;
        }

        long lastId = -1;
        if (!toRefresh) {
            lastId = alarmManager.getLastId();
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        // Runs before the getters below so the request uses the selection recorded here.
        alarmManager.updateFilterSelected();

        mModel.getHttpModel().listUnsolvedEventlog(alarmManager.getPlantId(),
                alarmManager.getDeviceId(),
                alarmManager.getDeviceSn(),
                alarmManager.getLevelCode(),
                lastId,
                -1, new CommonSubscriber<AlarmList>(false) {
                    @Override
                    public void onNext(AlarmList alarmList) {
                        if (mView == null) return;

                        mView.stopWaiting();
                        // A null body is handled like an empty result.
                        if (alarmList == null) {
                            translateEmptyAlarmData(toRefresh);
                            return;
                        }
                        clearFilter();
                        translateAlarmData(toRefresh, alarmList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView == null) return;
                        mView.stopWaiting();
                        // Any failure shows the empty layout on refresh; on load-more it only
                        // turns paging off.
                        translateEmptyAlarmData(toRefresh);
                    }
                });

    }


    /**
     * With no plants held yet it shows the waiting dialog and clears every filter; otherwise it
     * calls getOriginalFilter. Both paths then reload stations with isShow true, and the panel
     * appears when that data arrives.
     */
    @Override
    void toFilter() {
        if (!NetworkUtils.isConnected()) {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
            return;
        }

        if (alarmManager.getLevels().size() == 0) {
            loadAlarmLevels();
        }
        if (alarmManager.getPlants().size() == 0) {
            mView.startWaiting(Fastgo.getContext().getString(R.string.正在加载筛选项));

            alarmManager.clearAllFilter();
        } else {
            alarmManager.getOriginalFilter();
        }
        loadStations(true);
    }

    /**
     * The position indexes alarmManager.getFilterData(), so it must match the list last passed to
     * showFilterView; only rows of item type 4 react.
     */
    @Override
    void filterSelected(int position) {
        AlarmFilterEntity entity = alarmManager.getFilterData().get(position);
        // item type 4: plant filter
        if (entity.getItemType() == 4) {
            alarmManager.filterPlant(position);
            alarmManager.updateFilterData();
            mView.showFilterView(alarmManager.getFilterData());
        }
    }

    /**
     * Rebuilds the filter data after the level change so the panel shows the new choice.
     */
    @Override
    void filterLevel(int position) {
        alarmManager.filterLevel(position);
        alarmManager.updateFilterData();
        mView.showFilterView(alarmManager.getFilterData());
    }

    /**
     * Stores the serial number and reshows the filter data without rebuilding it.
     */
    @Override
    void filterSn(String sn) {
        alarmManager.setDeviceSn(sn);
        mView.showFilterView(alarmManager.getFilterData());
    }

    /**
     * Clears the selection, then reloads devices with the panel shown so it reflects the reset.
     */
    @Override
    void resetFilter() {
        clearFilter();
        loadDevices(true);
    }

    @Override
    void clearFilter() {
        alarmManager.clearFilter();
    }

    /**
     * On refresh it replaces all rows with a history-marked status header and one placeholder,
     * e.g. a failed refresh leaves exactly two rows. Load-more is turned off in both cases, so
     * there is no paging past an empty or failed result.
     */
    private void translateEmptyAlarmData(boolean toRefresh) {

        if (toRefresh) {

            alarmDatas.clear();
            mView.notifyDataChanged();

            AlarmStatus alarmStatus = new AlarmStatus();
            alarmStatus.setHistory(true);

            // 0: status header, 2: empty placeholder
            alarmDatas.add(new AlarmEntity(0, alarmStatus));
            alarmDatas.add(new AlarmEntity(2, null));

            mView.showAlarms(alarmDatas);
        }

        mView.loadMoreEnable(false);
    }

    /**
     * Hands the response and toRefresh to alarmManager, then rebuilds every row from
     * alarmManager's held list, not from the response alone.
     */
    private void translateAlarmData(boolean toRefresh, AlarmList alarmList) {
        // 数据维护处理
        alarmManager.updateAlarmList(alarmList, toRefresh);
        // 告警列表
        alarmDatas.clear();
        mView.notifyDataChanged();
        // 状态
        AlarmStatus alarmStatus = alarmManager.getAlarmStatus();
        alarmStatus.setHistory(true);
        alarmDatas.add(new AlarmEntity(0, alarmStatus));
        // 告警
        List<Alarm> alarms = alarmManager.getmAlarmList().getEventList();
        if (alarms.size() > 0) {
            for (Alarm item : alarms) {
                alarmDatas.add(new AlarmEntity(1, item));
            }
            // Checks the new response, not the held list: e.g. 20 held alarms and a new page of 0
            // give 21 rows with load-more off.
            if (alarmList.getEventList().size() <= 0) {
                mView.loadMoreEnable(false);
            } else {
                mView.loadMoreEnable(true);
            }
        } else {
            // With no held alarms the placeholder follows the header and the load-more state is
            // left unchanged.
            alarmDatas.add(new AlarmEntity(2, null));
        }
        mView.showAlarms(alarmDatas);
    }
}

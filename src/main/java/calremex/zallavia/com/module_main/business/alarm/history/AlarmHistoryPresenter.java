/*
 * Drives the history alarm screen. On attach it requests the plant list and the alarm levels. The
 * plant callback then requests devices for the current plant and, on the first load, shows a
 * placeholder list and triggers a refresh. AlarmManager holds all shared state: plants, devices,
 * levels, the filter selection, the page index and the latest alarm list. alarmDatas is the flat
 * list handed to the view, where type 0 is the status row, 1 an alarm and 2 the empty marker.
 * Filter methods edit the manager and push rebuilt filter items, and confirmFilter checks the
 * filter and reloads page one.
 */
package calremex.zallavia.com.module_main.business.alarm.history;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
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

/**
 * @Description: 历史告警Presenter
*/
@ActivityScope
public class AlarmHistoryPresenter extends AlarmHistoryContract.Presenter {

    @Inject
    APPModel mModel;
    AlarmHistoryContract.View mView;

    private int mPlantIndex = -1;
    /**
     * Cleared by the first plant response, whether it succeeds or fails with code 50404, so the
     * placeholder and the first refresh happen only once.
     */
    private boolean isFirst = true;

    /**
     * The view is given this same list, so each rebuild clears it and notifies the view before
     * adding rows.
     */
    List<AlarmEntity> alarmDatas = new ArrayList<>();
    AlarmManager alarmManager = new AlarmManager(true);

    @Inject
    public AlarmHistoryPresenter(){}

    @Override
    public void attachView(AlarmHistoryContract.View view) {
        this.mView = view;

        // Uses isShow false, so plant and device results only update the manager and the filter
        // panel is not opened.
        loadStations(false);
        loadAlarmLevels();
    }

    @Override
    public void detachView() {
        this.mView = null;
        // 释放model实例
        mModel.destroy();
    }

    /**
     * isShow is true only when called from toFilter; then a loading indicator stays up while
     * devices load, and the filter panel is shown once they arrive.
     */
    void loadStations(final boolean isShow) {
        mModel.getHttpModel().listPowerStation(new CommonSubscriber<List<ListPlant>>(false) {
            @Override
            public void onNext(List<ListPlant> listPlants) {
                if(mView == null) {
                    return;
                }

                alarmManager.updatePlants(listPlants);

                // The indicator is stopped and, when isShow is set, restarted so it covers the
                // device request that follows.
                mView.stopWaiting();
                if(isShow) {
                    mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
                }
                loadDevices(isShow);

                if(isFirst) {
                    isFirst = false;
                    // 开始加载时，先向recyclerView添加一个加载status布局
                    // 两个条目，一个Status，一个Empty(滑动时需要)
                    showEmptyList();
                    // Refresh runs only when at least one plant exists, because it selects the
                    // first plant; with none, the placeholder stays.
                    if(listPlants != null && listPlants.size() > 0) {
                        refresh();
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if(mView == null) {
                    return;
                }
                mView.stopWaiting();

                if(t instanceof ApiException) {
                    // Code 50404 is handled like an empty plant list: plants are cleared, devices
                    // are still requested, and on the first load a toast replaces the generic
                    // handling.
                    if(((ApiException)t).getCode() == 50404) {
                        alarmManager.updatePlants(null);
                        loadDevices(isShow);

                        if(isFirst) {
                            isFirst = false;
                            XToast.error(Fastgo.getContext().getString(R.string.暂无数据刷新试试));
                            // 开始加载时，先向recyclerView添加一个加载status布局
                            // 两个条目，一个Status，一个Empty(滑动时需要)
                            showEmptyList();
                        }
                        return;
                    }
                }

                // Any other failure resets the list to the placeholder every time, not only on the
                // first load.
                showEmptyList();
            }
        });
    }

    /**
     * Sends an empty AlarmList through translateAlarmData as a refresh, which produces one status
     * row and one type 2 row.
     */
    void showEmptyList() {
        AlarmList emptyData = new AlarmList();
        emptyData.setEventLevelList(new ArrayList<>());
        emptyData.setEventList(new ArrayList<Alarm>());
        translateAlarmData(true, emptyData);
    }

    void loadDevices(final boolean isShow) {
        // Uses whatever plant id the manager currently holds, which is -1 before any plant is
        // chosen.
        mModel.getHttpModel().listDevice(alarmManager.getPlantId(), new CommonSubscriber<List<Device>>(false) {
                    @Override
                    public void onNext(List<Device> devices) {
                        if(mView == null) {
                            return;
                        }
                        mView.stopWaiting();

                        alarmManager.updateDevices(devices);

                        if(isShow) {
                            alarmManager.updateFilterData();
                            mView.showFilterView(alarmManager.getFilterData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if(mView == null) {
                            return;
                        }
                        mView.stopWaiting();

                        if(t instanceof ApiException) {
                            // Only code 50404 clears the device list; other failures keep the
                            // devices already held.
                            if(((ApiException)t).getCode() == 50404) {
                                alarmManager.updateDevices(null);
                            }
                        }

                        // The filter panel is still rebuilt and shown on error, so opening the
                        // filter does not depend on the device request succeeding.
                        if(isShow) {
                            alarmManager.updateFilterData();
                            mView.showFilterView(alarmManager.getFilterData());
                        }
                    }
                });
    }

    void loadAlarmLevels() {
        mModel.getHttpModel().listEventLevel(new CommonSubscriber<List<AlarmLevel>>(false) {
                    @Override
                    public void onNext(List<AlarmLevel> levels) {
                        // This callback never touches the view, so it does not need the
                        // detached-view check.
                        alarmManager.updateLevels(levels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    void refresh() {
        alarmManager.getOriginalFilter();

        // A plant id of -1 means no plant is chosen; with plants [A, B], this sets A's station id
        // and position 0.
        if(alarmManager.getPlantId() == -1) {
            // 未选电站时，默认选择第一个电站
            if (alarmManager.getPlants() == null || alarmManager.getPlants().size() == 0) {
                XToast.error(Fastgo.getContext().getString(R.string.暂无可选电站));
                // 刷新失败
                translateEmptyAlarmData(true, true);
                return;
            }

            alarmManager.setPlantId(alarmManager.getPlants().get(0).getStationId());
            alarmManager.setPlantPos(0);
        }

        loadAlarms(true);
    }

    @Override
    void loadMore() {
        alarmManager.getOriginalFilter();
        loadAlarms(false);
    }

    @SuppressLint("CheckResult")
    void loadAlarms(final boolean toRefresh) {
        // Returning here, before the page index changes, means an offline attempt does not advance
        // paging.
        if(!NetworkUtils.isConnected()) {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
            return;
        }

        alarmManager.setRefresh(toRefresh);

        // Refresh starts again at page 1; load more moves from the current page to the next, for
        // example from 2 to 3.
        if(toRefresh) {
            alarmManager.setPageIndex(1);
        }else {
            alarmManager.setPageIndex(alarmManager.getPageIndex()+1);
        }

        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        alarmManager.updateFilterSelected();

        // The manager itself is passed as the request parameters, so its page index and filter
        // selection must be set before this call.
        mModel.getHttpModel().listSolvedEventlog(
                        alarmManager,
                        new CommonSubscriber<AlarmList>(false) {
                            @Override
                            public void onNext(AlarmList alarmList) {
                                if(mView == null) {
                                    return;
                                }

                                mView.stopWaiting();

                                // A null body is handled like a failure, with isError false, and
                                // leaves the same empty rows as an error.
                                if(alarmList == null) {
                                    // 加载失败
                                    translateEmptyAlarmData(toRefresh, false);
                                    return;
                                }

                                // 成功
                                translateAlarmData(toRefresh, alarmList);
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                if(mView == null) {
                                    return;
                                }

                                mView.stopWaiting();
                                // 加载失败
                                translateEmptyAlarmData(toRefresh, true);
                            }
                        });
    }

    /**
     * For a refresh, the list is replaced by a status row and an empty row; for load more, the
     * existing rows stay. In both cases load more is turned off. isError does not change the
     * result.
     */
    private void translateEmptyAlarmData(boolean toRefresh, boolean isError) {
        if(toRefresh) {
            // 如果是刷新操作，或者是第一次加载，那么清空list
            alarmDatas.clear();
            mView.notifyDataChanged();

            AlarmStatus status = new AlarmStatus();
            // The plant name is set only when the stored plant position is a valid index into the
            // current plant list.
            if (alarmManager.getPlants() != null && alarmManager.getOriginalPlantPos() != -1
                    && alarmManager.getOriginalPlantPos() < alarmManager.getPlants().size()) {
                status.setPlantName(alarmManager.getPlants().get(alarmManager.getOriginalPlantPos()).getStationName());
            }
            // 0: 状态条目
            alarmDatas.add(new AlarmEntity(0, status));

            // 2: 暂无数据
            alarmDatas.add(new AlarmEntity(2, null));

            mView.showAlarms(alarmDatas);
        }

        // 加载更多异常下一页没法加载，防止用户一直上拉加载更多
        mView.loadMoreEnable(false);
    }

    /**
     * The manager first takes in the response, then alarmDatas is rebuilt in full from the list
     * stored in the manager rather than from alarmList alone.
     */
    private void translateAlarmData(boolean toRefresh, AlarmList alarmList) {
        alarmManager.updateAlarmList(alarmList, toRefresh);

        // 清空原有数据
        alarmDatas.clear();
        mView.notifyDataChanged();

        AlarmStatus status = alarmManager.getAlarmStatus();
        status.setHistory(false);

        if(alarmManager.getPlants() != null && alarmManager.getOriginalPlantPos() != -1
                && alarmManager.getOriginalPlantPos() < alarmManager.getPlants().size()) {
            status.setPlantName(alarmManager.getPlants().get(alarmManager.getOriginalPlantPos()).getStationName());
        }

        alarmDatas.add(new AlarmEntity(0, status));

        // Uses the manager's stored event list, so the rows reflect whatever updateAlarmList kept
        // for a refresh or a load more.
        List<Alarm> alarms = alarmManager.getmAlarmList().getEventList();
        if(alarms.size() > 0) {
            // 添加正常的数据
            for(Alarm a : alarms) {
                alarmDatas.add(new AlarmEntity(1, a));
            }

            // Load more stays on only when this response's own page held alarms; an empty next
            // page turns it off.
            mView.loadMoreEnable(alarmList.getEventList().size() > 0 ? true : false);
        }else {
            // 暂无数据
            alarmDatas.add(new AlarmEntity(2, null));
        }

        mView.showAlarms(alarmDatas);
    }

    @Override
    void toFilter() {
        if(!NetworkUtils.isConnected()) {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
            return;
        }

        // Levels are requested again if the request made on attach failed or returned nothing.
        if(alarmManager.getLevels() == null || alarmManager.getLevels().size() == 0) {
            loadAlarmLevels();
        }

        // With no plants, the whole filter is cleared and a loading message is shown until
        // loadStations gets a plant response.
        if((alarmManager.getPlants() == null || alarmManager.getPlants().size() == 0)) {
            alarmManager.clearAllFilter();
            mView.startWaiting(Fastgo.getContext().getString(R.string.正在加载筛选项));
        }else {
            alarmManager.getOriginalFilter();
        }

        // 先加载电站，再加载设备列表，并刷新筛选项
        loadStations(true);
    }

    @Override
    void filterSelected(int position) {
        AlarmFilterEntity t = alarmManager.getFilterData().get(position);
        // 4: 电站条目
        if(t.getItemType() == 4) {
            // The filter list has three items before the first plant, so position 3 maps to plant
            // 0 and position 5 to plant 2.
            int plantIndex = position - 3; // 3是电站索引前面的条目

            if(plantIndex >= (alarmManager.getPlants().size())) {
                // 索引越界则什么都不做
                return;
            }

            ListPlant plant = alarmManager.getPlants().get(plantIndex);

            // Choosing the plant that is already selected leaves the filter unchanged.
            if(alarmManager.getPlantId() == plant.getStationId()) {
                return;
            }

            // filterPlant is given the filter position, not the plant index computed above.
            alarmManager.filterPlant(position);
            alarmManager.updateFilterData();
            mView.showFilterView(alarmManager.getFilterData());
        }
    }

    @Override
    void filterLevel(int level) {
        alarmManager.filterLevel(level);
        alarmManager.updateFilterData();
        mView.showFilterView(alarmManager.getFilterData());
    }

    @Override
    void filterSn(String sn) {
        // Stores the serial and shows the current filter items again, without calling
        // updateFilterData as the other setters do.
        alarmManager.setDeviceSn(sn);
        mView.showFilterView(alarmManager.getFilterData());
    }

    @Override
    void selectStartTime(Date date) {
        // A null date is ignored, so the earlier start date stays in place.
        if(date == null) {
            return;
        }

        alarmManager.setStartDate(date);
        alarmManager.updateFilterData();
        mView.showFilterView(alarmManager.getFilterData());
    }

    @Override
    void selectEndTime(Date date) {
        // As with the start time, a null date keeps the earlier end date.
        if(date == null) {
            return;
        }

        alarmManager.setEndDate(date);
        alarmManager.updateFilterData();
        mView.showFilterView(alarmManager.getFilterData());
    }

    @Override
    void resetFilter() {
        // The filter is cleared first, then the view's data, and then the first plant is selected
        // again.
        clearFilter();
        mView.clearData();

        // 重置后默认选择第一个电站
        if(alarmManager.getPlants() != null) {
            if (alarmManager.getPlants().size() > 0) {
                // Position 3 is the first plant row, which maps to plant index 0 in
                // filterSelected.
                filterSelected(3);
            }
        }
    }

    @Override
    void clearFilter() {
        alarmManager.clearFilter();
    }

    @Override
    void confirmFilter() {
        // 验证数据
        if(alarmManager.getPlantId() == -1) {
            XToast.error(Fastgo.getContext().getString(R.string.请选择电站));
            return;
        }
        if(alarmManager.getStartDate() == null) {
            XToast.error(Fastgo.getContext().getString(R.string.请设置开始时间));
            return;
        }
        if(alarmManager.getEndDate() == null) {
            XToast.error(Fastgo.getContext().getString(R.string.请设置结束时间));
            return;
        }

        // 如果结束时间在开始时间前
        if(alarmManager.getEndDate().before(alarmManager.getStartDate())) {
            XToast.error(Fastgo.getContext().getString(R.string.结束时间必须不小于开始时间));
            return;
        }
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int. A range of exactly
        // seven days passes, and one millisecond more is rejected.
        if(alarmManager.getEndDate().getTime() - alarmManager.getStartDate().getTime() > 7 * 24 * 60 * 60 * 1000) {
            XToast.error(Fastgo.getContext().getString(R.string.历史告警查询区间不大于7天));
            return;
        }

        // Loads page 1 with the new filter, then closes the panel. The panel still closes if
        // loadAlarms returns early because the device is offline.
        loadAlarms(true);
        mView.closeFilter();
    }
}

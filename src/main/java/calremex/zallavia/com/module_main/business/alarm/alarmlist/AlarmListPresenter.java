/*
 * Loads the unsolved alarm log of one plant and device and turns each page into the rows the alarm
 * list shows. loadId stores the ids in the AlarmManager and then refreshes. refresh and loadMore
 * both run loadAlarm, which shows a waiting indicator and queries the HTTP model. Each result is
 * passed to the AlarmManager and rebuilt into alarmDatas, which begins with a status header entry.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.alarm.Alarm;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmList;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmManager;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmStatus;

@ActivityScope
public class AlarmListPresenter extends AlarmListContract.Presenter {

    @Inject
    APPModel mModel;

    AlarmListContract.View mView;

    private AlarmManager alarmManager = new AlarmManager(false);

    /**
     * Cleared and refilled in place on every render, so the view always receives this same list
     * instance.
     */
    List<AlarmEntity> alarmDatas = new ArrayList<>();

    @Inject
    public AlarmListPresenter() {

    }

    @Override
    public void attachView(AlarmListContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Clearing mView makes any request still in flight return early from its callbacks.
        mModel.destroy();
    }

    @Override
    void loadId(long plantId , long deviceId) {
        alarmManager.setPlantId(plantId);
        alarmManager.setDeviceId(deviceId);
        refresh();
    }

    @Override
    void refresh() {
        loadAlarm(true);
    }

    @Override
    void loadMore() {
        loadAlarm(false);
    }

    private void loadAlarm(boolean isRefresh) {
        // Refresh sends -1 as the event id, while load more sends getLastId(). mView is used
        // without a check, so calling this before attachView throws NullPointerException.
        final long eventId = isRefresh ? -1 : alarmManager.getLastId();
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().listUnsolvedEventlog(alarmManager.getPlantId(),
                alarmManager.getDeviceId(),null,String.valueOf(-1),eventId,-1, new CommonSubscriber<AlarmList>(false) {
            @Override
            public void onNext(AlarmList list) {
                // Responses that arrive after detachView are dropped. The translate methods use
                // mView without checks, so this guard must come first.
                if (AlarmListPresenter.this.mView == null) return;
                AlarmListPresenter.this.mView.stopWaiting();

                if (null == list){
                    translateEmptyAlarmData(isRefresh,false);
                    return;
                }

                translateAlarmData(isRefresh,list);
            }

            @Override
            public void onError(Throwable t) {
                if (AlarmListPresenter.this.mView == null) return;
                AlarmListPresenter.this.mView.stopWaiting();
                super.onError(t);
                translateEmptyAlarmData(isRefresh,true);
            }
        });
    }


    private void translateEmptyAlarmData(boolean isRefresh,boolean isError) {
        // A null or failed load more keeps the rows already shown and only turns load more off.
        if (isRefresh){
            alarmDatas.clear();
            mView.notifyDataChanged();
            // 0: status header cell, 2: no-data cell
            alarmDatas.add(new AlarmEntity(0, new AlarmStatus()));
            alarmDatas.add(new AlarmEntity(2, null));
            mView.showAlarms(alarmDatas);
        }
        mView.loadMoreEnable(false);
    }

    private void translateAlarmData(boolean isRefresh, AlarmList alarmList) {
        alarmManager.updateAlarmList(alarmList, isRefresh);

        // The view is notified once after the clear and again through showAlarms after the refill.
        alarmDatas.clear();
        mView.notifyDataChanged();

        AlarmStatus status = alarmManager.getAlarmStatus();
        status.setHistory(false);
        status.setSignalList(true);

        alarmDatas.add(new AlarmEntity(0, status));

        List<Alarm> alarmSources = alarmManager.getmAlarmList().getEventList();
        if (alarmSources.size() > 0) {
            for (Alarm alarm : alarmSources) {
                alarmDatas.add(new AlarmEntity(1, alarm));
            }
            // This uses the size of the page just received, not of the whole list: with 20 alarms
            // shown, a load more returning 0 keeps the 20 rows but disables load more. An empty
            // result list adds the no-data entry and leaves the setting as it was.
            mView.loadMoreEnable(alarmList.getEventList().size() > 0);
        } else {
            alarmDatas.add(new AlarmEntity(2, null));
        }
        mView.showAlarms(alarmDatas);
    }
}

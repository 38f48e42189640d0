/*
 * Feeds the alarm screen with the current alarm list from the DataMgr singleton. While the
 * fragment is resumed the presenter is registered on RxBus, so each event tagged event_code_alarm
 * re-reads the list and pushes it to the view. Registration must stay paired: register in
 * onResume, unregister in onPause.
 */
package calremex.zallavia.com.module_local.business.alarm;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.protocol.dataManager.DataMgr;

@FragmentScope
public class LocalAlarmPresenter extends LocalAlarmContract.Presenter {
    @Inject
    APPModel mModel;
    LocalAlarmContract.View mView;

    @Inject
    public LocalAlarmPresenter() {
    }

    @Override
    public void attachView(LocalAlarmContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mModel.destroy();
    }


    @Override
    void onResume() {
        RxBus.get().register(this);
        // Refreshes at once, so alarms that arrived while the fragment was paused show without
        // waiting for the next event.
        updateData();
    }

    @Override
    void onPause() {
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("event_code_alarm")})
    public void updateData(Object obj) {
        updateData();
    }

    void updateData() {
        mView.showAlarm(DataMgr.getInstance().getAlarmList());
    }
}

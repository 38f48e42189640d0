/*
 * Defines how the alarm list screen and its presenter talk: the view receives rows, change
 * notices, error text and the load-more switch, and the presenter receives the plant and device
 * ids plus refresh and load-more requests.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;

public interface AlarmListContract {

    interface View extends BaseView {

        void notifyDataChanged();
        void showAlarms(List<AlarmEntity> listData);
        void errorTip(String errorText);
        void loadMoreEnable(boolean enable);
    }

    abstract class Presenter extends BasePresenter<AlarmListContract.View> {
        abstract void loadId(long plantId, long deviceId);

        abstract void refresh();

        abstract void loadMore();

    }
}

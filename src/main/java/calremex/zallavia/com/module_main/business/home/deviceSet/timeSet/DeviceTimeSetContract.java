/*
 * Declares the MVP pair for the time-period settings screen. The View renders the row list, opens
 * a time picker and shows success, error and confirm feedback. The Presenter owns the rows and
 * acts on row events by adapter position. The fragment treats any non-null String returned here as
 * an error message to show.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.ChargeTime;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;

public interface DeviceTimeSetContract {
    interface View extends StatusView {
        void showData(List<DeviceSetEntity> data);

        void showTimeSelection();

        void successTip(String tip);
        void errorTip(String tip);
        void showCancelEditing();
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void loadDeviceId(long deviceId);
        abstract void refresh();
        abstract void itemDelete(int position);
        abstract void itemAdd(int position);
        abstract void startTimeClick(int position);
        abstract void endTimeClick(int position);
        /**
         * The fragment calls this only after isValueTime has returned null for the same picked
         * time.
         */
        abstract void updateTime(ChargeTime chargeTime);
        abstract String changeTimeType(int position,int type);
        abstract String addNew();
        abstract void save();
        abstract String isValueTime(ChargeTime chargeTime);
    }
}

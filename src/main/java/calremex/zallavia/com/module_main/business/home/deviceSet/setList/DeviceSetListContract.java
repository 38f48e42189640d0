/*
 * Pairs a settings-list view with its presenter. The presenter loads the entries for a device and
 * group and handles item taps. The view renders the list and opens the editors, whose results go
 * back through checkInput, inputSuccess, enumItemSelected or selectedTime.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;
import calremex.zallavia.com.module_main.model.entity.device.DeviceSetEntity;

public interface DeviceSetListContract {

    interface View extends StatusView {
        void showData(List<DeviceSetEntity> result);
        void toInput(String title, String msg,int accuracy,boolean isParent);

        void toEnumDialog(List<String> list);
        void toSingleEnum(String enumStr);

        void showTimeSelection();
        void toEditMutiSetData(DeviceMutiSettingItem item);
        /**
         * position is an adapter index; the fragment ignores any position that is not below the
         * current item count.
         */
        void updateItem(int position);
        void successTip();
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void itemClicked(int position);

        abstract String checkInput(String inputContent);
        abstract void inputSuccess(String input);

        abstract void enumItemSelected(int position);
        abstract void loadData(long deviceId, int groupId);

        /**
         * month is 1-based here, because the fragment adds one to the 0-based Calendar month
         * before calling.
         */
        abstract void selectedTime(int year,int month,int day,int hour,int minute,int second);
    }

}

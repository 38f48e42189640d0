/*
 * Pairs the settings edit screen with its presenter. The view shows rows, the enum and time
 * pickers and error tips, and can close itself. The presenter receives the item to load and later
 * upload, row taps, picker choices and text edits.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import com.zallavia.energy.monitor.app.model.entity.listItem.InverterSetItemInfoEntity;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;

public interface DeviceSetEditContract {

    interface View extends BaseView {
        void showEmpty();

        void toFinish();

        void showEnumSelection(List<String> enumItems);
        void showTimeSelection(int type);

        void showData(List<InverterSetItemInfoEntity> data);

        void errorTip(String errorTip);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Answers through showData with the rows built from the item.
         */
        abstract void loadItem(DeviceMutiSettingItem item);
        abstract void selectItem(int pos);

        abstract void selectedEnumIndex(int pos);

        /**
         * value is a picked time formatted as hours and minutes, or a text field's final text on
         * focus loss.
         */
        abstract void selectedValue(int pos, String value);

        abstract void cancelSelect();

        /**
         * Called on every text change, while selectedValue gets the text once the field loses
         * focus.
         */
        abstract void editTextValue(int pos, String value);

        abstract void uploadDeviceSet(DeviceMutiSettingItem item);
    }

}

/*
 * Pairs the device-list screen with its presenter. The presenter loads a plant's devices, reacts
 * to row and action-sheet clicks, and reports back only through the View methods. Positions in
 * both halves index the same displayed list.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;

public interface DeviceListContract {
    interface View extends StatusView {

        void showData(List<DeviceListEntity> logger);

        void showMoreView(List<String> actions, int position);

        void toDeviceDetail(long deviceId);

        void updateItem(int position);

        void errorTip(String tip);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void loadData(long plantId);

        abstract void itemClick(int position);

        abstract void moreAction(int position);

        /**
         * action is the index chosen in the sheet built from the list passed to showMoreView.
         */
        abstract void moreActionClick(int action, int position);
    }
}

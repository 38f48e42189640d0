/*
 * Defines the two sides of the inverter list screen. The presenter loads and filters pages and
 * handles item clicks, and the view renders the list or navigates in response.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;

public interface InverterListContract {
    interface View extends BaseView {
        /**
         * hasMore tells the view whether load-more should stay enabled after this page.
         */
        void showDeviceList(List<DeviceListEntity> list, boolean hasMore);

        void toDevice(long deviceId);

        void toDeviceControl(ListDevice listDevice);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData(long plantId);

        abstract void refresh();

        abstract void loadMore();

        abstract void itemClick(int position);

        abstract void itemSettingClick(int position);

        abstract void searchInverter(String sn);
    }
}

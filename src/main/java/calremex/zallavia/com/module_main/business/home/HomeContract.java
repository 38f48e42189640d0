/*
 * Defines the two sides of the home screen's MVP split. The View receives the built row list and
 * the navigation requests. The Presenter is driven by the fragment's lifecycle, refresh and click
 * events.
 */
package calremex.zallavia.com.module_main.business.home;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.HomeEntity;
import calremex.zallavia.com.module_main.model.entity.ListDevice;

public interface HomeContract {

    interface View extends BaseView {
        void showHomeInfo(List<HomeEntity> infoList);

        void showNeCollector(String sn);

        void toPlantList();

        void toPlantDetail(long plantID);

        void toFollowList();

        void toDeviceDetail(long deviceId);

        void toBuildPlant(String sn);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData();

        abstract void loadHomeInfo();

        /**
         * Gets the adapter position of the tapped row. The presenter must map that position back
         * to its own list.
         */
        abstract void itemClick(int position);

        abstract void pause();

        abstract void resume();

        abstract void refresh();

        abstract void oriHomeInfo();

        abstract void clickMore(int type);

       /**
        * Gets both the row position and that row's device, taken from the adapter by the fragment
        * after the user confirms.
        */
       abstract void cancleAttention(int position,ListDevice listDevice);
    }

}

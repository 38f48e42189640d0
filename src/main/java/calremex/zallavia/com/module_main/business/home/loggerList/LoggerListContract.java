/*
 * Defines the two sides of the logger list screen. The View side holds what a screen must
 * implement to show pages, tips and the more-menu or to open a device. The Presenter side holds
 * the operations the screen calls. Positions passed between them index the flattened row list that
 * the presenter builds.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;

public interface LoggerListContract {
    interface View extends StatusView {
        /**
         * isLoadMore tells the view whether more pages remain; the presenter passes true while
         * fewer loggers are loaded than the reported total.
         */
        void showData(List<DeviceListEntity> data, boolean isLoadMore);

        void errorTip(String tip);

        //更多操作
        void showMoreView(List<String> items, int postion);

        void toDeviceDetail(long deviceId);

        void updateItem(int index);
    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void initData(long plantId);

        abstract void refresh();

        abstract void loadMore();

        abstract void searchLogger(String sn);

        //更多操作
        abstract void moreAction(int position);

        abstract void moreActionClick(int moreIndex, int postion);

        abstract void itemClick(int position);
    }
}

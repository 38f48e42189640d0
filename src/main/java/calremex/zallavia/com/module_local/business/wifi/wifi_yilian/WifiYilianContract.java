/*
 * Defines the calls between the WifiYilian screen and its presenter. The view shows lists, dialogs
 * and single-row updates. The presenter handles lifecycle, row click, password and disconnect
 * events. Most presenter methods are package-private, so callers must live in this package;
 * lostConnection is the only public one.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_yilian;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.listEntity.WifiListEntity;

public interface WifiYilianContract {
    interface View extends BaseView {

        /**
         * The position indexes the list last passed to showWifi.
         */
        void notifyDataChange(int position);


        void networkError();

        void showSetSuccess();


        void showWifi(List<WifiListEntity> list);


        void showPasswordView();

    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void loadData();

        public abstract void lostConnection();

        abstract void passwordReuslt(String password);

        /**
         * The position counts every row of the shown list, title rows included.
         */
        abstract void itemClick(int position);

        abstract void resume();

        abstract void pause();
    }
}

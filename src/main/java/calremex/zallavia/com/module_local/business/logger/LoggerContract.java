/*
 * Defines the two sides of the logger screen. The View shows logger data and connection state and
 * navigates; the Presenter takes user clicks and connection events. Presenter methods are
 * package-private, so only classes in this package can call them.
 */
package calremex.zallavia.com.module_local.business.logger;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.Logger;

public interface LoggerContract {
    interface View extends BaseView {
        void toDevice();

        void toWifiSetting();

        void toSwitchConnection();

        void updateLoggerMsg(Logger logger);

        void updateUpgradeState(boolean isFinish);

        void updateLoggerConnectedState(boolean isConnected);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData();

        abstract void getLogger();

        abstract void clickDevice();

        abstract void clickWifiSetting();

        abstract void clickConnection();

        abstract void clickUpdateProtocol();

        abstract void lostConneciton();

        /**
         * In LoggerPresenter this marks the connection lost and then clears the display.
         */
        abstract void connectedChanged();

        abstract void resetProtocolRequest();
    }
}

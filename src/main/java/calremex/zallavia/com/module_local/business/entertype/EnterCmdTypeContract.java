/*
 * Links the logger-entry screen, which can open the wifi setting and show a logger or none, to a
 * presenter that reads the logger and decides when a wifi-setting tap goes through.
 */
package calremex.zallavia.com.module_local.business.entertype;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.Logger;

interface EnterCmdTypeContract {

    interface View extends BaseView {

        void toWifiSetting();

        void updateLoggerMsg(Logger logger);
    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void clickWifiSetting();

        abstract void getLogger();
    }
}

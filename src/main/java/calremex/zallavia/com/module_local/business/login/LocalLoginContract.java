/*
 * The two sides of the login screen. The presenter takes role choices, passwords and scanned
 * serials, and answers through the View by showing the device, asking for a scan or password,
 * reporting success, or reporting that no protocol is usable.
 */
package calremex.zallavia.com.module_local.business.login;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.DeviceBrief;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;

public interface LocalLoginContract {
    interface View extends BaseView {
        void showDevice(DeviceBrief device);

        void toEnterPwd();

        void toScanLogger();

        void loginSuccess();

        void showNotAvailable();
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void login(LocalUserManager.ROLE role);
        abstract void loginWithPwd(String pwd);

        abstract void loginWithSN(String sn);
    }
}

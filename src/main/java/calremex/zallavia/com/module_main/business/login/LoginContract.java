/*
 * Pairs the login screen with its presenter: View lists the screen actions the presenter can
 * trigger, and Presenter lists the login, service status, protocol and version checks the screen
 * asks for.
 */
package calremex.zallavia.com.module_main.business.login;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        void toUpdateVersion();
        void showServiceUpgradeView(String message);
        void showNewVersion(String version);
        void showNoNewVersion();
        void checkStoragePermission();
        void toMain();
        void toAppStore();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Declared without an access modifier, so only classes in this package can call these.
         */
        abstract boolean checkLoginParam(String account, String password);
        abstract void login(String account, String password);
        abstract void checkServiceStatus();
        abstract void updateLocalProtocol();
        abstract void clickVersionUpdate();
    }
}

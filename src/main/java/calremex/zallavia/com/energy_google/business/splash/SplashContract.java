/*
 * Pairs the splash presenter's abstract steps with the callbacks the splash view exposes. The
 * presenter methods have package access, so only classes in this package can implement or call
 * them.
 */
package calremex.zallavia.com.energy_google.business.splash;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface SplashContract {
    abstract class Presenter extends BasePresenter<View> {
        abstract void checkLogin();

        abstract void animFinish();

        abstract void updateLanguage();

        abstract void checkVersion();

        abstract void agree();
    }

    interface View extends BaseView {
        void startAnimAndData();

        void toLogin();

        void toMain();

        void updateSign(String sign);

        void showUserProcyView();
    }
}

/*
 * Declares the contract between the main screen and its presenter. The view only needs to route to
 * the main screen, and the presenter owns logout, relogin, database setup and periodic polling.
 */
package calremex.zallavia.com.module_main.business.main;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface MainContract {
    interface View extends BaseView {
        void toMain();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loginOut();

        public abstract void setupDatabase();
        public abstract void startPolling();
        public abstract void stopPolling();
        public abstract void relogin();
    }
}

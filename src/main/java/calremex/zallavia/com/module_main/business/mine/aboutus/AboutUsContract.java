/*
 * Declares the calls in each direction for the About us screen. The activity drives the presenter
 * through loadCompanyInfo and clickVersionUpdate, and the presenter replies through the View
 * methods.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.PersonInfoEntity;

/**
 * Contract between the About us screen and its presenter.
 */
public interface AboutUsContract {
    interface View extends BaseView {
        /**
         * The company's details and the app's version, as list rows.
         */
        void showData(List<PersonInfoEntity> data);

        void showNewVersion(String version);

        void showNoNewVersion();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Package-private abstract methods, so only presenters in this package can implement them.
         */
        abstract void loadCompanyInfo();

        abstract void clickVersionUpdate();
    }
}

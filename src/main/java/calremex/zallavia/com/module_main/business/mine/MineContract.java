/*
 * Declares the contract between the personal-info screen and its presenter: the presenter side
 * loads profile data, logs out, fetches contact details and checks a price string, and answers
 * through the view's data, no-data, contact-dialog and error-tip callbacks.
 */
package calremex.zallavia.com.module_main.business.mine;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.Company;

public interface MineContract {

    interface View extends BaseView {


        /**
         * 有用户信息
         */
        void showPersonalData();

        /**
         * 无用户信息
         */
        void showPersonalNoData();

        void showContactView(Company company);

        void errorTip(String str);
    }


    abstract class Presenter extends BasePresenter<View> {


        abstract void loadPersonalMainData();

        abstract void exitLogin();

        public abstract void contectUs();

        public abstract void loadPersonalMainInfo();

        public abstract String checkPrice(String price);
    }
}

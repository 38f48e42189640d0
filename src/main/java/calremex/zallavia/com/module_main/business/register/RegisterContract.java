/*
 * Declares the registration screen's contract. The View takes a clickable flag for the code
 * request, new request-code text and a finish call. The Presenter registers, requests a
 * verification code, runs a countdown and validates input. Its abstract methods are
 * package-private, so only presenters in this package can implement them.
 */
package calremex.zallavia.com.module_main.business.register;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

/**
 * @description: 注册
 */
@SuppressWarnings("all")
public interface RegisterContract {
    interface View extends BaseView {
        void requestVerCodeOnClickAble(boolean hasName);

        void toFinish();

        void updateRequestCodeText(String s);
    }
    abstract class Presenter extends BasePresenter<View> {
        abstract void register(String sn, String appId, String accountNum, String email,
                              String verCode, String pwd, boolean isAgree, String formatNow);

        abstract void countDown();

        abstract void loadVerCode(String sn, String appId, String accountNum,String email);

        /**
         * Takes the same inputs as register except formatNow, and returns whether they pass the
         * checks.
         */
        abstract boolean checkRegistParam(String sn, String appId, String accountNum,String email,
                                          String verCode, String pwd, boolean isAgree);

        abstract boolean checkPhone(String formartPhone);
    }
}

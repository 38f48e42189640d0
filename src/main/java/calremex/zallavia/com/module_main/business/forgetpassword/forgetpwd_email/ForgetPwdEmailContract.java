/*
 * Pairs the email-recovery screen's view callback with its presenter, which requests a code for an
 * account and reports success back through nextAction.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdEmailContract {

    interface View extends BaseView {
        void nextAction(String trim);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void sendSingleSms(String randomNumber, String account);
    }
}

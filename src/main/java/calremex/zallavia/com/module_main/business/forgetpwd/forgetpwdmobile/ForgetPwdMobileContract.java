/*
 * Pairs the view and presenter of the mobile-number step. The presenter receives sendSingleSms(cc,
 * mobile) from the view. The view receives toPin with the generated code, the area code and the
 * mobile once the SMS request succeeds.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdMobileContract {
    interface View extends BaseView {

        void toPin(String randomNumber, String cc, String mobile);
    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void sendSingleSms(String cc, String mobile);
    }
}

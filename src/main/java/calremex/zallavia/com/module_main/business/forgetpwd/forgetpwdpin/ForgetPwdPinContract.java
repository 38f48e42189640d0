/*
 * Defines the two sides of the code screen. The presenter calls the View methods to update the
 * screen and leave it; the activity calls the Presenter methods with route data, resend taps and
 * the typed code.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdPinContract {

    interface View extends BaseView {

        public void clearAllInput();

        public void updatePinButton(String msg, boolean isClickable);

        public void updateTitle(String msg);

        public void updateMessage(String msg);

        public void toNewPwd(String cc, String mobile,String email,String Token);
    }


    abstract class Presenter extends BasePresenter<View> {
        abstract void initData(String randomNumber, String countryCode,String mobile,String email);

        abstract void requestPin();

        abstract void verCode(String pin);
    }
}

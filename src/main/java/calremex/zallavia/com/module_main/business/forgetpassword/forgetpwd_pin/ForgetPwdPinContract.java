/*
 * Defines the two sides of the password-recovery code screen. The View enables, disables and
 * relabels the code request button and resets the input. The Presenter checks an entered code by
 * email or by phone, resends codes and runs the resend countdown.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdPinContract {

    interface View extends BaseView {

        public void requestVerCodeOnClickAble(boolean isEnable);

        public void updateRequestCodeText(String text);

        public void clearAllInput();

    }

    abstract class Presenter extends
            BasePresenter<View> {

        abstract void verCode(String code, String email, String randomNum);

        abstract void verPhoneCode(String code, String phone,  String randomNum,String ccCode);

        abstract void loadVerCode();

        abstract void loadVerCodeAgain(String email, String randomNumber);
        //获取短信验证码
        abstract void loadVerCodeWithPhoneAgain(String phone, String ccCode, String randomNumber);

        abstract void clearCountDown();
        abstract void countDown();
    }
}

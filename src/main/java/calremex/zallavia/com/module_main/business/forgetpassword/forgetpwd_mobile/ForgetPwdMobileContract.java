/*
 * Defines the view and presenter roles for the phone step of password recovery. The presenter
 * validates an area code and a phone number and then sends a verification code. The view's
 * nextAction moves the flow on once that send succeeds.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile;

import androidx.annotation.NonNull;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdMobileContract {

    interface View extends BaseView {
        /**
         * ForgetPwdMobilePresenter calls this only after the code request returns a non-null
         * response.
         */
        void nextAction();
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * 检验手机号
         *
         * @param phone 用户手机号码
         */
        abstract boolean checkPhone(@NonNull String phone);

        /**
         * 发送验证码
         *
         * @param countryCode  //国家区号
         * @param phone        //用户登陆用的手机号，就是用户手机号码
         * @param randomNumber //随机数
         */
        abstract void sendingPinCode(String countryCode, @NonNull String phone, @NonNull String randomNumber);
    }
}

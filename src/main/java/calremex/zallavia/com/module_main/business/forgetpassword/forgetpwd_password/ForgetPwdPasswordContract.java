/*
 * Defines the view and presenter roles for the new-password step. The presenter checks the two
 * entries and submits the change, and the view reacts once the change succeeds.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdPasswordContract {

    interface View extends BaseView{

        void changeSuccessAction();
    }

    abstract class Presenter extends BasePresenter<View>{
        abstract void changePassword(String mobile,String newPwd,String valuidSign);

        /**
         * Returns an error message, or null when the pair passes every check.
         */
        abstract String checkPwd(String newPwd,String confirmpwd);
    }
}

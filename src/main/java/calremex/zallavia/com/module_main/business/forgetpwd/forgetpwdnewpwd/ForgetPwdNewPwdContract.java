/*
 * Pairs the view and presenter of the new-password step. The view passes routing data through
 * initData and both entries through submitClick. setSuccess is the callback used once the password
 * has been reset.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdNewPwdContract {
    interface View extends BaseView {
        void setSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData(String cc, String mobile, String email, String vercode);

        abstract void submitClick(String pwdNew, String pwdConfirm);
    }
}

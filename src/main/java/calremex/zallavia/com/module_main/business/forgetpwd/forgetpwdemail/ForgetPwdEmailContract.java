/*
 * Pairs the email screen's view and presenter: the presenter sends a code for an account, and the
 * view gets that code and address through toPin.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdEmailContract {
  interface View extends BaseView {
    void toPin(String code, String mail);
  }

  abstract class Presenter extends BasePresenter<ForgetPwdEmailContract.View> {
    abstract void sendSingleSms(String account);
  }
}

/*
 * Pairs the view and presenter types of the recovery-method screen; neither adds anything to
 * BaseView or BasePresenter.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdTypeContract {
    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {
    }
}

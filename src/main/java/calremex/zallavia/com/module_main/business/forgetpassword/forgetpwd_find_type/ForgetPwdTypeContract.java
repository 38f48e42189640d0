/*
 * Declares an empty view and presenter pair for the recovery-type screen, which only inherit base
 * MVP behavior.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ForgetPwdTypeContract {

    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {

    }
}

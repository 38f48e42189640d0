/*
 * Declares the recovery screen's view and presenter types. Neither adds anything to BaseView or
 * BasePresenter, because the screen itself only hosts pages.
 */
package calremex.zallavia.com.module_main.business.forgetpassword;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

/**
 * Contract of the password recovery screen; its pages (find type, mobile, e-mail, code, new
 * password) each have their own presenter.
 */
public interface ForgetPasswordContract {
    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {
    }
}

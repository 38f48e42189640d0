/*
 * Pairs the password screen's view callbacks with its presenter. The view shows errors, shows the
 * success dialog or goes back; the presenter takes the three entered strings.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface EditPasswordContract {
    interface View extends BaseView {
        void goback();
        void signOut();
        void errorTip(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void confirmPassword(String oldPwd,String newPwd,String rePwd);

    }
}

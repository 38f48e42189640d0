/*
 * Declares both sides of the edit-mobile screen: the View callbacks the presenter uses to finish,
 * toggle the code button and set its text, and the Presenter actions for requesting a code and
 * committing.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface EditMobileContract {
    interface View extends BaseView {

        void commitPhoneAction();

        void requestVerCodeOnClickAble(boolean on);

        void updateRequestCodeText(String title);
    }


    abstract class Presenter extends BasePresenter<View> {

        abstract void loadVerCode(String cc,String phoneNum,String vernumber);

        abstract void commitAction(String cc, String phoneNum, String randomNumber, String verCode);
    }

}

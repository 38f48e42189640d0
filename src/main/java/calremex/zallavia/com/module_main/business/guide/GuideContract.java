/*
 * Contract for the guide screen: the presenter decides in checkLogin, and the view responds with
 * toLogin or toMain.
 */
package calremex.zallavia.com.module_main.business.guide;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface GuideContract {
    interface View extends BaseView {
        void toLogin();
        void toMain();
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void checkLogin();
    }
}

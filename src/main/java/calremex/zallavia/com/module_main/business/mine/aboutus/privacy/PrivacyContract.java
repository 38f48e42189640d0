/*
 * Links the privacy screen's view and presenter types. Both are empty, so only the base view and
 * presenter members apply.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.privacy;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface PrivacyContract {
    public interface View extends BaseView {

    }


    public static abstract class Presenter extends BasePresenter<View> {

    }
}

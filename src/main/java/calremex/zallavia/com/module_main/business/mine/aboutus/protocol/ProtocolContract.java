/*
 * Pairs an empty view interface with an abstract presenter typed to that view, adding nothing
 * beyond the base MVP types.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.protocol;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface ProtocolContract {

    interface View extends BaseView {
    }

    public abstract class Presenter extends BasePresenter<View> {

    }
}

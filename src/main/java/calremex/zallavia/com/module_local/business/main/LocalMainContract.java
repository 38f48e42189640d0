/*
 * Pairs an empty view interface with an empty presenter base for the main screen. Neither adds
 * anything to the MVP base types.
 */
package calremex.zallavia.com.module_local.business.main;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface LocalMainContract {
    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {
    }
}

/*
 * Pairs an empty view interface with an abstract presenter typed to that view, so the WifiSixin
 * screen and its presenter agree on types without adding any methods.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_sixin;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface WifiSixinContract {
    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {

    }
}

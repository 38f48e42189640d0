/*
 * Pairs a home view that renders one DeviceBrief with a presenter whose initData fetches the
 * current device and pushes it to that view.
 */
package calremex.zallavia.com.module_local.business.home;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.DeviceBrief;

public interface LocalHomeContract {

    interface View extends BaseView {
        void updateDevice(DeviceBrief DeviceBrief);
    }

    abstract class Presenter extends BasePresenter<LocalHomeContract.View> {
        abstract void initData();
    }
}

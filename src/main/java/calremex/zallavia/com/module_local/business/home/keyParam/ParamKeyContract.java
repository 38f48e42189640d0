/*
 * Defines the view and presenter pair for the key-parameter screen. The presenter is driven by
 * onResume and onPause and pushes point lists to the view through showParams.
 */
package calremex.zallavia.com.module_local.business.home.keyParam;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;

public interface ParamKeyContract {
    interface View extends BaseView {
        void showParams(List<IAnalysisPoint> data);
    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void onResume();

        abstract void onPause();

    }
}

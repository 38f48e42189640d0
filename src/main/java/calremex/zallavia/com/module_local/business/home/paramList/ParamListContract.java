/*
 * Defines the view and presenter pair for a parameter-group screen. The presenter receives its
 * group key through initData and follows the onResume and onPause lifecycle, pushing point lists
 * to showParams.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;

public interface ParamListContract {
    interface View extends BaseView {
        void showParams(List<IAnalysisPoint> data);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData(String groupKey);

        abstract void onResume();

        abstract void onPause();
    }
}

/*
 * Pairs a view that shows a list of points with a presenter whose onResume and onPause bracket
 * when updates are received.
 */
package calremex.zallavia.com.module_local.business.home.baseParam;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;

public interface ParamBaseContract {

    interface View extends BaseView {
        void showParams(List<IAnalysisPoint> data);
    }

    abstract class Presenter extends BasePresenter<ParamBaseContract.View> {
        abstract void onResume();

        abstract void onPause();
    }
}

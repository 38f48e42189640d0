package calremex.zallavia.com.module_local.business.home.runParam;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

/**
 * Pairs the run-parameter view, which receives tab titles and keys, with a presenter whose
 * initData produces them.
 */
public interface RunParamContract {

    interface View extends BaseView {

        void showPages(List<String> pagers, List<String> pagersKey);
    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void initData();
    }
}

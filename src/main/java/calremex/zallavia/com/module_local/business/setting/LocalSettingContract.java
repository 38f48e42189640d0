/*
 * Defines the MVP contract for the settings screen: the view receives tab titles paired by index
 * with their page fragments, and the presenter builds that data and reacts to tab selection.
 */
package calremex.zallavia.com.module_local.business.setting;

import java.util.List;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface LocalSettingContract {

    interface View extends BaseView {
        void showPages(List<String> name, List<SimpleFragment> list);

    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void initData();

        abstract void selectedCurrentTab(int position);

    }
}

/*
 * Ties the block-edit screen to its presenter. The presenter calls the `View` methods to show
 * points, refresh rows and open an editor or picker. The view calls the `Presenter` methods on
 * user actions and editor results.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_common.model.entity.IPEntity;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;

public interface SetBlockEditContract {

    interface View extends BaseView {
        void updateData();

        void showPoints(List<ListYKEntity> list);

        /**
         * `accuracy` is used only when `isNumber` is true; text input ignores it.
         */
        void toInput(String title, String oldMsg, int accuracy, boolean isNumber);

        void toEditIP(String title, IPEntity entity);

        void toSelectItem(List<String> list);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData(YKBlock block);

        abstract void clickItem(int position);

        abstract String checkInput(String edit);

        /**
         * `options1` is an index into the list last passed to `toSelectItem`.
         */
        abstract void selectItem(int options1);

        abstract void editValue(String msg);

        abstract void saveSetting();

        abstract void editIP(IPEntity entity);
    }

}

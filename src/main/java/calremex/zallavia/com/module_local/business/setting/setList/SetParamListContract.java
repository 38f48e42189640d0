/*
 * Declares the view and presenter sides of the parameter list screen. The presenter loads a
 * group's items and reacts to clicks, typed input, picks and switch toggles. It drives the view to
 * show the list or to open an editor, a picker, a block page or a confirmation.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;

/**
 * 参数设置列表页契约类
 */
public interface SetParamListContract {

    interface View extends BaseView {
        boolean isActive();

        void showParamList(List<ListYKEntity> listYKEntityList);

        /**
         * 跳转到输入页面
         *
         * @param isNum     为true时为数字输入，为false时为字符输入
         */
        void toInput(String title, String oldValue, int accuracy, boolean isNum);

        void toByteEdit(YKPoint point);

        /**
         * Shows a choice list with position preselected; the chosen index comes back through
         * Presenter.selectItem.
         */
        void toSelectItem(List<String> list, int position);

        void toBlock(YKBlock block);

        void toSelectTime();

        void toResurePoint(YKPoint point);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData(String groupId);

        abstract void onResume();

        abstract void onPause();

        abstract void clickItem(int position);

        /**
         * In the fragment's toInput, checkInput backs the input screen's check callback and
         * editValue receives its result.
         */
        abstract String checkInput(String content);
        abstract void editValue(String content);

        abstract void selectItem(int position);

        abstract void selectTime(Date date);

        abstract void switchPoint(YKPoint point, boolean isOpen);

        abstract void updateData();
    }
}

/*
 * Pairs the time-edit screen's view with its presenter: the view receives rows through showData,
 * forwards each user action to one presenter method, and shows outcomes through successTip or
 * errorTip.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.ChargePeriod;
import calremex.zallavia.com.module_local.model.entity.ChargeTime;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListTimeSettingEntity;

public interface SetTimeEditContract {

    interface View extends BaseView {
        void showData(List<ListTimeSettingEntity> mItemsData);

        void showTimeSelection();

        void showCancelEditing();

        void successTip(String tip);

        void errorTip(String tip);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void initData();

        abstract void itemDelete(int position);

        abstract void itemAdd(int position);

        /**
         * The String-returning methods give null when the action is accepted and a message
         * otherwise. The fragment shows any non-null result with errorTip.
         */
        abstract String addNew();

        abstract void startTimeClick(int position);

        abstract void endTimeClick(int position);

        /**
         * This method takes no position, so the presenter must keep the row and field being edited
         * from the last startTimeClick or endTimeClick.
         */
        abstract void updateTime(ChargeTime time);

        abstract String isValueTime(ChargeTime time);

        abstract String changeTimeType(int position, ChargePeriod.ChargeType type);

        abstract void save();
    }
}

/*
 * Defines the two sides of the history alarm screen. Presenter lists the actions the screen
 * triggers: paging, opening the filter, editing each filter field, and resetting or confirming.
 * View lists the callbacks the presenter uses to render filter items, alarm rows and the load-more
 * state, and to close the filter panel.
 */
package calremex.zallavia.com.module_main.business.alarm.history;

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmFilterEntity;

/**
 * @Description: 历史告警contract
*/
public interface AlarmHistoryContract {
    /**
     * The abstract methods are package-private, so only classes in this package can call them.
     */
    abstract class Presenter extends BasePresenter<View>{
        abstract void refresh();
        abstract void loadMore();
        abstract void toFilter();
        /**
         * Receives an adapter position in the filter list, not an index into the plant list.
         */
        abstract void filterSelected(int position);
        abstract void filterLevel(int position);
        abstract void filterSn(String content);
        abstract void selectStartTime(Date date);
        abstract void selectEndTime(Date date);
        abstract void resetFilter();
        abstract void clearFilter();
        abstract void confirmFilter();
    }

    interface View extends BaseView{
        void showFilterView(List<AlarmFilterEntity> data);

        void errorTip(String message);
        void closeFilter();

        void showAlarms(List<AlarmEntity> alarms);
        void notifyDataChanged();

        void loadMoreEnable(boolean enable);

        void clearData();
    }
}

/*
 * Declares the alarm screen's view/presenter contract. The view receives the alarm list, the
 * filter items, change notifications, the load-more flag and error tips. The presenter drives
 * refresh and paging, opens the filter and takes each filter action. The presenter methods are
 * package-private, so they can only be called from this package.
 */
package calremex.zallavia.com.module_main.business.alarm;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmFilterEntity;

public interface AlarmContract {
    interface View extends BaseView {

        /**
         * show the alarm list
         */
        void showAlarms(List<AlarmEntity> signals);

        /**
         * Receives the rows that AlarmAdapterFilter binds.
         */
        void showFilterView(List<AlarmFilterEntity> alarmFilterEntities);

        void notifyDataChanged();

        /**
         * Tells the view whether further pages exist, so it can turn load-more on or off.
         */
        void loadMoreEnable(boolean hasMore);

        void errorTip(String tip);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * 刷新告警数据
         */
        abstract void refresh();

        /**
         * 加载更多
         */
        abstract void loadMore();

        /**
         * 展示过滤界面
         */
        abstract void toFilter();

        /**** 过滤事件 *****/
        abstract void filterLevel(int levelId);

        abstract void filterSn(String SN);

        /**
         * Takes a row position in the filter list, not an id.
         */
        abstract void filterSelected(int position);

        abstract void resetFilter();

        abstract void clearFilter();


    }
}

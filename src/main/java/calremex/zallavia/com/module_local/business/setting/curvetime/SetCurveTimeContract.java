/*
 * Declares the two sides of the curve time setting screen. The view shows rows, error text, a
 * value input screen and a time picker, while the presenter builds the rows and reacts to clicks,
 * edits, picked times, adds, deletes and saves. The view implementation calls back into the
 * presenter, so what a view method receives is what the presenter later gets back.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.listEntity.ListCurveTimeSettingEntity;

public interface SetCurveTimeContract {
    interface View extends BaseView {
        void showData(List<ListCurveTimeSettingEntity> curveTimeEntities);

        void errorTip(String msg);

        /**
         * In the fragment, first and scecond come back unchanged as the item and sub positions of
         * editValue.
         */
        void toInput(String title, String oldValue, int point, boolean isNumber, int first, int scecond);

        void showTimeSelection(int pos);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void configData();

        abstract void updateTime(String time, int titlePos);

        /**
         * Turns the hour of day and minute chosen in the time picker into the string passed to
         * updateTime.
         */
        abstract String timeRealValue(int hour, int minute);

        abstract void insert(int itemPos);

        abstract void itemDelete(int itemPos);

        abstract void startTimeClick(int itemPos);

        abstract void endTimeClick(int itemPos);

        abstract void editValue(String value, int itemPos, int subPos);

        abstract String checkInput(String value);

        abstract void subValItemClick(int itemPos, int subPos);

        abstract void commit();


        abstract void add();
    }

}

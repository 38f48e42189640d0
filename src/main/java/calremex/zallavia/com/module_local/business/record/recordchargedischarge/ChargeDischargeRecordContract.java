/*
 * Defines the two sides of the record screen: the View interface the activity implements to show
 * dates and YCPoint data, and the Presenter base the activity calls for loading and date
 * navigation. Every method that takes a date pairs it with the range the activity uses, 0 or 1.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.YCPoint;

public interface ChargeDischargeRecordContract {

    interface  View extends BaseView{
        void  showTimeSelectView();
        void refreshTimeTv();
        void refreshDate(Date date,int range);
        void showData(List<YCPoint> datas);
        void updateDate(Date date,int range);
    }
    abstract class Presenter extends BasePresenter<View> {
        /**
         * These abstract methods have no access modifier, so only classes in this package can call
         * or implement them.
         */
        abstract void timeTvAction();

        abstract void selectedDateAction(Date date,int range);

        abstract void loadData(Date date,int range);
        abstract void nextDateCheck(Date date,int range);
        abstract void upDateCheck(Date date,int range);
    }
}

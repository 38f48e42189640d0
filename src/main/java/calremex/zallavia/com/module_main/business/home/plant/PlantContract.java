/*
 * Defines the contract between the plant screen and its presenter. View receives list rows, chart
 * refreshes, navigation requests and date-picker setup; Presenter takes user events, language and
 * lifecycle calls. The Presenter methods are package-private abstract, so only classes in this
 * package can call or implement them.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.PlantEntity;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

public interface PlantContract {

    interface View extends BaseView {
        void showPlant(List<PlantEntity> plants);

        void showRequestFail();

        void toChart(ItemChartDatasManager chartManager);

        void updateChartDatas();

        void updatePosition(int chartPos);

        void toDeviceList();

        /**
         * PlantPresenter turns the chart's selected index into these flags: 0 shows year, month
         * and day; 1 shows year and month; 2 shows only the year.
         */
        void selectedDate(boolean showYear, boolean showmMnth, boolean showDay);

        void showTip(String str, boolean isError);

        /**
         * PlantPresenter passes -1 right after clearing the whole row list, and 0 after changing
         * only the first row's item type.
         */
        void notify(int pos);

        void toPlantAlarm();
    }


    abstract class Presenter extends BasePresenter<PlantContract.View> {

        abstract void updateLanguage();

        /**
         * The code becomes the chart manager's selected index, and chart data is then reloaded.
         */
        abstract void updateChartResutl(int code);

        abstract void loadData(long plantNo);

        abstract void addCollector(String sn);

        abstract void showMoreInfo(boolean val);

        abstract void chartSelected();

        abstract void itemClick(int pos);

        abstract void itemChildClick(int pos, int viewId);

        abstract void selectedDate(Date date);

        abstract void plantAlarmClick();

        abstract void onResume();
    }

}

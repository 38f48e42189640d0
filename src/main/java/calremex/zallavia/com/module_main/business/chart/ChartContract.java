/*
 * Declares the chart screen's view–presenter contract. View lists the display callbacks the
 * presenter drives: bar or line chart, empty or normal state, date picker, chart and type lists,
 * and refreshes of the time and total areas. Presenter is an abstract BasePresenter bound to that
 * View, whose methods take requests for date navigation, type selection, language updates and data
 * loading.
 */
package calremex.zallavia.com.module_main.business.chart;

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_main.model.entity.ChartTypeEntity;
import calremex.zallavia.com.module_main.model.entity.chart.TypeModel;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

public interface ChartContract {

    interface View extends BaseView {

        void showBarData();
        void showLineData();
        void statusEmpty();
        void statusNormal();
        /**
         * Opens the date picker; the flags say whether it shows the year, month and day columns.
         */
        void selectedDate(boolean showYear, boolean showMonth, boolean showDay);
        void finishChart(int what);
        void showChartTypes(List<ChartTypeEntity> lists);

        void showTypeView(List<TypeModel> lists);
        void updateView();
        void updateTimeView();
        void updateTotalView();
        void errorTip();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * These abstract methods have no access modifier, so they are package-private. Any
         * implementation and any caller must live in this package, and moving either one elsewhere
         * stops it compiling.
         */
        abstract void selectIndex(int index);

        abstract void initData(long startDate, long endDate, ItemChartDatasManager datasManager);

        abstract void viewWillFinish();

        abstract void selectedChartDate();

        abstract void selectedChartPreviousDate();

        abstract void selectedChartNextDate();

        abstract void selectedDate(Date date);

        abstract void showChartTags();

        abstract void loadData();

        abstract void updateLanguage();
        abstract String getXAxisName(int position);
        abstract void clickType();
        abstract void clickTypeCancel();
        abstract void clickTypeConfirm();
        abstract String selectedType(TypeModel type,boolean select);
    }
}

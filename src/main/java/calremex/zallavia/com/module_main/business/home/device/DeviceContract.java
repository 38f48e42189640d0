/*
 * Pairs the device detail screen with its presenter. View lists what the presenter can ask the
 * screen to do: show the item list, open the alarm, settings or chart screens, refresh chart data
 * or report a failed request. Presenter is bound to a View through BasePresenter and takes the
 * screen's inputs, such as item and child clicks, follow changes and chart date steps.
 */
package calremex.zallavia.com.module_main.business.home.device;

import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;

import calremex.zallavia.com.module_main.base.StatusView;
import calremex.zallavia.com.module_main.model.entity.device.DeviceEntity;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

public interface DeviceContract {
  interface View extends StatusView {
    void toAlarmList();

    void toSet(boolean bean);

    void reConfirmUnFollow();

    void showData(List<DeviceEntity> datas);

    void updatePosition(int position);

    void toChart(long stationId, ItemChartDatasManager datasManager);

    void updateChartDatas();

    /**
     * Opens the date picker; the flags say whether it shows the year, month and day columns.
     */
    void selectedDate(boolean showYear, boolean showMonth, boolean showDay);

    void notify(int index);

    void showRequestFail();
  }

  /**
   * Its abstract methods are package-private, so an implementation has to live in this package.
   */
  abstract class Presenter extends BasePresenter<View> {
    abstract void initData(long deviceId);

    abstract void refresh();

    abstract void checkSet(long deviceId);

    abstract void updateLanguage();

    abstract void followChange();

    abstract void itemClick(int position);

    abstract void showMoreInfo(boolean isMore);

    abstract void itemChildClick(int position, int childPosition);

    abstract void checkStatus();

    abstract void chartClick();

    abstract void updateChartResutl(int index);

    abstract void chartSelected();

    abstract void selectedDate(Date date);

    abstract void selectedChartPreviousDate();

    abstract void selectedChartNextDate();

    abstract void selectedChartDate();
  }
}

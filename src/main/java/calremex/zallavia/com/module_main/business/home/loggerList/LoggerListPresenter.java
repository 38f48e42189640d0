/*
 * Loads the loggers of one plant page by page through APPModel, flattens each logger and its
 * station devices into typed DeviceListEntity rows, and pushes those rows to the attached view.
 * initData must run first, because it records the plant id and creates mLoggerList. refresh,
 * loadMore and searchLogger all go through loadData, whose callback replaces or appends the page
 * and rebuilds mDatas with translate. Row positions coming from the view index mDatas, which
 * moreActionClick and itemClick map back to a logger or a device. Callbacks return early once
 * detachView has cleared mView.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.ListLogger;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.model.entity.device.LoggerListInfo;

@ActivityScope
public class LoggerListPresenter extends LoggerListContract.Presenter {

    @Inject
    APPModel mModel;

    LoggerListContract.View mView;
    private List<ListLogger> mLoggerList;
    private List<DeviceListEntity> mDatas;
    private long mPlantId;
    /**
     * Page of the last successful load; it only advances in onNext, so after a failed loadMore the
     * same page is requested again.
     */
    private int pageIndex;
    private int pageSize = 10;
    /**
     * Total logger count reported by the server, compared with mLoggerList.size() to decide
     * whether more pages exist.
     */
    private int mTotal;
    /**
     * Search filter sent with every page request; it stays set until searchLogger is called again.
     */
    private String sn;

    @Inject
    public LoggerListPresenter() {
    }

    @Override
    public void attachView(LoggerListContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Releases the model as well as dropping the view.
        mModel.destroy();
    }

    @Override
    void initData(long plantId) {
        mPlantId = plantId;
        mLoggerList = new ArrayList<>();
        loadData(1);
    }

    @Override
    void refresh() {
        loadData(1);
    }

    @Override
    void loadMore() {
        loadData(pageIndex + 1);
    }

    private void loadData(int index) {
        mView.startWaiting("");
        mModel.getHttpModel().listLogger(mPlantId, sn, index, pageSize, new CommonSubscriber<LoggerListInfo>() {
            @Override
            public void onNext(LoggerListInfo loggerListInfos) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                if (loggerListInfos == null) return;
                pageIndex = index;
                mTotal = loggerListInfos.getTotal();
                // Pages 0 and 1 start over, so a refresh or a new search replaces the list instead
                // of appending to it; for example, after pages 1 and 2 (20 loggers), a refresh
                // leaves 10.
                if (index == 0 || index == 1) mLoggerList.clear();
                mLoggerList.addAll(loggerListInfos.getResult());
                translate();
                // For example, a total of 25 with 20 loaded gives true; once page 3 brings the
                // count to 25, it gives false.
                mView.showData(mDatas, mLoggerList.size() < mTotal);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                super.onError(e);
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.系统繁忙));
            }
        });
    }

    @Override
    void searchLogger(String sn) {
        // The new filter goes through refresh, so results restart from page 1.
        this.sn = sn;
        refresh();
    }

    // Item types: 1 = logger without devices, 3 = logger with devices,
    // 6 = device row, 7 = last device row of a logger
    private void translate() {
        // The same list instance is cleared and refilled, so the list handed to showData earlier
        // is the one that changes.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        } else {
            mDatas.clear();
        }
        for (ListLogger logger : mLoggerList) {
            // A logger with a null or empty device list becomes a single row; otherwise it gets a
            // header row and then one row per device, so a logger with 3 devices yields types 3,
            // 6, 6, 7.
            if (logger.getStationListDevice() == null || logger.getStationListDevice().size() == 0) {
                mDatas.add(new DeviceListEntity(1, logger));
            } else {
                mDatas.add(new DeviceListEntity(3, logger));
                for (int i = 0; i < logger.getStationListDevice().size(); i++) {
                    if (i == logger.getStationListDevice().size() - 1) {
                        mDatas.add(new DeviceListEntity(7, logger.getStationListDevice().get(i)));
                    } else {
                        mDatas.add(new DeviceListEntity(6, logger.getStationListDevice().get(i)));
                    }
                }
            }
        }
    }

    @Override
    void moreAction(int position) {
        // The menu has a single entry, so index 0 in moreActionClick means unbind.
        List<String> list = new ArrayList<>();
        list.add(Fastgo.getContext().getString(R.string.采集器解绑));
        mView.showMoreView(list, position);
    }

    @Override
    void moreActionClick(int moreIndex, int position) {
        if (moreIndex == 0) {
            DeviceListEntity data = mDatas.get(position);
            // Only logger rows (types 1 and 3) can be unbound; a chosen device row does nothing.
            if (data.getItemType() == 1 || data.getItemType() == 3) {
                // Example plants get an error toast instead of a server call.
                if (!LocalUserManager.isForExample()) {
                    // The logger's position in mLoggerList is passed along and removed from it on
                    // success.
                    unBindCollector(((ListLogger) data.getData()).getCollectorId(), mLoggerList.indexOf((ListLogger) data.getData()));
                } else {
                    XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
                }

            }
        }
    }

    //解绑采集器
    private void unBindCollector(long collectorId, int index) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().unBindlingCollector(collectorId, mPlantId, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                mView.showTipDialog(Fastgo.getContext().getString(R.string.解绑成功));
                // On success the logger is removed and mTotal is lowered by one to keep the
                // has-more comparison balanced, then the rows are rebuilt from the remaining
                // loggers.
                mLoggerList.remove(index);
                mTotal--;
                translate();
                mView.showData(mDatas, mLoggerList.size() < mTotal);
            }

            @Override
            public void onError(Throwable e) {
                if (mView == null) {
                    return;
                }
                super.onError(e);
                mView.errorTip(Fastgo.getContext().getString(R.string.解绑失败));
                mView.stopWaiting();
            }
        });
    }

    @Override
    void itemClick(int position) {
        // Positions past the end of mDatas are ignored.
        if (position < mDatas.size()) {
            DeviceListEntity data = mDatas.get(position);
            // Only device rows open the detail screen; their data is a ListDevice whose id is
            // passed to the view.
            if (data.getItemType() == 4
                    || data.getItemType() == 5
                    || data.getItemType() == 6
                    || data.getItemType() == 7) {
                ListDevice device = (ListDevice) data.getData();
                mView.toDeviceDetail(device.getDeviceId());
            }
        }
    }
}

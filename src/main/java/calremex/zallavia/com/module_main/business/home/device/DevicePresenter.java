/*
 * Drives a device detail screen: it loads a device's details over HTTP and flattens them into a
 * list of typed DeviceEntity rows for the view. It also fetches chart data and run data on demand.
 * loadDeviceInfo must succeed before most other calls, because translate, requestCharData,
 * followChange, checkSet, checkStatus and chartClick all read mDeviceInfo. Every HTTP success
 * callback, and each failure callback that updates the view, checks mView first, because a
 * response can arrive after detachView has cleared it. translate rebuilds the shared row list
 * mdatas in place and records the chart row and run-data prompt row indexes that the click
 * handlers compare against.
 */
package calremex.zallavia.com.module_main.business.home.device;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.ListChartData;
import calremex.zallavia.com.module_main.model.entity.TitleModel;
import calremex.zallavia.com.module_main.model.entity.device.DeviceEnergyData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceInfo;
import calremex.zallavia.com.module_main.model.entity.device.DeviceRunData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceRunDataBlock;
import calremex.zallavia.com.module_main.model.local.LocalModel;
import calremex.zallavia.com.module_main.utils.DeviceUtils;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

@ActivityScope
public class DevicePresenter extends DeviceContract.Presenter {

    @Inject
    APPModel mModel;
    /**
     * Set by attachView and cleared by detachView, so callbacks test it against null before
     * touching the screen.
     */
    DeviceContract.View mView;
    @Inject
    public DevicePresenter() {
    }

    private long mDeviceId;

    /**
     * Kept so that a rebuild by translate gives the header row type 2 when true and type 0 when
     * false, matching the last showMoreInfo call.
     */
    private boolean isOpen = false;
    /**
     * Only the first successful chart response calls updatePosition; later ones call
     * updateChartDatas.
     */
    private boolean isFirst = true;
    /**
     * Becomes true after the first successful run-data response and is never reset here. From then
     * on translate lists run data instead of the prompt row, and every later loadDeviceInfo
     * requests run data again.
     */
    private boolean isRunData = false;

    private DeviceInfo mDeviceInfo;
    private DeviceRunData mRunData;
    /**
     * Row list handed to the view through showData; translate clears and refills this same
     * instance rather than replacing it.
     */
    List<DeviceEntity> mdatas;
    /**
     * Index of the run-data prompt row, or -1 when that row is not in the list; itemClick compares
     * clicks against it.
     */
    private int mMorePos = -1;
    /**
     * Holds the chart's selected index, type, range, time window and last chart data; it is put
     * into the chart row and passed to toChart.
     */
    private ItemChartDatasManager mChartManager = new ItemChartDatasManager();

    @Override
    public void attachView(DeviceContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void updateLanguage() {
        LanUtils.languageSelect(LocalModel.getLanguageSelect(), false);
    }

    @Override
    void initData(long deviceId) {
        mDeviceId = deviceId;
        // The id must be stored before refresh, because every request reads mDeviceId.
        refresh();
    }

    @Override
    void refresh() {
        loadDeviceInfo();
    }

    void loadDeviceInfo() {
        // Without a connection no request is sent; the view is switched to its failure state
        // instead.
        if (!NetworkUtils.isConnected()) {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
           mView.showRequestFail();
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().getDeviceDetail(mDeviceId, new CommonSubscriber<DeviceInfo>() {
            @Override
            public void onNext(DeviceInfo deviceInfo) {
                // A response arriving after detachView is dropped.
                if (mView == null) return;
                mView.stopWaiting();
                mDeviceInfo = deviceInfo;
                translate();
                mView.showData(mdatas);
                // Once run data has been shown, each refresh also fetches it again; until that
                // answer arrives, the list is built from the previous mRunData.
                if (isRunData) {
                    requestRunData();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.系统繁忙));
            }
        });
    }

    /**
     * Only child clicks inside the chart row, at index mChartPos, are handled; clicks in other
     * rows are ignored.
     */
    void itemChildClick(int position,int childId){
        if(position==mChartPos){
            if(childId==R.id.im_enlarge){
                chartClick();
            }else if(childId==R.id.im_left){
                selectedChartPreviousDate();
            }else if(childId==R.id.im_right){
                selectedChartNextDate();
            }else if(childId==R.id.tv_time){
                selectedChartDate();
            }
        }
    }

    /**
     * Stores the new selection in the chart manager and then requests chart data with the
     * manager's updated state.
     */
    void updateChartResutl(int type){
        mChartManager.selectedIndex(type);
        requestCharData();
    }

    void selectedChartDate(){
        // Index 0 passes three true flags, index 1 passes true, true, false, and index 2 makes
        // only the first flag true; any other index does nothing.
        switch (mChartManager.getSelectedIndex()) {
            case 0:
                mView.selectedDate(true, true, true);
                break;
            case 1:
                mView.selectedDate(true, true, false);
                break;
            case 2:
                mView.selectedDate(true, false, false);
                break;
        }
    }

    void selectedChartPreviousDate(){
        // A request is sent only when previousTime returns true.
        if (mChartManager.previousTime()) {
            requestCharData();
        }
    }

    void selectedChartNextDate(){
        // Same rule as the previous-date step, using nextTime.
        if (mChartManager.nextTime()) {
            requestCharData();
        }
    }

    void selectedDate(Date date){
        // Dates later than the current moment are rejected with a dialog and leave the chart
        // unchanged.
        if (date.after(new Date())) {
            mView.showTipDialog(Fastgo.getContext().getString(R.string.时间不能晚于当前时间));
            return;
        }
        mChartManager.updateDate(date);
        requestCharData();
    }

    void requestRunData() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().getDeviceRunData(mDeviceId, new CommonSubscriber<DeviceRunData>() {
            @Override
            public void onNext(DeviceRunData runData) {
                if (mView == null) return;
                // Setting isRunData and clearing mMorePos before translate makes the rebuild list
                // run data in place of the prompt row. A later click at the old prompt index then
                // does nothing.
                isRunData = true;
                mMorePos = -1;
                mView.stopWaiting();
                mRunData = runData;
                translate();
                mView.showData(mdatas);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.系统繁忙));
            }
        });
    }

    void requestCharData() {
        if (mView == null) return;
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载图表数据));
        // Each call takes a new sequence number, and the callbacks compare it with
        // mChartRequestSeq so only the latest request's result is used. For example, if requests 1
        // and 2 are pending and request 1 answers last, its seq of 1 differs from 2 and it is
        // dropped.
        final int seq = ++mChartRequestSeq;
        // Reads mDeviceInfo, so device details must have loaded before any chart request.
        mModel.getHttpModel().listChartData(mDeviceInfo.getStationId(), mDeviceId, mChartManager.getType(), mChartManager.getRange(), mChartManager.getStartTime(), mChartManager.getEndTime(), new CommonSubscriber<ListChartData>() {
            @Override
            public void onNext(ListChartData listChartData) {
                if (mView == null || seq != mChartRequestSeq) return;
                // Only the latest request's response is kept, so the current type and range are
                // those used when it was requested.
                listChartData.setType(mChartManager.getType());
                listChartData.setRange(mChartManager.getRange());
                mChartManager.updateChartData(listChartData);
                // The first response passes the chart row index to updatePosition; later responses
                // only ask the view to redraw the chart data.
                if (isFirst) {
                    isFirst = false;
                    mView.updatePosition(mChartPos);
                } else {
                    mView.updateChartDatas();
                }
                mView.stopWaiting();
            }

            @Override
            public void onError(Throwable e) {
                // Failures of stale requests are ignored. For the latest request, the chart data
                // is cleared even when the view is already gone.
                if (seq != mChartRequestSeq) return;
                mChartManager.updateChartData(null);
                if (mView == null) return;
                mView.updateChartDatas();
                mView.stopWaiting();
            }
        });
    }

    void followChange() {
        // A followed value of 1 leads to an unfollow request; any other value leads to a follow
        // request.
        if (mDeviceInfo.getFollowed() == 1) {
            requestUnfollowDevice();
        } else {
            requestFollowDevice();
        }
    }

    void requestFollowDevice() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().focusAttention(mDeviceId, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (mView == null) return;
                mView.stopWaiting();
                // The local flag changes only after the server accepts the request; row 0 is then
                // refreshed, since the header row holds mDeviceInfo.
                mDeviceInfo.setFollowed(1);
                mView.notify(0);
                XToast.success(Fastgo.getContext().getString(R.string.关注成功));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.关注失败));
            }
        });
    }

    void requestUnfollowDevice() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().cancelAttention(mDeviceId, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                if (mView == null) return;
                mView.stopWaiting();
                // Mirrors the follow path, setting the flag back to 0 only on success.
                mDeviceInfo.setFollowed(0);
                mView.notify(0);
                XToast.success(Fastgo.getContext().getString(R.string.取消关注成功));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mView == null) return;
                mView.stopWaiting();
                XToast.error(Fastgo.getContext().getString(R.string.取消关注失败));
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    void checkSet(long deviceId) {
        // Tells the view whether the loaded device has a storage device type.
        mView.toSet(DeviceUtils.isStorageDevice(mDeviceInfo.getDeviceType()));
    }

    void checkStatus() {
        // Only device state 3 opens the alarm list; other states do nothing.
        if (mDeviceInfo.getDeviceState() == 3) {
            mView.toAlarmList();
        }
    }

    void itemClick(int position) {
        // Only a click on the run-data prompt row fetches run data; the -1 check covers the case
        // where that row is absent.
        if (mMorePos == position && mMorePos != -1) {
            requestRunData();
        }
    }

    void chartClick() {
        mView.toChart(mDeviceInfo.getStationId(), mChartManager);
    }

    void showMoreInfo(boolean isOpen) {
        this.isOpen = isOpen;
        // Row 0 is always the header built from mDeviceInfo, so only its type is switched. Before
        // the first load the list is empty and only isOpen is stored.
        if (mdatas != null && mdatas.size() > 0) {
            mdatas.get(0).setItemType(isOpen ? 2 : 0);
            mView.notify(0);
        }
    }


    /**
     * Index of the chart row, set again by every translate.
     */
    private int mChartPos;
    /**
     * Incremented by every requestCharData call and compared with the value captured in that
     * call's callbacks.
     */
    private int mChartRequestSeq;

    void chartSelected(){
        requestCharData();
    }

    /**
     * Rebuilds mdatas from mDeviceInfo and, once shown, mRunData. For a non-storage device before
     * run data is shown, the rows are: header 0, title 1, daily energy 2, title 3, total energy 4,
     * chart title 5, chart 6 (mChartPos), prompt 7 (mMorePos) and bottom row 8. A storage device
     * fills rows 1 to 3 differently, which puts the chart at 5 and the prompt at 6.
     */
    private void translate(){
        if (mdatas == null) {
            mdatas = new ArrayList<>();
        } else {
            mdatas.clear();
            // On a rebuild, the shared list is emptied in place and the view is notified with -1
            // before any rows are added back.
            mView.notify(-1);
        }
        mdatas.add(0, new DeviceEntity(isOpen ? 2 : 0, mDeviceInfo));
        if (!DeviceUtils.isStorageDevice(mDeviceInfo.getDeviceType())) {
            //普通
            mdatas.add(1, new DeviceEntity(1, new TitleModel(Fastgo.getContext().getString(R.string.今日电量), 0)));
            DeviceEnergyData todayData = new DeviceEnergyData(mDeviceInfo.getDailyPvDischarge(), mDeviceInfo.getDailyPvDischargeUnit(), mDeviceInfo.getDailyOnGridDischarge(), mDeviceInfo.getDailyOnGridDischargeUnit(), mDeviceInfo.getDailyOffGridDischarge(), mDeviceInfo.getDailyOffGridDischargeUnit(), mDeviceInfo.getDailyLoadDischarge(), mDeviceInfo.getDailyLoadDischargeUnit());
            mdatas.add(2, new DeviceEntity(3, todayData));
            mdatas.add(3, new DeviceEntity(1, new TitleModel(Fastgo.getContext().getString(R.string.累计电量), 0)));
            DeviceEnergyData totalData = new DeviceEnergyData(mDeviceInfo.getTotalPvDischarge(), mDeviceInfo.getTotalPvDischargeUnit(), mDeviceInfo.getTotalOnGridDischarge(), mDeviceInfo.getTotalOnGridDischargeUnit(), mDeviceInfo.getTotalOffGridDischarge(), mDeviceInfo.getTotalOffGridDischargeUnit(), mDeviceInfo.getTotalLoadDischarge(), mDeviceInfo.getTotalLoadDischargeUnit());
            mdatas.add(4, new DeviceEntity(3, totalData));
        } else {
            //储能
            mdatas.add(1, new DeviceEntity(4, mDeviceInfo));
            mdatas.add(2, new DeviceEntity(1, new TitleModel(Fastgo.getContext().getString(R.string.储能信息), 0)));
            mdatas.add(3, new DeviceEntity(11, mDeviceInfo));
        }

        int pos = mdatas.size();
        //统计图
        mdatas.add(pos, new DeviceEntity(1, new TitleModel(Fastgo.getContext().getString(R.string.发电统计), 0)));
        // The title goes at pos and the chart row directly after it, so mChartPos is the title
        // index plus one.
        mChartPos = ++pos;
        mdatas.add(mChartPos, new DeviceEntity(10, mChartManager));
        ++pos;
        if (!isRunData) {//运行数据未显示时
            mMorePos = pos;
            mdatas.add(mMorePos, new DeviceEntity(12, Fastgo.getContext().getString(R.string.更多运行数据)));
            ++pos;
        } else {
            if (mRunData != null) {
                // A null or empty list adds no title. Each block adds a group-name row of type 5,
                // followed by one row per data point, with the last as type 7 and the rest as type
                // 6. When showType is 2, the block instead adds a single type 8 row holding the
                // whole block. For example, a block with three points yields types 5, 6, 6, 7.
                if (mRunData.getTableYcInfos() != null && mRunData.getTableYcInfos().size() > 0) {
                    mdatas.add(pos, new DeviceEntity(1, new TitleModel(Fastgo.getContext().getString(R.string.运行数据), 0)));
                    ++pos;
                    for (DeviceRunDataBlock block : mRunData.getTableYcInfos()) {
                        mdatas.add(pos++, new DeviceEntity(5, block.getGroupName()));
                        if (block.getShowType() != 2) {
                            List itemDatas = (List) block.getDataPoint();
                            for (int i = 0; i < itemDatas.size(); i++) {
                                if (i == itemDatas.size() - 1) {
                                    mdatas.add(pos++, new DeviceEntity(7, itemDatas.get(i)));
                                } else {
                                    mdatas.add(pos++, new DeviceEntity(6, itemDatas.get(i)));
                                }
                            }
                        } else {
                            mdatas.add(pos++, new DeviceEntity(8, block));
                        }

                    }
                }

                // Status blocks use the same row layout as the blocks above, under their own
                // title.
                if (mRunData.getStatusInfos() != null && mRunData.getStatusInfos().size() > 0) {
                    mdatas.add(pos, new DeviceEntity(1, new TitleModel(Fastgo.getContext().getString(R.string.状态信息), 0)));
                    ++pos;
                    for (DeviceRunDataBlock block : mRunData.getStatusInfos()) {
                        mdatas.add(pos++, new DeviceEntity(5, block.getGroupName()));
                        if (block.getShowType() != 2) {
                            List itemDatas = (List) block.getDataPoint();
                            for (int i = 0; i < itemDatas.size(); i++) {
                                if (i == itemDatas.size() - 1) {
                                    mdatas.add(pos++, new DeviceEntity(7, itemDatas.get(i)));
                                } else {
                                    mdatas.add(pos++, new DeviceEntity(6, itemDatas.get(i)));
                                }
                            }
                        } else {
                            mdatas.add(pos++, new DeviceEntity(8, block));
                        }

                    }
                }
            }
        }
        //底部留白
        mdatas.add(pos, new DeviceEntity(14, null));
    }
}

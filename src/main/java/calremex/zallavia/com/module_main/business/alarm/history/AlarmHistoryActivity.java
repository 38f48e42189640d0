/*
 * Shows the alarm history screen: a pull-to-refresh, load-more list of alarms and a right-side
 * drawer of filter options. Data decisions go to mPresenter, which calls back through View methods
 * such as showAlarms, loadMoreEnable, showFilterView and closeFilter. Opening the drawer asks the
 * presenter for filter entries, and closing it calls clearFilter. Filter rows, the level buttons,
 * two date pickers and a camera scan each report to the presenter, and confirmFilter hands the
 * confirmation over. RxBus delivers refresh and scan-result events on the main thread between
 * registration in initView and unregistration in onDestroy.
 */
package calremex.zallavia.com.module_main.business.alarm.history;

import android.Manifest;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zallavia.wisesolarpro.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.business.alarm.AlarmAdapter;
import calremex.zallavia.com.module_main.business.alarm.AlarmAdapterFilter;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmFilterEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * 功能描述：告警模块-历史告警界面
 */
@Route(path = "/module_main/business/alarm/history")
public class AlarmHistoryActivity extends XStatusMVPActivity<AlarmHistoryPresenter>
        implements AlarmHistoryContract.View,OnItemClickListener,
        OnItemChildClickListener{

    @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view_filter) RecyclerView mFilterView;
    @BindView(R.id.smart_refresh_layout) SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Scroll-to-top button. It is shown when scrolling stops away from the first item and hidden
     * when the list rests at the top or toTop is used.
     */
    @BindView(R.id.ll_totop) RoundLinearLayout toTopll;

    /**
     * Created on the first showAlarms call, so it stays null until data arrives.
     */
    AlarmAdapter mAlarmAdapter;

    /**
     * Created on the first non-empty showFilterView call, with this activity as its click and
     * child-click listener.
     */
    AlarmAdapterFilter mFilterAdapter;

    boolean isOpen;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_alarm_history;
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registering here lets refresh and scanResult receive tagged events. onDestroy must
        // unregister, or the bus keeps a reference to this activity.
        RxBus.get().register(this);

        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button, 4: right image
                if (action == 2) {
                    finish();
                } else if (action == 4){
                    //先判断网络是否连接
                    boolean isConnect = NetworkUtils.isConnected();
                    // Without a connection the drawer stays shut and an error toast is shown
                    // instead.
                    if (!isConnect){
                        XToast.error(Fastgo.getContext().getString(R.string.网络异常));
                        return;
                    }
                    if (drawerLayout != null){
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
            }
        });

        mFilterView.setLayoutManager(new LinearLayoutManager(this));
        mFilterView.setHasFixedSize(true);
        mFilterView.setFocusable(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
        // Only the idle state is handled, so the button changes once scrolling settles rather than
        // while it moves.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //屏幕中首个完全可见项的位置
                int currentFirst;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, which
                    // is not 0, so the button is shown then too. For example, resting with item 5
                    // at the top shows it, and resting at item 0 hides it.
                    currentFirst = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (toTopll != null){
                        if (currentFirst != 0) {
                            toTopll.setVisibility(View.VISIBLE);
                        }else {
                            toTopll.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
                // The indicator closes after a fixed 1000 ms delay, no matter when the presenter's
                // request returns.
                refreshLayout.finishRefresh(1000);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadMore();
                // The footer likewise closes after 1000 ms. Whether another page may load is set
                // separately through loadMoreEnable.
                refreshLayout.finishLoadMore(1000);
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                // filterClick opens the drawer without the title bar's network check, so
                // connectivity is tested again once the drawer is open.
                boolean isConnect = NetworkUtils.isConnected();
                if (!isConnect){
                    //网络未连接时关闭侧栏
                    XToast.error(Fastgo.getContext().getString(R.string.网络异常));
                    drawerLayout.closeDrawers();
                    return;
                }
                //打开后调用数据
                mPresenter.toFilter();
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {
                // Runs on every close, including those issued by closeFilter and by an empty
                // showFilterView, so clearFilter follows a confirm as well as a plain dismiss.
                mPresenter.clearFilter();
            }

            @Override
            public void onDrawerStateChanged(int i) {
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Starts the screen's first load through the presenter.
        mPresenter.loadStations(false);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app component and this activity's module, then
        // injects this activity. That sets mPresenter through the members injector, and mPresenter
        // is null until this runs.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar bar) {
        mImmersionBar = ImmersionBar.with(this);
        return false;
    }

    @Override
    public void showAlarms(List<AlarmEntity> alarmList) {
        // The first call creates and attaches the adapter, and later calls swap the data on that
        // same adapter.
        if (mAlarmAdapter == null){
            mAlarmAdapter = new AlarmAdapter(alarmList);
            mRecyclerView.setAdapter(mAlarmAdapter);
        }else {
            mAlarmAdapter.setNewData(alarmList);
        }
    }

    @Override
    public void notifyDataChanged() {
        // Does nothing before the first showAlarms, because no adapter exists yet.
        if (mAlarmAdapter != null){
            mAlarmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreEnable(boolean isEnable) {
        mSmartRefreshLayout.setEnableLoadMore(isEnable);
    }

    @Override
    public void statusError() {
        super.statusError();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no bus event reaches a destroyed activity.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Subscribe(
            tags = {
                    @Tag("event_code_refresh")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refresh(Object event) {
        mPresenter.refresh();
    }

    @Override
    public void errorTip(String error) {
        // Shows the message in a one-button dialog that neither the back key nor an outside tap
        // can dismiss, so only the button closes it.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(error)
                .title(Fastgo.getContext().getString(R.string.温馨提示))
                .style(1)
                .btnNum(1);
        dialog.titleTextSize(23);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(),R.color.colorPrimary));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void showFilterView(List<AlarmFilterEntity> filterEntities) {
        // An empty entry list closes the drawer instead of showing it empty, and a null list would
        // throw here.
        if (filterEntities.size() == 0){
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        if (mFilterAdapter == null){
            mFilterAdapter = new AlarmAdapterFilter(filterEntities);
            mFilterAdapter.setOnItemClickListener(this);
            mFilterAdapter.setOnItemChildClickListener(this);
            mFilterView.setAdapter(mFilterAdapter);
        }else {
            mFilterAdapter.setNewData(filterEntities);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks are handled only when they come from the filter adapter, and the position is
        // passed unchanged to the presenter.
        if (adapter == mFilterAdapter){
            mPresenter.filterSelected(position);
        }
    }

    @OnClick(R.id.tv_clear)
    public void resetFilter(){
        mPresenter.resetFilter();
    }

    @OnClick(R.id.tv_confirm)
    public void confirmFilter(){
        // For the example station, confirming is blocked with a toast and the presenter is never
        // called.
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        mPresenter.confirmFilter();
    }

    @Override
    public void closeFilter() {
        // Closing the drawer here also triggers onDrawerClosed and therefore clearFilter.
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position){
        // Child views are told apart by id: the two level buttons pass 0 and 1, the time fields
        // open the pickers, and the scan icon requests the camera.
        if (adapter == mFilterAdapter) {
            if (view.getId() == R.id.tv_level_first){
                mPresenter.filterLevel(0);
            }else if(view.getId() == R.id.tv_level_second){
                mPresenter.filterLevel(1);
            }else if(view.getId() == R.id.tv_start_time){
                showStartTime();
            }else if(view.getId() == R.id.tv_end_time){
                showEndTime();
            }else if (view.getId() == R.id.im_scan){
                toScan();
            }
        }
    }

    public void filterClick(){
        if (drawerLayout != null){
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Subscribe(
            tags = {
                    @Tag("event_code_scan_result")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void scanResult(String result){
        // A KEY: part is cut off first, then the text after SN: is taken with all spaces removed.
        // For example, "SN: AB 12 KEY:x9" becomes "SN: AB 12" and then "AB12". If KEY: appears
        // twice, the split gives three parts and nothing is cut. "abc KEY:" splits into one part
        // because trailing empty strings are dropped, so it is also left alone.
        if (result.contains("KEY:")) {
            String[] strings = result.split("KEY:");
            if (strings.length == 2) {
                result = strings[0].trim();
            }
        }
        String[] snParts = result.split("SN:");
        // Unless SN: splits the text into exactly two parts, the whole trimmed text is used as the
        // serial.
        if (result.contains("SN:") && snParts.length == 2){
            //控件赋值
            String replaceSN = snParts[1].trim().replace(" ","");
            mPresenter.filterSn(replaceSN);
        }else {
            mPresenter.filterSn(result.trim());
        }
    }

    @Override
    public void clearData() {
        // Resets both pickers to the current time. A picker that was never opened is still null
        // and is skipped.
        if (mPvStartTime != null){
            mPvStartTime.setDate(Calendar.getInstance());
        }
        if (mPvEndTime != null){
            mPvEndTime.setDate(Calendar.getInstance());
        }
    }

    /**
     * Built once on first use. The upper bound of its range is the time of that first build and
     * does not move on later openings.
     */
    private TimePickerView mPvStartTime;
    public void showStartTime() {
        if (mPvStartTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(new Date());
            mPvStartTime = new TimePickerBuilder(AlarmHistoryActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date goes straight to the presenter, and no check against the end
                    // date is made here.
                    mPresenter.selectStartTime(date);
                }
            })
                    .setSubmitText(Fastgo.getContext().getString(R.string.确定))
                    .setCancelText(Fastgo.getContext().getString(R.string.取消))
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(null,selectedDate)//起始终止年月日设定
                    .build();
        }

        mPvStartTime.show();
    }

    private TimePickerView mPvEndTime;
    public void showEndTime() {
        // Built lazily like the start picker, with its own upper bound fixed when it is first
        // built.
        if (mPvEndTime == null) {
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(new Date());
            mPvEndTime = new TimePickerBuilder(AlarmHistoryActivity.this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mPresenter.selectEndTime(date);
                }
            })
                    .setSubmitText(Fastgo.getContext().getString(R.string.确定))
                    .setCancelText(Fastgo.getContext().getString(R.string.取消))
                    .setLabel("", "", "", "", "", "")
                    .setRangDate(null,selectedDate)//起始终止年月日设定
                    .build();
        }

        mPvEndTime.show();
    }

    @OnClick(R.id.tc_top)
    public void toTop(){
        mRecyclerView.smoothScrollToPosition(0);
        // This sets GONE, while the scroll listener switches between VISIBLE and INVISIBLE. Once
        // scrolling settles at the top, the listener sets INVISIBLE.
        toTopll.setVisibility(View.GONE);
    }

    /**
     * 扫码
     */
    void toScan(){
        // The permission request runs on the current top activity. If it is granted, the scan
        // route opens unless mInActive is already true, which blocks a second launch until
        // something resets the flag. If it is denied, a toast is shown.
        new RxPermissions(ActivityUtils.getTopActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (mInActive) {
                                return;
                            }
                            mInActive = true;
                            RouterMgr.get().scan(0, 1);
                        } else {
                            XToast.error(Fastgo.getContext().getString(R.string.缺少相机权限));
                        }
                    }
                });
    }
}

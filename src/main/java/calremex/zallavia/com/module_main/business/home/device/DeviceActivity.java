/*
 * Shows one device's details as a pull-to-refresh list whose rows come from DevicePresenter
 * through showData. Taps, chart selections, picked dates and chart-screen results all go back to
 * that presenter. The adapter is built on the first showData and reused afterwards, and the
 * deviceId from the route is passed to the presenter and to every navigation call. The list
 * reloads on each resume, on pull-down and on two RxBus tags, and the RxBus registration in
 * initView is matched by unregistration in onDestroy.
 */
package calremex.zallavia.com.module_main.business.home.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.device.DeviceEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartViewsManager;

@Route(path = "/module_main/business/home/device")
public class DeviceActivity extends XStatusMVPActivity<DevicePresenter> implements DeviceContract.View, OnItemChildClickListener, OnItemClickListener, ItemChartViewsManager.OnChartSelectedListener {

    @BindView(R2.id.recycler_view)
    RecyclerView mRecycleView;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R2.id.rl_error)
    RelativeLayout mErrorRL;

    /**
     * Stays null until the first showData, so every adapter call below checks it first.
     */
    DeviceAdapter mDeviceAdapter;
    /**
     * Replaced by a new picker on each selectedDate call.
     */
    private TimePickerView mTimePickerView;

    /**
     * Set from the launching intent's "deviceId" long extra; it stays zero when that extra is
     * missing.
     */
    @Autowired
    long deviceId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Needed for the @Subscribe refresh handler at the bottom to receive events.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // left title bar button
                if (action == 2) {
                    finish();
                }
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setFocusable(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Asks the presenter to reload, then closes the spinner after a fixed one second
                // (1 * 1000 ms), whether or not the reload has finished.
                mPresenter.refresh();
                refreshlayout.finishRefresh(1 * 1000);
            }
        });
        // Only pull-down refresh is offered; pulling up to load more is switched off.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Hands the routed device id to the presenter as the starting point for loading.
        mPresenter.initData(deviceId);
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app component and an ActivityModule wrapping this
        // activity, then injects this activity, which is how mPresenter gets supplied.
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        // Ignores the bar passed in: it stores a new ImmersionBar bound to this activity and
        // returns false.
        mImmersionBar = ImmersionBar.with(this);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, then has the presenter update
        // language-dependent content.
        mPresenter.refresh();
        mPresenter.updateLanguage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row taps reach the presenter by adapter position only.
        mPresenter.itemClick(position);
    }

    /**
     * Position 0 is the device header row, and taps on its control, follow, status, open and close
     * views each map to their own presenter call. A tap on any other view in that row is ignored.
     * Child taps in all other rows go to itemChildClick with both the position and the view id.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //控制、关注/取消关注、运行状态
        if (position == 0) {
            if (view.getId() == R.id.rrl_control) {
                // Only the control action needs the device id passed explicitly.
                mPresenter.checkSet(deviceId);
            } else if (view.getId() == R.id.rrl_follow) {
                mPresenter.followChange();
            } else if (view.getId() == R.id.rl_status) {
                mPresenter.checkStatus();
            } else if (view.getId() == R.id.im_open) {
                mPresenter.showMoreInfo(true);
            } else if (view.getId() == R.id.im_close) {
                mPresenter.showMoreInfo(false);
            }
        } else {
            mPresenter.itemChildClick(position, view.getId());
        }
    }

    @Override
    public void updatePosition(int position) {
        // Redraws a row only when the adapter exists and the position is below the item count. For
        // example, with 3 items, position 3 is skipped and position 2 redraws the last row.
        if (mDeviceAdapter != null && mDeviceAdapter.getItemCount() > position) {
            mDeviceAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateChartDatas() {
        // Before the first showData there is no adapter, so this call does nothing.
        if (mDeviceAdapter != null) {
            mDeviceAdapter.updateChartDatas();
        }
    }

    /**
     * Builds a fresh date picker each time. The three flags choose whether the year, month and day
     * columns appear, while the hour, minute and second columns are always off. The date the user
     * picks goes straight to presenter.selectedDate.
     */
    @Override
    public void selectedDate(boolean showYear, final boolean showMonth, final boolean showDay) {
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //选中时间
                mPresenter.selectedDate(date);
            }
        });
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here is January and month 11 on the end date
        // is December. The picker cannot scroll outside this range.
        startDate.set(2000, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2049, 11, 31);
        // Opens the picker at the current moment.
        selectedDate.setTime(new Date());
        builder.setRangDate(startDate, endDate);
        //时间选择器的格式
        builder.setType(new boolean[]{showYear, showMonth, showDay, false, false, false});
        builder.setDate(selectedDate);
        builder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
        builder.setCancelText(Fastgo.getContext().getString(R.string.取消));
        // Empty strings leave no unit text after any column.
        builder.setLabel("", "", "", "", "", "");
        mTimePickerView = builder.build();
        mTimePickerView.show();
    }

    @Override
    public void notify(int position) {
        if (mDeviceAdapter != null) {
            // -1 asks for a redraw of the whole list; any other value redraws only that row.
            if (position == -1) {
                mDeviceAdapter.notifyDataSetChanged();
            } else {
                mDeviceAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void chartSelected() {
        mPresenter.chartSelected();
    }

    @Override
    public void chartTach() {
        // Shows a waiting dialog and hides it 30 seconds later (1000 * 30 ms) through a Handler on
        // the calling thread's looper; nothing in this method ends it sooner.
        startWaiting(Fastgo.getContext().getString(R.string.加载图表数据));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopWaiting();
            }
        }, 1000 * 30);
    }

    @Override
    public void showData(List<DeviceEntity> data) {
        // Any successful load hides the error view, even if it was shown earlier.
        mErrorRL.setVisibility(View.GONE);
        // The first load creates the adapter and attaches the click and chart listeners once.
        // Later loads swap the data on the same adapter, so the listeners stay in place.
        if (mDeviceAdapter == null) {
            mDeviceAdapter = new DeviceAdapter(data);
            mDeviceAdapter.setOnItemChildClickListener(this);
            mDeviceAdapter.setOnItemClickListener(this);
            mRecycleView.setAdapter(mDeviceAdapter);
            mDeviceAdapter.setChartSelectedListener(this);
        } else {
            mDeviceAdapter.setNewData(data);
            mDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRequestFail() {
        // The error view appears only if nothing has been shown yet. After the first load, a
        // failed refresh leaves the old rows on screen.
        if (mDeviceAdapter == null && mErrorRL != null) {
            mErrorRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reConfirmUnFollow() {

    }

    /**
     * The request code is not checked; any result with Config.RESULT_CHART and non-null data is
     * handled. A missing "chart_index_pos" extra gives index 0 to the presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result from the chart screen
        if (resultCode == Config.RESULT_CHART && data != null) {
            int pos = data.getIntExtra("chart_index_pos", 0);
            mPresenter.updateChartResutl(pos);
        }
    }

    /**
     * Like toAlarmList and toChart, this returns at once while mInActive is true and sets the flag
     * before routing. Quick repeated taps therefore route only once until mInActive is cleared
     * again.
     */
    @Override
    public void toSet(boolean isFuture) {
        //控制
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().deviceSet(deviceId, isFuture);
    }

    @Override
    public void toAlarmList() {
        //报警
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().alarmList(-1L, deviceId);
    }

    @Override
    public void toChart(long type, ItemChartDatasManager model) {
        //图表
        if (mInActive) return;
        mInActive = true;
        // Passes the chart type, the device id and the chart data model to the chart route.
        RouterMgr.get().chart(type, deviceId, model);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no refresh event reaches the presenter after
        // this point.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for either tag. The event payload is ignored, and both tags just
     * trigger a presenter reload.
     */
    @Subscribe(tags = {
            @Tag("event_code_refresh_polling"),
            @Tag("event_code_refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void refresh(Object o) {
        mPresenter.refresh();
    }
}

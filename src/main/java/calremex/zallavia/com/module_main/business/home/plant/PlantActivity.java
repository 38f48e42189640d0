/*
 * Screen that shows one plant's data as a list and is driven by PlantPresenter through
 * PlantContract.View. The plant id arrives as an autowired extra, and initData, onResume,
 * pull-to-refresh and two RxBus tags all call loadData(plantId). The presenter answers through
 * showPlant, showRequestFail, notify and updatePosition. Clicks on the first two rows are handled
 * here by view id, and other rows go to the presenter. The navigation methods share the mInActive
 * flag: it is set before routing and cleared in onResume, so only one navigation starts until the
 * screen is shown again.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_common.configuration.CommonConfig;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XMVPActivity;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.PlantEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartViewsManager;

@Route(path = "/module_main/business/home/plant")
public class PlantActivity extends XMVPActivity<PlantPresenter> implements
        PlantContract.View, OnItemClickListener, OnItemChildClickListener, ItemChartViewsManager.OnChartSelectedListener {
    /**
     * Filled from the long extra "plantId" by autowiring; it stays 0 when the extra is absent.
     */
    @Autowired
    long plantId;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_error)
    RelativeLayout mErrorRL;

    /**
     * Overwritten by the "typePos" and "rangePos" int extras when present; otherwise both keep 0.
     */
    @Autowired
    int typePos = 0;
    @Autowired
    int rangePos = 0;

    private boolean isJump;
    private NormalDialog mFailDialog;
    /**
     * Holds the most recent date picker; each selectedDate call builds a new one and replaces it.
     */
    private TimePickerView mTimePickerView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_plant;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Lets refresh(Object) receive bus events; it is paired with unregister in onDestroy,
        // without which the bus would keep pointing at a finished activity.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only title-bar action 2 closes the screen; other actions are ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(PlantActivity.this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(1000) hides the spinner after 1000 ms whether or not loadData has
                // returned.
                mPresenter.loadData(plantId);
                refreshLayout.finishRefresh(1000);
            }
        });
        // Only pull-down refresh is used; there is no paging.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (plantId < 0) {
            XToast.error(Fastgo.getContext().getString(R.string.连接异常));
        }
        mPresenter.loadData(plantId);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mInActive is reset here so that navigation blocked by the guard methods works again once
        // the user comes back; the reload then picks up changes made on other screens.
        mPresenter.onResume();
        mPresenter.updateLanguage();
        mInActive = false;
        mPresenter.loadData(plantId);
    }


    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        mImmersionBar = ImmersionBar.with(this);
        return false;
    }

    @Override
    public void showPlant(List<PlantEntity> plantEntities) {
        mErrorRL.setVisibility(View.GONE);
        // The first result creates the adapter and wires all listeners. Later results reuse it and
        // swap in new data, so the RecyclerView keeps its adapter.
        if (mRecyclerView.getAdapter() == null) {
            PlantAdapter adapter = new PlantAdapter(plantEntities);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
            adapter.setChartSelectedListener(this);
        } else {
            PlantAdapter adapter = (PlantAdapter) mRecyclerView.getAdapter();
            adapter.setNewData(plantEntities);
            adapter.notifyDataSetChanged();
            adapter.setChartSelectedListener(this);
        }
    }

    @Override
    public void showRequestFail() {
        // The error layout appears only before any data has been shown; once an adapter exists, a
        // failed reload leaves the old list on screen.
        if (mRecyclerView.getAdapter() == null) {
            if (mErrorRL != null) {
                mErrorRL.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updatePosition(int pos) {
        PlantAdapter adapter = (PlantAdapter) mRecyclerView.getAdapter();
        // Positions at or beyond the item count are ignored; for example, pos 3 with 3 items does
        // nothing.
        if (adapter != null && adapter.getItemCount() > pos) {
            adapter.notifyItemChanged(pos);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.mPresenter.itemClick(position);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatch is by row position first and view id second. On row 0, the status area goes to
        // alarms, the more/address/capacity views open plant info, and open/close toggle extra
        // info. On row 1, rl_more starts add-device. Any other row goes to the presenter with the
        // clicked view id.
        switch (position) {
            case 0:
                if (view.getId() == R.id.rl_plant_status) {
                    mPresenter.plantAlarmClick();
                } else if (view.getId() == R.id.tv_plant_more || view.getId() == R.id.tv_plant_address || view.getId() == R.id.tv_plant_capacity) {
                    toPlantInfo();
                } else if (view.getId() == R.id.im_open) {
                    mPresenter.showMoreInfo(true);
                } else if (view.getId() == R.id.im_close) {
                    mPresenter.showMoreInfo(false);
                }
                break;
            case 1:
                if (view.getId() == R.id.rl_more) {
                    toAddDevice();
                }
                break;
            default:
                this.mPresenter.itemChildClick(position, view.getId());
                break;
        }
    }

    @Override
    public void selectedDate(boolean iseShowDate, boolean isShowMonth, boolean isShowDay) {
        TimePickerBuilder builder = new TimePickerBuilder(PlantActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mPresenter.selectedDate(date);
            }
        });
        // Calendar months are zero-based, so the pickable range runs from 1 January 2000 to 31
        // December 2049, and the picker opens on today's date.
        Calendar star = Calendar.getInstance();
        star.set(2000, 0, 1);
        Calendar selected = Calendar.getInstance();
        selected.setTime(new Date());
        Calendar end = Calendar.getInstance();
        end.set(2049, 11, 31);
        builder.setRangDate(star, end);
        // The six flags are year, month, day, hour, minute and second. Only the first three come
        // from the arguments, so time columns are never shown.
        builder.setType(new boolean[]{iseShowDate, isShowMonth, isShowDay, false, false, false});
        builder.setDate(selected);
        builder.setSubmitText(Fastgo.getContext().getString(R.string.确定));
        builder.setCancelText(Fastgo.getContext().getString(R.string.取消));
        // Empty labels remove the unit text after each column.
        builder.setLabel("", "", "", "", "", "");
        this.mTimePickerView = builder.build();
        mTimePickerView.show();
    }

    @Override
    public void chartSelected() {
        mPresenter.chartSelected();
    }

    @Override
    public void chartTach() {
        //显示等待状态，30秒后自动取消
        startWaiting(Fastgo.getContext().getString(R.string.加载图表数据));
        // 1000 * 30 = 30,000 ms; stopWaiting runs after that delay even if the chart data arrived
        // earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopWaiting();
            }
        }, 1000 * 30);
    }

    @Override
    public void updateChartDatas() {
        if (mRecyclerView.getAdapter() != null) {
            PlantAdapter plantAdapter = (PlantAdapter) mRecyclerView.getAdapter();
            plantAdapter.updateChartDatas();
        }
    }

    @Override
    public void notify(int pos) {
        if (mRecyclerView.getAdapter() != null) {
            // A pos of -1 means refresh the whole list, and any other value refreshes that single
            // row.
            if (pos == -1) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                mRecyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result needs the matching request code, the matching result code and non-null
        // data; the string under "scan_result_key" becomes the collector passed to addCollector.
        if (requestCode == CommonConfig.REQUEST_CODE_FOR_SCAN && resultCode == CommonConfig.RESULT_CODE_FOR_SCAN && data != null) {
            String resutl = data.getStringExtra("scan_result_key");
            mPresenter.addCollector(resutl);
        } else if (resultCode == Config.RESULT_CHART && data != null) {
            int pos = data.getIntExtra("chart_index_pos", 0);
            mPresenter.updateChartResutl(pos);
        }
    }

    @Override
    protected void onDestroy() {
        // Adapter cleanup and bus unregistration both happen before super.onDestroy().
        PlantAdapter adapter = (PlantAdapter) mRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.destory();
        }
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Either tag triggers a reload on the main thread; the event payload is ignored.
     */
    @Subscribe(
            tags = {
                    @Tag("event_code_refresh"),
                    @Tag("event_code_refresh_polling"),
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refresh(Object obj) {
        mPresenter.loadData(plantId);
    }

    @Override
    public void toPlantAlarm() {
        // The flag is set before routing so that a second tap before onResume cannot open the
        // screen twice.
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get()
                .alarmList(plantId, -1);
    }

    private void toPlantInfo() {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get()
                .plantInfo(plantId);
    }

    private void toAddDevice() {
        // The permission request runs before the mInActive check, so every denial shows the toast
        // again. Only a granted request is guarded.
        RxPermissions rxPermissions = new RxPermissions(ActivityUtils.getTopActivity());
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    if (mInActive) {
                        return;
                    }
                    mInActive = true;
                    RouterMgr.get()
                            .scan(0, 0);
                } else {
                    XToast.error(Fastgo.getContext().getString(R.string.缺少相机权限));
                }
            }
        });
    }

    @Override
    public void toDeviceList() {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get()
                .deviceList(plantId);
    }

    @Override
    public void toChart(ItemChartDatasManager itemChartDatasManager) {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get()
                .chart(plantId, -1, itemChartDatasManager);
    }

    @Override
    public void showTip(String message, boolean isSuccess) {
        // isSuccess only chooses the toast style; the message is shown unchanged.
        if (isSuccess) {
            XToast.success(message);
        } else {
            XToast.error(message);
        }
    }

}

/*
 * Shows the alarm list with pull-to-refresh and load-more, a right-hand drawer for filtering the
 * list, a button that scrolls back to the top, and camera scanning to filter by serial number.
 * Each user action is passed to mPresenter (refresh, loadMore, toFilter, filterSelected,
 * filterLevel, filterSn, resetFilter, loadAlarms, clearFilter). The presenter answers through the
 * view methods showAlarms, showFilterView, loadMoreEnable, notifyDataChanged and errorTip. RxBus
 * delivers refresh and scan-result events only between onViewCreated and onDestroyView, since
 * those handlers reach the presenter and views.
 */
package calremex.zallavia.com.module_main.business.alarm;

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
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.roundview.RoundLinearLayout;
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

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XStatusMVPFragment;
import calremex.zallavia.com.module_main.di.component.DaggerFragmentComponent;
import calremex.zallavia.com.module_main.di.module.FragmentModule;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmEntity;
import calremex.zallavia.com.module_main.model.entity.alarm.AlarmFilterEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * Registers the fragment under this path so ARouter navigation can create it.
 */
@Route(path = "/module_main/business/alarm")
public class AlarmFragment extends XStatusMVPFragment<AlarmPresenter> implements AlarmContract.View, OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rv_filter)
    RecyclerView mFilterView;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.ll_totop)
    RoundLinearLayout toTopll;

    AlarmAdapter mAlarmAdapter;
    AlarmAdapterFilter mFilterAdapter;
    boolean isOpen;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_alarm;
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // action 4: right-hand title bar button opens the filter drawer
                if (action != 4) return;
                // Offline users get an error toast and the drawer stays shut; onDrawerOpened
                // repeats the check for drawers opened by swiping.
                if (!NetworkUtils.isConnected()) {
                    XToast.error(Fastgo.getContext().getString(R.string.网络异常));
                    return;
                }
                // unbind sets drawerLayout to null, so a click that arrives after the view is
                // destroyed does nothing.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        mFilterView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFilterView.setHasFixedSize(true);
        mFilterView.setFocusable(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置改变item大小，然后不会对RecyclerView所在的布局产生影响
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        // The to-top button is updated only when scrolling stops: with item 5 first fully visible
        // it shows, and with item 0 it hides. findFirstCompletelyVisibleItemPosition returns -1
        // when no row fits fully, which is not 0, so the button also shows then.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                super.onScrollStateChanged(recyclerView, newState);
                // The cast depends on the LinearLayoutManager set just above.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int completelyVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();
                    // toTopll is null after unbind, so a late scroll callback leaves it untouched.
                    if (toTopll != null) {
                        if (completelyVisibleItemPosition != 0) {
                            toTopll.setVisibility(View.VISIBLE);
                        } else {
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
                // The spinner stops after one second whether or not the presenter has finished
                // loading.
                refreshLayout.finishRefresh(1000);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadMore();
                // As with refresh, load-more ends its indicator after a fixed second.
                refreshLayout.finishLoadMore(1000);
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Catches drawers opened by swiping, which skip the title bar check, and closes
                // them again when offline.
                if (!NetworkUtils.isConnected()) {
                    XToast.error(Fastgo.getContext().getString(R.string.网络异常));
                    drawerLayout.closeDrawers();
                    return;
                }
                // Filter content is requested each time the drawer finishes opening.
                mPresenter.toFilter();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                isOpen = false;
                // Runs on every close, whether by confirm, swipe or the offline check.
                // confirmFilter calls loadAlarms(true) before closing, so that load starts before
                // this clear.
                mPresenter.clearFilter();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // First load when the fragment starts; later loads come from pull-to-refresh or the RxBus
        // refresh tags.
        mPresenter.refresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so bus events only reach the fragment while
        // its views exist.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the component with this fragment in FragmentModule and injects it, which sets
        // mPresenter through AlarmFragment_MembersInjector.
        DaggerFragmentComponent
                .builder()
                .appComponent(appComponent)
                .fragmentModule(new FragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showAlarms(List<AlarmEntity> alarms) {
        // The first call creates and attaches the adapter; later calls only swap its data. Only
        // child clicks are wired for this list.
        if (mAlarmAdapter == null) {
            mAlarmAdapter = new AlarmAdapter(alarms);
            mRecyclerView.setAdapter(mAlarmAdapter);
            mAlarmAdapter.setOnItemChildClickListener(this);
        } else {
            mAlarmAdapter.setNewData(alarms);
        }
    }

    @Override
    public void notifyDataChanged() {
        // Does nothing before the first showAlarms, since no adapter exists yet.
        if (mAlarmAdapter != null) mAlarmAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreEnable(boolean enable) {
        mSmartRefreshLayout.setEnableLoadMore(enable);
    }

    private void toHistoryAlarm() {
        // mInActive, also set by toScan, blocks a second navigation while it is true; this method
        // only sets it.
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().alarmHistory();
    }

    void filterClick() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void statusError() {
        super.statusError();
    }

    @Override
    public void statusNormal() {
        super.statusNormal();
    }

    @Subscribe(
            tags = {
                    @Tag("event_code_refresh"),
                    @Tag("event_code_refresh_polling")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refresh(Object object) {
        mPresenter.refresh();
    }

    @Override
    public void errorTip(String errorContent) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content(errorContent).
                title(Fastgo.getContext().getString(R.string.温馨提示)).
                style(1)
                .btnNum(1);
        dialog.titleTextSize(23f);
        dialog.btnText(Fastgo.getContext().getString(R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.colorPrimary));
        // The dialog cannot be cancelled or closed by an outside touch, so its single button is
        // the only way to close it.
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

    @OnClick(R.id.tv_reset)
    public void resetFilter() {
        mPresenter.resetFilter();
    }

    @OnClick(R.id.tv_confirm)
    public void confirmFilter() {
        // Example-station users get a toast, and the drawer stays open with nothing loaded.
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        mPresenter.loadAlarms(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);

    }

    @Override
    public void showFilterView(List<AlarmFilterEntity> data) {

        // A null or empty result closes the drawer instead of showing an empty filter list.
        if (data == null || data.size() == 0) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }

        // Both item and child clicks are wired here, so the filter rows reach onItemClick and
        // onItemChildClick.
        if (mFilterAdapter == null) {
            mFilterAdapter = new AlarmAdapterFilter(data);
            mFilterAdapter.setOnItemClickListener(this);
            mFilterAdapter.setOnItemChildClickListener(this);
            mFilterView.setAdapter(mFilterAdapter);
        } else {
            mFilterAdapter.setNewData(data);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == mFilterAdapter) {
            // Row clicks are handled only for the filter list.
            mPresenter.filterSelected(position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Filter-row children map to the presenter as first level 0 and second level 1, and the
        // scan icon starts the camera. In the alarm list, only the record view is handled, and it
        // opens the alarm history.
        if (adapter == mFilterAdapter) {
            if (view.getId() == R.id.tv_level_first) {
                mPresenter.filterLevel(0);
            } else if (view.getId() == R.id.tv_level_second) {
                mPresenter.filterLevel(1);
            } else if (view.getId() == R.id.im_scan) {
                toScan();
            }

        } else if (adapter == mAlarmAdapter) {
            if (view.getId() == R.id.rl_record) {
                toHistoryAlarm();
            }
        }
    }


    @Subscribe(
            tags = {
                    @Tag("event_code_scan_result"),
            },
            thread = EventThread.MAIN_THREAD
    )
    public void scanResult(String extra) {
        // Text before a single "KEY:" is kept, and then text after a single "SN:" is used with its
        // spaces removed. For "SN:A1 B2 KEY:K9", the KEY split gives "SN:A1 B2", the SN split
        // gives "" and "A1 B2", and "A1B2" is sent. Text without "SN:" is sent trimmed, and
        // several "KEY:" or "SN:" markers leave the text whole.
        if (extra.contains("KEY:")) {
            String[] keys = extra.split("KEY:");
            if (keys.length == 2) {
                String key = keys[0].trim();
                extra = key;
            }

        }
        String[] sns = extra.split("SN:");
        if (extra.contains("SN:") && sns.length == 2) {
            String sn = sns[1].trim().replace(" ", "");
            mPresenter.filterSn(sn);
        } else {
            mPresenter.filterSn(extra.trim());
        }
    }

    @OnClick(R.id.ll_totop)
    public void toTop() {

        // The scroll listener sets the button's visibility again when the list next stops
        // scrolling.
        mRecyclerView.smoothScrollToPosition(0);
        toTopll.setVisibility(View.GONE);
    }

    void toScan() {
        //注册相机权限申请回调
        RxPermissions rxPermissions = new RxPermissions(ActivityUtils.getTopActivity());
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The same mInActive guard as toHistoryAlarm, so a double tap opens
                            // the scanner only once.
                            if (mInActive) return;
                            mInActive = true;
                            RouterMgr.get().scan(0, 1);
                        } else {
                            XToast.error(Fastgo.getContext().getString(R.string.缺少相机权限));
                        }
                    }
                });
    }
}

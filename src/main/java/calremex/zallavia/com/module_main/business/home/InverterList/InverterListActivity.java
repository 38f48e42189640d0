/*
 * Screen that lists the inverters of one plant page by page, with a serial-number search that can
 * be typed or filled from a code scan. The activity only forwards user input to the injected
 * presenter: refresh, load-more, search, item clicks and settings clicks. The presenter answers by
 * calling showDeviceList or one of the navigation methods. The plant id arrives through the router
 * extra and is handed to the presenter in initData. Scan results come back over the event bus, so
 * the activity registers in initView and unregisters in onDestroy.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

import android.Manifest;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.view.XEditText;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.business.home.follow.FollowingAdapter;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;
import calremex.zallavia.com.module_main.utils.DeviceUtils;

@Route(path = "/module_main/business/home/device/list/inverter")
public class InverterListActivity extends XStatusMVPActivity<InverterListPresenter> implements InverterListContract.View, OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.et_device_sn)
    XEditText mLoggerSnET;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Filled from the intent extra "plantId" by the router's autowiring, and stays 0 if the extra
     * is missing.
     */
    @Autowired
    long plantId;

    /**
     * Created on the first showDeviceList call and reused afterwards, so it is null until the
     * presenter delivers its first page.
     */
    FollowingAdapter mAdapter;

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_inverter_list;
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        super.initView(bundle);
        // Registers for the scan-result event before the views are wired. The matching unregister
        // is in onDestroy.
        RxBus.get().register(this);
        initRecyclerView();
        initSearchBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
                // Closes the refresh indicator after a fixed 1000 ms delay, whether or not the
                // request has finished.
                refreshLayout.finishRefresh(1 * 1000);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadMore();
                refreshLayout.finishLoadMore(1 * 1000);
            }
        });
        // Load-more starts disabled. showDeviceList switches it on only when the presenter reports
        // more pages.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    void initSearchBar() {
        if (mLoggerSnET != null) {
            mLoggerSnET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Consumes both the down and up events of the Enter key but searches only on
                    // ACTION_UP, so one key press triggers one search. Other actions fall through
                    // and return false.
                    if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            mPresenter.searchInverter(mLoggerSnET.getEditableText().toString());
                            mLoggerSnET.clearFocus();
                        }
                        return true;
                    }
                    return false;
                }
            });
            mLoggerSnET.setOnClearListener(new XEditText.OnClearListener() {
                @Override
                public void onEditClear(View view) {
                    // Clearing the field resets the filter to an empty string and reloads from
                    // page 1.
                    mPresenter.searchInverter("");
                }
            });
            mLoggerSnET.requestFocus();
        }
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        mPresenter.initData(plantId);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    public void showDeviceList(List<DeviceListEntity> list, boolean hasMore) {
        if (mAdapter == null) {
            mAdapter = new FollowingAdapter(list);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // The presenter refills one list instance, so setNewData plus a full notify redraws
            // whatever that list now holds.
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }
        if (list == null || list.size() == 0) {
            statusEmpty();
        } else {
            statusNormal();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableLoadMore(hasMore);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mPresenter.itemClick(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Only the im_follow child opens device settings; clicks on any other child are ignored.
        if (id == R.id.im_follow) {
            mPresenter.itemSettingClick(position);
        }
    }

    /**
     * Receives scanned serial numbers on the main thread and returns early when no presenter is
     * injected. Otherwise it searches with the trimmed text and mirrors that text into the search
     * field.
     */
    @Subscribe(tags = {@Tag("event_code_scan_result")}, thread = EventThread.MAIN_THREAD)
    public void scanResult(String sn) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.searchInverter(sn.trim());
        if (mLoggerSnET != null) {
            mLoggerSnET.setText(sn.trim());
        }
    }

    //=========== Click Event ===============//
    @OnClick(R.id.im_return)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.im_scan)
    public void toScan() {
        // Asks for the camera permission first; a denial only shows an error toast.
        new RxPermissions(ActivityUtils.getTopActivity()).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // mInActive is set before routing, so repeated grants or taps do not open a
                    // second scanner while the flag is set.
                    if (!mInActive) {
                        mInActive = true;
                        RouterMgr.get().scan(0, 1);
                    }
                } else {
                    XToast.error(Fastgo.getContext().getString(R.string.缺少相机权限));
                }
            }
        });
    }

    //=========== View Event ===============//
    @Override
    public void toDevice(long deviceId) {
        // Ignored while mInActive is set, so double taps cannot open the device screen twice.
        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().device(deviceId);
    }

    @Override
    public void toDeviceControl(ListDevice device) {
        if (mInActive) return;
        mInActive = true;
        // Passes the device id and whether DeviceUtils treats the device's type as a storage
        // device.
        RouterMgr.get().deviceSet(device.getDeviceId(), DeviceUtils.isStorageDevice(device.getDeviceType()));
    }
}

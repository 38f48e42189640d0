/*
 * Shows one plant's logger devices in a pull-to-refresh list with a serial-number search box and a
 * camera scan button. User actions go to LoggerListPresenter, and the activity draws whatever the
 * presenter sends back. The routed plant id reaches the presenter in initData. Scan results arrive
 * as an RxBus event, are reduced to a serial number and are searched just like typed text. The
 * inherited mInActive flag blocks a second dialog, scan or navigation while one is already open.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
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
import calremex.zallavia.com.module_main.business.home.deviceList.DeviceListAdapter;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;
import calremex.zallavia.com.module_main.utils.DeviceUtils;

@Route(path = "/module_main/business/home/device/list/logger")
public class LoggerListActivity extends XStatusMVPActivity<LoggerListPresenter>
        implements LoggerListContract.View,
        OnItemClickListener,
        OnItemChildClickListener {

    /**
     * Filled from the "plantId" intent extra by the router's injector, and 0 when the extra is
     * absent.
     */
    @Autowired
    long plantId;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.et_logger_sn)
    XEditText mLoggerSnET;

    DeviceListAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_logger_list;
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registration lets scanResult receive scan events, and onDestroy unregisters.
        RxBus.get().register(this);
        initRecyclerView();
        initSearchBar();
    }

    /**
     * 初始化RecyclerView
     */
    void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
                // The spinner stops after one second whether or not the request has finished.
                refreshLayout.finishRefresh(1000);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadMore();
                refreshLayout.finishLoadMore(1000);
            }
        });
        // Load-more starts off and is turned on only when showData receives hasMore as true.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 初始化搜索框
     */
    void initSearchBar() {
        if (mLoggerSnET != null) {
            mLoggerSnET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                    // Actions without a key event are not handled here. For Enter, the down event
                    // is consumed without searching, so each key press searches only once, on its
                    // up event.
                    if (event != null) {
                        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                            if (event.getAction() != KeyEvent.ACTION_UP)
                                return true;

                            mPresenter.searchLogger(mLoggerSnET.getEditableText().toString());
                            mLoggerSnET.endBatchEdit();
                            mLoggerSnET.clearFocus();
                            return true;
                        }
                    }
                    return false;
                }
            });
            mLoggerSnET.setOnClearListener(new XEditText.OnClearListener() {
                @Override
                public void onEditClear(android.view.View v) {
                    // Clearing the box searches with an empty string.
                    mPresenter.searchLogger("");
                }
            });
            // 请求焦点
            mLoggerSnET.requestFocus();
        }
    }

    @Override
    protected boolean enableImmersive(ImmersionBar bar) {
        return false;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.initData(plantId);
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build().inject(this);
    }

    @Override
    public void showData(List<DeviceListEntity> data, boolean hasMore) {
        // The first call creates and wires the adapter. Later calls only swap in the new data.
        if (mAdapter == null) {
            mAdapter = new DeviceListAdapter(data);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(data);
            mAdapter.notifyDataSetChanged();
        }

        // set view status
        if (data == null || data.size() == 0) {
            statusEmpty();
        } else {
            statusNormal();
        }
        // hasMore
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableLoadMore(hasMore);
        }
    }

    @Override
    public void showMoreView(List<String> datas, int position) {
        // This guard keeps a second sheet from opening. It is released when an action is picked or
        // the sheet is dismissed.
        if (mInActive) return;
        mInActive = true;

        String[] libs = datas.toArray(new String[datas.size()]);
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, libs, null);
        dialog.cancelText(Fastgo.getContext().getString(R.string.取消))
                .isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, android.view.View view, int position1, long id) {
                // position1 is the chosen action's index in the sheet, and position is the list
                // row the sheet was opened for.
                mPresenter.moreActionClick(position1, position);
                mInActive = false;
                dialog.dismiss();
            }
        });

        // 关闭按钮监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mInActive = false;
            }
        });
    }

    @Override
    public void updateItem(int position) {
        // update
        if (mAdapter != null && mAdapter.getItemCount() > position)
            mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        mPresenter.itemClick(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        DeviceListEntity entity = mAdapter.getItem(position);
        // For item types 1 and 3, any child click opens more actions. For types 4 to 7, only the
        // im_setting view reacts. Other types do nothing.
        switch (entity.getItemType()) {
            case 1:
            case 3: {
                mPresenter.moreAction(position);
            }
            break;
            case 4:
            case 5:
            case 6:
            case 7: {
                if (view.getId() == R.id.im_setting) {
                    toDeviceSetting((ListDevice) entity.getData());
                }
            }
            break;
        }
    }

    /**
     * 扫描回来的结果
     *
     * @param result
     */
    @Subscribe(
            tags = {@Tag("event_code_scan_result")},
            thread = EventThread.MAIN_THREAD
    )
    public void scanResult(String result) {
        if (mPresenter == null) return;
        // format result
        if (result.contains("KEY:") && result.split("KEY:").length == 2) {
            result = result.split("KEY:")[0].trim();
        }

        String sn;
        if (result.contains("SN:") && result.split("SN:").length == 2) {
            sn = result.split("SN:")[1].trim().replace(" ", "");
        } else {
            sn = result.trim();
        }
        mPresenter.searchLogger(sn);
        // update ui
        if (mLoggerSnET != null) {
            // The search box is filled to show the scanned serial number.
            mLoggerSnET.setText(sn);
        }
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.iv_scan)
    public void toScan() {
        // Permissions are requested through the current top activity.
        RxPermissions rxPermissions = new RxPermissions(ActivityUtils.getTopActivity());
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {// 权限授予成功
                            // The guard keeps a second scan screen from opening if the grant
                            // callback fires twice.
                            if (mInActive) return;
                            mInActive = true;
                            RouterMgr.get().scan(0, 0);
                            return;
                        }
                        // 未申请到权限
                        XToast.error(Fastgo.getContext().getString(R.string.缺少相机权限));
                    }
                });
    }

    @Override
    public void errorTip(String message) {
        XToast.error(message);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops scan events from reaching a destroyed activity.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void toDeviceDetail(long deviceId) {
        if (mInActive) return;
        mInActive = true;

        RouterMgr.get().device(deviceId);
    }

    /**
     * 跳转到设备控制页
     *
     * @param device
     */
    public void toDeviceSetting(ListDevice device) {
        // 1 = 离线
        if (device.getStatusCode() == 1) {
            XToast.error(Fastgo.getContext().getString(R.string.离线));
            return;
        }

        if (mInActive) return;
        mInActive = true;
        RouterMgr.get().deviceSet(device.getDeviceId(), DeviceUtils.isStorageDevice(device.getDeviceType()));
    }
}

/*
 * Shows a paged device list with pull-to-refresh and load-more, plus a right-side filter drawer
 * for serial number, device type and up to four status checkboxes. The activity forwards gestures
 * to FollowingPresenter and renders what comes back through the View callbacks showDeviceList,
 * showFilterView, openMenuV, toDevice and toDeviceControl. Opening the drawer calls toFilter,
 * which fills the controls. Edits go to editDeviceSn, selectedDeviceType and selectedDeviceStatus,
 * and every drawer close calls clearFilter. A scanned code arrives over the event bus and is
 * written into the serial field, so it follows the same text-change path as typing. mInActive,
 * inherited from the base class, keeps a second dialog or screen from opening while one is
 * pending.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.gyf.immersionbar.ImmersionBar;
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
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.device.DeviceFilterData;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.model.entity.device.DeviceStatus;
import calremex.zallavia.com.module_main.model.entity.device.DeviceType;
import calremex.zallavia.com.module_main.route.RouterMgr;

/**
 * Registered under this router path, so other modules can open the screen through the router
 * without referring to the class.
 */
@Route(path = "/module_main/business/home/following")
public class FollowingActivity extends XStatusMVPActivity<FollowingPresenter>
        implements FollowingContract.View, OnItemClickListener, OnItemChildClickListener {

    /**
     * Serial-number input in the filter drawer; every change to it, typed or set by code, is sent
     * to the presenter.
     */
    @BindView(R2.id.tv_device_sn)
    EditText deviceSnET;

    @BindView(R2.id.tv_value_device_type)
    TextView deviceTypeTV;

    /**
     * Filled by index from the presenter's status list in showFilterView; a box with no matching
     * entry is hidden.
     */
    @BindView(R2.id.btn_status_0)
    CheckBox statusBtn0;
    @BindView(R2.id.btn_status_1)
    CheckBox statusBtn1;
    @BindView(R2.id.btn_status_2)
    CheckBox statusBtn2;
    @BindView(R2.id.btn_status_3)
    CheckBox statusBtn3;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R2.id.ll_totop)
    RoundLinearLayout toTopll;

    boolean isOpen;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_following;
    }

    @Override
    protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar();
        initFilterView();
        initRecycleView();
        initDrawerLayout();
    }

    void initTitleBar() {
       // Action code 2 closes the screen and 4 opens the filter drawer from the right edge; any
       // other code is ignored.
       mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
           @Override
           public void onClicked(View v, int action, String extra) {
                if (action == 2) {
                    finish();
                } else if (action == 4) {
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
           }
       });
    }

    void initFilterView() {
    }

    void initRecycleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Both gestures only trigger the presenter. The spinner and footer close after a fixed
        // 1000 ms delay, not when data arrives, and the list itself changes only through
        // showDeviceList.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.refresh();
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
    }

    void initDrawerLayout() {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // With no connection the drawer is shut again with an error toast and toFilter is
                // skipped, so the presenter is never asked for filter state offline.
                if (!NetworkUtils.isConnected()) {
                    XToast.error(Fastgo.getContext().getString(R.string.网络异常));
                    drawerLayout.closeDrawers();
                    return;
                }
                mPresenter.toFilter();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Every close, including the one confirmFilter starts and the offline one above,
                // ends in clearFilter.
                mPresenter.clearFilter();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        deviceSnET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every keystroke and also on the setText calls in showFilterView and
                // scanResult, each time passing the whole current text.
                mPresenter.editDeviceSn(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Filter options are requested before the first page of devices; both results return
        // through the View callbacks.
        mPresenter.loadFilterData();
        mPresenter.refresh();
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the module component with this activity in ActivityModule and injects it, which
        // is how mPresenter gets set.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * Created on the first showDeviceList call and reused for later ones.
     */
    FollowingAdapter mFollowingAdapter;

    @Override
    public void showDeviceList(List<DeviceListEntity> list, boolean enableLoadMore) {
        // A null or empty result switches to the empty state, but execution continues, so the
        // adapter still receives the list below.
        if (list == null || list.size() == 0) {
            statusEmpty();
        }
        // The first call registers this activity as row and child click listener; later calls only
        // swap the data.
        if (mFollowingAdapter == null) {
            mFollowingAdapter = new FollowingAdapter(list);
            mFollowingAdapter.setOnItemClickListener(this);
            mFollowingAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mFollowingAdapter);
        } else {
            mFollowingAdapter.setNewData(list);
            mFollowingAdapter.notifyDataSetChanged();
        }
        if (mSmartRefreshLayout != null) {
            // The presenter's flag decides whether another page can be requested; false turns the
            // load-more footer off.
            mSmartRefreshLayout.setEnableLoadMore(enableLoadMore);
        }
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @OnClick(R2.id.im_scan)
    public void toScan() {
        // Camera permission is requested against the topmost activity. The scanner opens only if
        // permission is granted and mInActive is not already set, so a double tap opens one
        // scanner. Its text returns through scanResult.
        RxPermissions rxPermissions = new RxPermissions(ActivityUtils.getTopActivity());
        rxPermissions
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

    /**
     * Receives text posted on the bus under this tag and handles it on the main thread.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("event_code_scan_result")
            })
    public void scanResult(String result) {
        // Skips events while no presenter is injected. Writing the trimmed text into the field
        // then reaches editDeviceSn through the TextWatcher.
        if (mPresenter == null) {
            return;
        }
        if (deviceSnET != null) {
            deviceSnET.setText(result.trim());
        }
    }

    @OnClick(R2.id.tv_reset)
    public void resetFilter() {
        mPresenter.resetFilter();
    }

    @OnClick(R2.id.tv_confirm)
    public void confirmFilter() {
        // The drawer is closed first, so it also closes when the example account is blocked;
        // onDrawerClosed then calls clearFilter.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        // For the example account an error toast replaces confirmFilter, and the filter is not
        // applied.
        if (LocalUserManager.isForExample()) {
            XToast.error(Fastgo.getContext().getString(R.string.示例电站暂不支持该操作));
            return;
        }
        mPresenter.confirmFilter();
    }

    /**
     * Status changes reach the presenter through the checked-change listeners set in
     * showFilterView, not through this click handler.
     */
    @OnClick({R2.id.btn_status_0, R2.id.btn_status_1,
            R2.id.btn_status_2, R2.id.btn_status_3})
    public void clickStatus(CheckBox checkBox) {
    }

    @OnClick(R2.id.tv_value_device_type)
    public void clickDeviceType() {
        mPresenter.clickDeviceType();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mPresenter.itemOnClick(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // The adapter registers only im_follow as a clickable child, and a tap on it sends its row
        // position to itemSettingOnClick.
        if (viewId == R.id.im_follow) {
            mPresenter.itemSettingOnClick(position);
        }
    }

    @Override
    public void showFilterView(DeviceFilterData data) {
        // A null filter closes the drawer instead of drawing empty controls.
        if (data == null) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        // A blank or whitespace-only serial shows as empty text. This setText also fires the
        // TextWatcher, which echoes the value back to editDeviceSn.
        deviceSnET.setText(StringUtils.isTrimEmpty(data.getDeviceSn()) ? "" : data.getDeviceSn());
        // With no type selected the label shows the catch-all string resource.
        deviceTypeTV.setText(data.getDeviceType() != null ?
                data.getDeviceType().getDeviceTypeName() :
                Fastgo.getContext().getString(R.string.全部));

        // Boxes are matched to getStatusDataList() by index, and that list must be non-null. With
        // three entries, boxes 0–2 show those descriptions and box 3 is hidden. Entries past the
        // fourth get no box.
        CheckBox[] checkBoxes = {statusBtn0, statusBtn1, statusBtn2, statusBtn3};
        for (int i = 0; i < checkBoxes.length; i++) {
            CheckBox checkBox = checkBoxes[i];
            if (i < data.getStatusDataList().size()) {
                checkBox.setVisibility(View.VISIBLE);
                DeviceStatus deviceStatus = data.getStatusDataList().get(i);
                checkBox.setText(deviceStatus.getDeviceStatusDesc());
                // Each box starts unchecked and is checked only if some entry in getStatusList()
                // has the same status code. A null selection leaves every box unchecked.
                checkBox.setChecked(false);
                if (data.getStatusList() != null) {
                    for (DeviceStatus status : data.getStatusList()) {
                        if (status.getDeviceStatusCode() == deviceStatus.getDeviceStatusCode()) {
                            checkBox.setChecked(true);
                            break;
                        }
                    }
                }
                // The index is copied into an effectively final local so the listener can report
                // which status slot changed.
                int finalI = i;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mPresenter.selectedDeviceStatus(finalI, isChecked);
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void openMenuV(List<DeviceType> list) {
        // Returns early while a dialog or navigation is pending, so repeated taps open a single
        // sheet.
        if (mInActive) {
            return;
        }
        mInActive = true;

        // Item positions match list indices, so the click position goes to selectedDeviceType
        // unchanged; for example, position 2 is the third type in list.
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getDeviceTypeName();
        }
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext, items, null);
        actionSheetDialog.cancelText(Fastgo.getContext().getString(R.string.取消))
                .isTitleShow(false).show();
        // The flag is cleared on cancel, on an item pick and on dismiss, so the next tap can open
        // a new sheet.
        actionSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mInActive = false;
            }
        });
        actionSheetDialog
                .setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPresenter.selectedDeviceType(position);
                        mInActive = false;
                        actionSheetDialog.dismiss();
                    }
                });

        actionSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mInActive = false;
            }
        });
    }

    @Override
    public void toDevice(long deviceId) {
        // Returns if mInActive is already set and sets it otherwise, so a second call before it is
        // cleared opens no second screen. In this class only the device-type sheet callbacks clear
        // it.
        if (mInActive) {
            return;
        }

        mInActive = true;
        RouterMgr.get().device(deviceId);
    }

    /**
     * Uses the same guard as toDevice and routes through deviceSet with the requested on/off flag.
     */
    @Override
    public void toDeviceControl(long deviceId, boolean isON) {
        if (mInActive) {
            return;
        }
        mInActive = true;
        RouterMgr.get().deviceSet(deviceId, isON);
    }
}

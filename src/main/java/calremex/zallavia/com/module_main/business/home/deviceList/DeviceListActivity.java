/*
 * Shows one plant's devices as a pull-to-refresh list driven by a DeviceListPresenter. The plantId
 * supplied through ARouter goes to loadData on start and on each refresh. The presenter answers
 * through showData, showMoreView, updateItem, toDeviceDetail and errorTip. Row taps and child-view
 * taps go to the presenter or are handled here by item type, opening action sheets or routing
 * through RouterMgr. The inherited mInActive flag is set before a sheet or navigation opens and
 * drops further requests until it is cleared. The activity registers with RxBus in initView and
 * unregisters in onDestroy.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.utils.XToast;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.R2;
import calremex.zallavia.com.module_main.base.XStatusMVPActivity;
import calremex.zallavia.com.module_main.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.model.entity.ListDevice;
import calremex.zallavia.com.module_main.model.entity.device.DeviceListEntity;
import calremex.zallavia.com.module_main.route.RouterMgr;
import calremex.zallavia.com.module_main.utils.DeviceUtils;

@Route(path = "/module_main/business/home/device/list")
public class DeviceListActivity extends XStatusMVPActivity<DeviceListPresenter> implements DeviceListContract.View, OnItemClickListener, OnItemChildClickListener {
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Plant whose devices are listed; it is filled from the plantId intent extra and passed to
     * every load and to both search routes.
     */
    @Autowired long plantId;

    /**
     * Built by the first showData call and null until then, which updateItem checks for.
     */
    DeviceListAdapter mAdapter;

    @Override public int getLayoutResId() {
        return R.layout.activity_device_list;
    }

    @Override protected int getMainViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        return false;
    }

    @Override public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Paired with the unregister in onDestroy; removing either half breaks the pairing.
        RxBus.get().register(this);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title-bar action 2 closes the screen and action 4 opens the search choice sheet;
                // other actions are ignored.
                if (action == 2) {
                    DeviceListActivity.this.finish();
                } else if (action == 4) {
                    searchItem();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.loadData(plantId);
                // The refresh spinner closes after a fixed 1000 ms delay, not when loadData's
                // result arrives.
                refreshLayout.finishRefresh(1000);
            }
        });
        // Paging is off, so each load replaces the whole list.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.loadData(plantId);
    }

    @Override public void setupComponent(@NonNull final AppComponent appComponent) {
        DaggerActivityComponent.builder().appComponent(appComponent).activityModule(new ActivityModule(this)).build()
                .inject(this);
    }

    @Override public void showData(List<DeviceListEntity> list) {
        // A null or empty list switches to the empty status, but the adapter below is still
        // created or updated with that list.
        if (list == null || list.size() == 0) {
            statusEmpty();
        }
        // The first call builds the adapter and wires both click listeners; later calls only swap
        // the data and redraw.
        if (mAdapter == null) {
            mAdapter = new DeviceListAdapter(list);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnItemChildClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override public void showMoreView(List<String> actions, final int position) {
        // While another sheet or navigation is active, this request is dropped.
        if (mInActive) {return;} else {mInActive = true;}

        String[] strings = actions.toArray(new String[actions.size()]);
        // The sheet items are the presenter's action labels in order, so the clicked index passed
        // to moreActionClick points back into that same list.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, strings, null);
        dialog.cancelText(Fastgo.getContext().getString(R.string.取消)).isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override public void onOperItemClick(AdapterView<?> parent, View view, int action, long id) {
                //action menu
                mPresenter.moreActionClick(action, position);
                mInActive = false;
                dialog.dismiss();
            }
        });
        // Clears the guard when the sheet is cancelled or dismissed without a choice, so later
        // taps work again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                mInActive = false;
            }
        });
    }

    public void searchItem() {
        // Two choices: index 0 goes to inverter search, and any other index goes to logger search.
        String[] strings = new String[]{Fastgo.getContext().getString(R.string.逆变器搜索), Fastgo.getContext()
                .getString(R.string.采集器搜索)};
        final ActionSheetDialog dialog = new ActionSheetDialog(DeviceListActivity.this, strings, null);
        dialog.cancelText(Fastgo.getContext().getResources()
                .getString(calremex.zallavia.com.module_common.R.string.取消)).isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    toSearchInverter();
                } else {
                    toSearchLogger();
                }
                dialog.dismiss();
            }
        });
    }

    @Override public void updateItem(int position) {
        // Ignores calls before the adapter exists and positions at or past the item count.
        if (mAdapter != null && mAdapter.getItemCount() > position) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mPresenter.itemClick(position);
    }

    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceListEntity deviceListEntity = mAdapter.getItem(position);
        // Types 1 and 3 ask the presenter for the row's action list. Types 4 to 7 open settings
        // only when the tapped child is im_setting, so a tv_more tap on those rows does nothing.
        switch (deviceListEntity.getItemType()) {
            case 1:
            case 3:
                mPresenter.moreAction(position);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (view.getId() == R.id.im_setting) {
                    toDeviceSetting((ListDevice) deviceListEntity.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override public void errorTip(String tip) {
        XToast.error(tip);
    }

    @Override protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    void toSearchInverter() {
        // The guard is set before routing, so a double tap opens only one search screen.
        if (mInActive) {return;} else {mInActive = true;}

        RouterMgr.get().deviceListInverter(plantId);
    }

    void toSearchLogger() {
        if (mInActive) {return;} else {mInActive = true;}

        RouterMgr.get().deviceListLogger(plantId);
    }

    @Override public void toDeviceDetail(long deviceId) {
        if (mInActive) {return;} else {mInActive = true;}

        RouterMgr.get().device(deviceId);
    }

    public void toDeviceSetting(ListDevice item) {
        // Status code 1 shows an error toast and returns before the guard is set, so the flag
        // stays clear.
        if (item.getStatusCode() == 1) {
            XToast.error(Fastgo.getContext().getString(R.string.离线));
            return;
        }

        if (mInActive) {return;} else {mInActive = true;}

        // The second argument tells the settings route whether DeviceUtils treats this device type
        // as a storage device.
        RouterMgr.get().deviceSet(item.getDeviceId(), DeviceUtils.isStorageDevice(item.getDeviceType()));
    }

}

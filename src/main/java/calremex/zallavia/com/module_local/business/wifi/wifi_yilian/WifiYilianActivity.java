/*
 * Screen that lists Wi-Fi networks through WifiSettingAdapter and passes user actions to
 * WifiYilianPresenter, which sends results back through the contract's view methods. initData asks
 * the presenter to load data. showWifi builds the adapter on its first call and replaces the list
 * on later calls. Between onStart and onStop, the presenter is resumed and a receiver for network
 * state changes is registered. A disconnect broadcast tells the presenter and shows a network
 * error dialog that closes the screen. Row taps go to itemClick, and the password dialog sends its
 * text to passwordReuslt.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_yilian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.zallavia.wisesolarpro.R;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.widget.titlebar.XTitleBar;

import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.business.wifi.WifiSettingAdapter;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.listEntity.WifiListEntity;
import calremex.zallavia.com.module_local.view.PasswordEditDialogFragment;

/**
 * Route path other modules use to open this screen through ARouter.
 */
@Route(path = "/local_mode/logger/networK/yilian")
public class WifiYilianActivity extends XMVPActivity<WifiYilianPresenter>
        implements WifiYilianContract.View, OnItemClickListener {

    /**
     * Filled by WifiYilianActivity_ViewBinding and set to null again on unbind.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Null until the first showWifi call, so notifyDataChange does nothing before data arrives.
     */
    private WifiSettingAdapter mAdapter;

    WifiManager mWifiManager;
    /**
     * Non-null only between registerWifiListener and onStop. onStop clears it after unregistering,
     * so the next onStart builds a new receiver.
     */
    BroadcastReceiver mReceiver;
    /**
     * Set back to true on each registration and cleared by the first CONNECTED broadcast after it.
     */
    Boolean first = true;


    @Override
    public int getLayoutResId() {
        return calremex.zallavia.com.module_local.R.layout.activity_wifi_yilian;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener(new XTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int id, String data) {

                // Title bar id 2 closes the screen; other ids are ignored.
                switch (id) {
                    case 2:
                        finish();
                        break;

                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView its own size does not depend on adapter contents, so content changes
        // do not resize it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(true);

    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Loading is requested once here; the result arrives later through showWifi.
        mPresenter.loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is resumed before the receiver is registered; onStop pauses the presenter
        // and then unregisters the receiver.
        mPresenter.resume();
        registerWifiListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.pause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the null check and the reset that follows keep it from running twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected void registerWifiListener() {
        // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
        // state at once; resetting the flag lets that first CONNECTED delivery pass without
        // action.
        first = true;
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // The receiver is reused if it still exists and is built only when onStop has cleared it.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (intent.getAction() == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                        // After the first CONNECTED, only a DISCONNECTED broadcast of this action
                        // is handled as a lost connection.
                        if (first && info.getState() == NetworkInfo.State.CONNECTED) {

                            first = false;
                        } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                            //wifi断开连接
                            mPresenter.lostConnection();
                            // The presenter is told about the loss first, then the dialog is
                            // shown. isNetError limits the dialog to one per activity instance.
                            networkError();
                        }
                    }
                }
            };
        }

        // Each registration here is matched by the unregister in onStop.
        registerReceiver(mReceiver, intentFilter);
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
    public void notifyDataChange(int position) {
        // The position indexes the list last passed to showWifi.
        if (mAdapter != null)
            mAdapter.notifyItemChanged(position);
    }


    /**
     * Set by the first networkError call and never reset, so later errors in the same activity
     * instance show no dialog.
     */
    private boolean isNetError = false;

    @Override
    public void networkError() {
        if (isNetError)
            return;
        isNetError = true;
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.网络异常))
                .title(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.温馨提示))
                .style(1)
                .btnNum(1);
        dialog.titleTextSize(20f);
        dialog.btnText(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), calremex.zallavia.com.module_local.R.color.colorPrimary));
        // The dialog cannot be cancelled or dismissed by an outside touch, so the button is the
        // only way out, and it also finishes the activity.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showSetSuccess() {
        // The success dialog's button only dismisses it; the screen stays open.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.WiFi设置成功_易联))
                .title(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.温馨提示))
                .style(1)
                .btnNum(1);
        dialog.titleTextSize(23f);
        dialog.btnText(Fastgo.getContext().getString(calremex.zallavia.com.module_local.R.string.确定));
        dialog.titleTextColor(ContextCompat.getColor(Fastgo.getContext(), calremex.zallavia.com.module_local.R.color.colorPrimary));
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
    public void showWifi(List<WifiListEntity> list) {

        // The first call builds the adapter and registers this activity as its item click
        // listener, which the adapter's row tap calls. Later calls swap in the new list and redraw
        // every row.
        if (mAdapter == null) {
            mAdapter = new WifiSettingAdapter(list);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(list);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showPasswordView() {
        PasswordEditDialogFragment fragment = new PasswordEditDialogFragment();
        // On submit, the password goes to the presenter and then the soft keyboard is hidden.
        fragment.show(getSupportFragmentManager(), "pwdDialog", new PasswordEditDialogFragment.OnEditPwdDialogFragmentListener() {
            @Override
            public void onSubmit(String password) {
                mPresenter.passwordReuslt(password);
                KeyboardUtils.hideSoftInput(WifiYilianActivity.this);
            }
        });
    }


    /**
     * The position comes from the adapter and counts title rows too, so the presenter's indexes
     * must match the full list given to showWifi.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        mPresenter.itemClick(position);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar mImmersionBar) {
        return false;
    }
}

/*
 * Shows a logger device's SN, software version and connection state, and passes user taps to a
 * LoggerPresenter, which answers through the update and navigation callbacks below. While the
 * screen is started, a broadcast receiver watches Wi-Fi network state. When the connected SSID
 * differs from the one kept in LocalUserManager, the receiver blanks the display, stores the new
 * SSID, reports the connection as lost and asks the presenter for the logger again. Each resume
 * clears the net-error and upgrade-finish flags, checks the current Wi-Fi info and restarts the
 * logger and protocol requests.
 */
package calremex.zallavia.com.module_local.business.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zallavia.wisesolarpro.R;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_local.base.XMVPActivity;
import calremex.zallavia.com.module_local.di.component.DaggerActivityComponent;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.model.entity.Logger;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.route.RouterMgr;

/**
 * ARouter path under which this screen is registered for navigation.
 */
@Route(path = "/local_mode/logger")
public class LoggerActivity extends XMVPActivity<LoggerPresenter> implements LoggerContract.View {

    @BindView(R.id.im_connection)
    ImageView mConnectIV;
    @BindView(R.id.tv_connection)
    TextView mConnectTV;
    @BindView(R.id.tv_softversion)
    TextView mVersionTV;
    @BindView(R.id.tv_sn)
    TextView mSnTv;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_logger;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mTitleBar.setListener((v, type, text) -> {
            // 2: left (back) button
            if (type == 2) {
                finish();
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered here and released in onStop, so Wi-Fi broadcasts are handled
        // only while the screen is started.
        registerWifiListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseWifiListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These flags are reset before the logger request, so that request starts with no leftover
        // net-error or upgrade-finish state.
        LocalUserManager.setNetError(false);
        getCurrentWifiInfo();
        mPresenter.getLogger();
        LocalUserManager.setUpgradeFinish(false);
        // Runs on every resume, so returning from Wi-Fi settings or another screen starts the
        // protocol request state afresh.
        mPresenter.resetProtocolRequest();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mPresenter.initData();
    }

    @Override
    public void updateLoggerMsg(Logger logger) {
        // A null logger is also how the receiver and getCurrentWifiInfo clear the screen: SN and
        // version become "-" and the unconnected icon and 未连接 text are shown.
        if (logger != null) {
            mSnTv.setText(Fastgo.getContext().getString(R.string.设备SN) + ": " + logger.getSn());
            mVersionTV.setText(Fastgo.getContext().getString(R.string.软件版本) + ": " + logger.getSw());
            mConnectIV.setImageResource(R.mipmap.icon_local_connected);
            mConnectTV.setText(Fastgo.getContext().getString(R.string.已连接));
        } else {
            mSnTv.setText(Fastgo.getContext().getString(R.string.设备SN) + ": -");
            mVersionTV.setText(Fastgo.getContext().getString(R.string.软件版本) + ": -");
            mConnectIV.setImageResource(R.mipmap.icon_local_unconnected);
            mConnectTV.setText(Fastgo.getContext().getString(R.string.未连接));
        }
    }

    @Override
    public void updateUpgradeState(boolean isFinish) {
        // Only the status text changes here; the connection icon keeps whatever state it last had.
        if (isFinish) {
            mConnectTV.setText(Fastgo.getContext().getString(R.string.升级中));
        } else {
            mConnectTV.setText(Fastgo.getContext().getString(R.string.已连接));
        }
    }

    @Override
    public void updateLoggerConnectedState(boolean isConnected) {
        if (isConnected) {
            mConnectIV.setImageResource(R.mipmap.icon_local_connected);
            mConnectTV.setText(Fastgo.getContext().getString(R.string.已连接));
        } else {
            mConnectIV.setImageResource(R.mipmap.icon_local_unconnected);
            mConnectTV.setText(Fastgo.getContext().getString(R.string.未连接));
        }
    }

    @OnClick(R.id.rl_device)
    void deviceClick() {
        mPresenter.clickDevice();
    }

    @OnClick(R.id.rl_wifi)
    void wifiSettingClick() {
        mPresenter.clickWifiSetting();
    }

    @OnClick(R.id.rl_connection)
    void switchWifiClick() {
        mPresenter.clickConnection();
    }

    @OnClick(R.id.rl_protocol)
    void updateProtocolClick() {
        mPresenter.clickUpdateProtocol();
    }

    @Override
    public void toDevice() {
        RouterMgr.get().localLogin();
    }

    @Override
    public void toWifiSetting() {
        RouterMgr.get().logger_network_yilian();
    }

    @Override
    public void toSwitchConnection() {
        // Opens the system Wi-Fi settings so the user can join the logger's network; the receiver
        // picks up the change when the screen starts again.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * 注册wifi变化监听
     */
    @Override
    protected void registerWifiListener() {
        // mWifiManager and mReceiver are fields not declared in this class; each is created only
        // when null.
        if (mWifiManager == null)
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // A new receiver is built after each release, because releaseWifiListener sets mReceiver
        // back to null.
        if (mReceiver == null)
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() == WifiManager.NETWORK_STATE_CHANGED_ACTION) {
                        NetworkInfo netWrokStateInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        Log.v("local_wifi_network", netWrokStateInfo == null ? "--" : netWrokStateInfo.getState().toString());
                        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        Log.v("local_wifi_wifiInfo", wifiInfo == null ? "null" : wifiInfo.getSSID());
                        switch (netWrokStateInfo.getState()) {
                            case CONNECTED:
                                // A CONNECTED broadcast without Wi-Fi info is ignored, and the
                                // stored SSID is left unchanged.
                                if (wifiInfo == null)
                                    return;
                                // Example: stored "HomeNet" and new SSID "Logger_01" differ, so
                                // the screen is cleared, "Logger_01" is stored and the logger is
                                // fetched again. A repeated broadcast for the same SSID does
                                // nothing, and a blank stored name always triggers a refetch.
                                if (StringUtils.isTrimEmpty(LocalUserManager.getWifiName())
                                        || !LocalUserManager.getWifiName().equals(wifiInfo.getSSID())) {
                                    updateLoggerMsg(null);
                                    LocalUserManager.setWifiName(wifiInfo.getSSID());
                                    mPresenter.lostConneciton();
                                    mPresenter.getLogger();
                                }
                                break;
                            // Every state other than CONNECTED, such as connecting or
                            // disconnected, clears the display and reports the connection as lost.
                            default:
                                updateLoggerMsg(null);
                                mPresenter.lostConneciton();
                                break;
                        }
                    }
                }
            };

        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void releaseWifiListener() {
        if (mReceiver != null) {
            // Clearing the field makes a second release a no-op and lets the next
            // registerWifiListener build a fresh receiver.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * 获取当前连接wifi
     */
    private void getCurrentWifiInfo() {
        // This local variable hides the field. The display is cleared only when getConnectionInfo
        // returns null; otherwise the presenter's getLogger result decides what is shown.
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiManager.getWifiState();
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null)
            updateLoggerMsg(null);
    }


    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger activity component from the app component and an ActivityModule for
        // this activity, then injects this activity.
        DaggerActivityComponent.builder().appComponent(appComponent).
                activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected boolean enableImmersive(ImmersionBar immersionBar) {
        // Returns false from the enableImmersive hook for this screen.
        return false;
    }
}

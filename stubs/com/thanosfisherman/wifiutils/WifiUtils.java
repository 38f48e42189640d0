// Stand-in for WifiUtils (com.thanosfisherman.wifiutils): joins a WiFi network through
// android.net.wifi.WifiManager and waits until the device is on it (stubs/, not the real library).
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

@SuppressWarnings("deprecation")
public final class WifiUtils {
    private static final long POLL_MS = 500;

    private final WifiManager mWifiManager;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mSsid;
    private String mPassword;
    private long mTimeout = 30000;
    private ConnectionSuccessListener mListener;

    private WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils connectWith(String ssid, String password) {
        mSsid = ssid;
        mPassword = password;
        return this;
    }

    public WifiUtils setTimeout(long timeoutMillis) {
        mTimeout = timeoutMillis;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        mListener = listener;
        return this;
    }

    /** Adds the network (WPA with a password, open without), enables it and waits for it. */
    public void start() {
        if (mWifiManager == null || (!mWifiManager.isWifiEnabled() && !mWifiManager.setWifiEnabled(true))) {
            report(ConnectionErrorCode.COULD_NOT_ENABLE_WIFI);
            return;
        }
        // Skips the scan the library runs before connecting, and always uses addNetwork, where the
        // library connects through WifiNetworkSpecifier on Android 10 and later.
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(mSsid);
        if (TextUtils.isEmpty(mPassword)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = quoted(mPassword);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = mWifiManager.addNetwork(config);
        if (networkId == -1 || !mWifiManager.enableNetwork(networkId, true)) {
            report(ConnectionErrorCode.COULD_NOT_CONNECT);
            return;
        }
        mWifiManager.reconnect();
        final long deadline = SystemClock.uptimeMillis() + mTimeout;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                WifiInfo info = mWifiManager.getConnectionInfo();
                if (info != null && quoted(mSsid).equals(info.getSSID())
                        && info.getSupplicantState() == SupplicantState.COMPLETED) {
                    if (mListener != null) mListener.success();
                } else if (SystemClock.uptimeMillis() >= deadline) {
                    if (mListener != null) mListener.failed(ConnectionErrorCode.TIMEOUT_OCCURRED);
                } else {
                    mMain.postDelayed(this, POLL_MS);
                }
            }
        });
    }

    private void report(final ConnectionErrorCode code) {
        mMain.post(() -> {
            if (mListener != null) mListener.failed(code);
        });
    }

    private static String quoted(String text) {
        return "\"" + text + "\"";
    }
}

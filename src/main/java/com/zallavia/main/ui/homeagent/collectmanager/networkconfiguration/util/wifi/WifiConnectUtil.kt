/*
 * Connects the device to a named Wi-Fi network, and derives a collector's network name and
 * password from a serial number. On Android Q and later it files a ConnectivityManager request
 * with a WifiNetworkSpecifier and binds the process to the network it gets. On older versions it
 * edits the saved WifiConfiguration list through WifiManager and reconnects. Being a singleton, it
 * shares networkCallback and wifiConnectListener among all callers, so the latest connectWifi call
 * decides which listener receives a cancel.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.other.AppConfig
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiConnectListener

/**
 * @desc Wifi连接工具类
 */
object WifiConnectUtil {

    /**
     * Created once and reused by every Q-and-later request; it is unregistered before each new
     * request.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    internal var wifiConnectListener: WifiConnectListener? = null

    fun connectWifi(
        wifiManager: WifiManager,
        context: Context,
        name: String,
        password: String,
        listener: WifiConnectListener? = null,
    ) {
        wifiConnectListener = listener
        // Only the pre-Q path reports failure itself; on Q and later the listener hears only a
        // cancel, through networkCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectAP_Q(context, name, password)
        } else {
            //直连wifi
            //判断当前连接的有没有. 有，就关闭掉
            val exsits = isExsits(getCurrentWifiName(wifiManager), wifiManager)
            if (exsits != null) {
                val removeNetwork = wifiManager.removeNetwork(exsits.networkId)
                if (removeNetwork) {
                    Log.d("Test", "${removeNetwork}：关闭现在的wifi: ${exsits.SSID}")
                } else {
                    //关闭当前的ap
                    val ap = wifiManager.disconnect()
                    Log.d("Test", "${ap}：关闭现在的wifi: ${exsits.SSID}")
                    if (!ap) {
                        // If neither removal nor disconnect succeeds, the connection attempt stops
                        // here and is reported as failed.
                        listener?.connectFailed(null)
                        return
                    }
                }
            }
            //原来是否连接过
            val info1 = isExsits(name, wifiManager)
            if (info1 != null) {
                //连接密码
                if (!TextUtils.isEmpty(password)) {
                    val preSharedKey = "\"" + password + "\""
                    info1.preSharedKey = preSharedKey
                }
                Log.d("Test", "${wifiManager.enableNetwork(info1.networkId, true)}：连接旧wifi: ${info1.SSID}")
            } else {
                //没有连接过的，就需要连接
                val wifiConfig = createWifiInfo(name, password) ?: return
                val nid = wifiManager.addNetwork(wifiConfig)
                Log.d("Test", "${wifiManager.enableNetwork(nid, true)}：连接新wifi: ")
            }
            // enableNetwork with true also disables the other saved networks; reconnect then asks
            // the system to connect again.
            wifiManager.reconnect()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun connectAP_Q(context: Context, ssid: String, pass: String) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
        // registered, and here that is only logged.
        networkCallback?.let {
            try {
                manager.unregisterNetworkCallback(it)
            } catch (e: IllegalArgumentException) {
                Log.d("Test", "callback not registered")
            }
        }

        if (networkCallback == null) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                // Binding the process sends this app's sockets over the requested Wi-Fi rather
                // than the system default network.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    Log.d("Test", "连接成功:$network")
                    manager.bindProcessToNetwork(network)
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    // The device Wi-Fi is gone: the process goes back to the system default.
                    manager.bindProcessToNetwork(null)
                }

                // Called when the request cannot be met, for example when the user declines the
                // system dialog. The listener is called on the main thread because network
                // callbacks do not arrive there.
                override fun onUnavailable() {
                    Log.d("Test", "用户取消连接:")
                    //这个放到主线程中去添加
                    ThreadUtils.runOnUiThread {
                        wifiConnectListener?.cancelConnect()
                    }
                }
            }
        }

        val specifierBuilder = WifiNetworkSpecifier.Builder()

        // HarmonyOS devices match the SSID exactly. Elsewhere any SSID that starts with ssid
        // matches, so "KC_1" would also accept "KC_12".
        if (AppConfig.isHarmonyOs) {
            //鸿蒙系统
            specifierBuilder.setSsidPattern(PatternMatcher(ssid, PatternMatcher.PATTERN_LITERAL));
        } else {
            //安卓系统
            specifierBuilder.setSsidPattern(PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX));
        }
        // With an empty password no passphrase is set, so the specifier describes an open network.
        if (!TextUtils.isEmpty(pass)) {
            specifierBuilder.setWpa2Passphrase(pass);
        }

        val specifier = specifierBuilder.build();

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
            .setNetworkSpecifier(specifier)
            .build()
        manager.requestNetwork(request, networkCallback!!)
    }

    /**
     * 设置wifi连接设置
     */
    private fun createWifiInfo(wifiName: String, password: String): WifiConfiguration? {
        // Every allowed-set is cleared first, so only the bits set below apply. SSID and key are
        // wrapped in double quotes, the form WifiConfiguration expects for text values.
        val configuration = WifiConfiguration()
        configuration.allowedAuthAlgorithms.clear()
        configuration.allowedGroupCiphers.clear()
        configuration.allowedKeyManagement.clear()
        configuration.allowedPairwiseCiphers.clear()
        configuration.allowedProtocols.clear()
        configuration.SSID = "\"" + wifiName + "\""
        //密码为空时按开放网络处理，否则按WPA_PSK处理
        if (TextUtils.isEmpty(password)) {
            configuration.wepKeys[0] = ""
            configuration.allowedKeyManagement[WifiConfiguration.KeyMgmt.NONE] = true
            configuration.wepTxKeyIndex = 0
        } else {
            configuration.preSharedKey = "\"" + password + "\""
            // A non-empty password also marks the SSID as hidden, which makes the system probe for
            // it directly, and allows both TKIP and CCMP ciphers.
            configuration.hiddenSSID = true
            configuration.allowedAuthAlgorithms[WifiConfiguration.AuthAlgorithm.OPEN] = true
            configuration.allowedGroupCiphers[WifiConfiguration.GroupCipher.TKIP] = true
            configuration.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] = true

            configuration.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.TKIP] = true
            configuration.allowedGroupCiphers[WifiConfiguration.GroupCipher.CCMP] = true
            configuration.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.CCMP] = true
        }
        return configuration
    }

    /**
     * 清除连接的某个wifi连接
     */
    fun clearWifiConfiguration(SSID: String, wifiManager: WifiManager) {
        // The removeNetwork result is only logged, so callers cannot tell whether the entry was
        // removed.
        val exsits = isExsits(SSID, wifiManager)
        if (exsits != null) {
            Log.d("Test", "清除wfii: $SSID;;${wifiManager.removeNetwork(exsits.networkId)}")
        }
    }

    /**
     * 判断原来的网络中，当前要连接的ssid的连接wifi是否存在
     */
    private fun isExsits(s: String, mWifiManager: WifiManager): WifiConfiguration? {
        // Compares each saved SSID with the quoted form of s and returns the first match.
        val existingConfigs = mWifiManager.configuredNetworks
        for (existingConfig in existingConfigs) {
            if (existingConfig.SSID == "\"" + s + "\"") {
                return existingConfig
            }
        }
        return null
    }

    /**
     * 当前连接的wifi
     */
    private fun getCurrentWifiName(wifiManager: WifiManager): String {
        val wifiInfo = wifiManager.connectionInfo
        return if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.ssid)) {
            wifiInfo.ssid.replace("\"", "")
        } else ""
    }

    /**
     * 获取搜索的wifi名称
     * 采集器的wifi
     */
    fun getCollectWifiName(sn: String?): String {
        // A 20-character sn gives "KC_" plus its last 16 characters. Any other non-empty sn gives
        // "EAP-" plus its last 5, so a 12-character sn yields a 9-character name. A null or empty
        // sn gives "".
        return if (!TextUtils.isEmpty(sn)) {
            if (sn?.length == 20) {
                "KC_" + sn.substring(sn.length - 16)
            } else {
                "EAP-" + sn?.substring(sn.length - 5)
            }
        } else ""
    }

    fun getCollectWifiPassword(sn: String?): String {
        // Uses the same length rule as getCollectWifiName, so for any sn the name and the password
        // come from the same branch.
        return if (!TextUtils.isEmpty(sn)) {
            if (sn?.length == 20) {
                "admin12345678"
            } else {
                "12345678"
            }
        } else ""
    }

    /**
     * 是否在过滤名单内
     */
    fun isWifiDevice(code: String): Boolean {
        if (TextUtils.isEmpty(code)) {
            return false
        }
        // Only lengths 20, 12 and 14 can pass. For 20, the nine characters at indices 2 to 10 are
        // checked against two values. For 12, indices 1 and 2 are checked against four values. For
        // 14, that same check applies and index 3 must also be 3 or 1. For example, a 12-character
        // code with "4A" at indices 1 and 2 passes.
        when (code.length) {
            20 -> {
                //KC_******************
                val substring = code.substring(2, 11)
                return substring == "160611198" || substring == "160611431"
            }

            12 -> {
                //EAP-***********
                val substring = code.substring(1, 3)
                return substring == "47" || substring == "48" || substring == "4A" || substring == "4B"
            }

            14 -> {
                //EAP-***********
                val substring = code.substring(1, 3)
                val substring1 = code.substring(3, 4)
                return (substring == "47" || substring == "48" || substring == "4A" || substring == "4B") && (substring1 == "3" || substring1 == "1")
            }

            else -> {
                return false
            }
        }
    }
}

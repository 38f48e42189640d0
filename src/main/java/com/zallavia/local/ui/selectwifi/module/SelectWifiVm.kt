/*
 * Backs a Wi-Fi selection screen: it filters and sorts scan results, polls the name of the
 * connected network, connects to a chosen network, keeps a connection history in MMKV and asks the
 * connected hotspot for its device info. Every outcome goes out through the BaseLiveData fields
 * that the screen observes. registerReceiver and initData start the scan consumer and the
 * three-second name poll. unregisterReceiver stops both and releases the connect receiver.
 * connectWifi shares connectComplete with its listener callbacks, and the history is one JSON
 * array string under a single key, rewritten whole on every save or delete.
 */
package com.zallavia.local.ui.selectwifi.module

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.ui.selectwifi.bean.HistoryWifiConnectBean
import com.zallavia.local.util.wifi.WifiDeviceUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.WifiDeviceBean
import com.zallavia.local.util.wifi.listener.WifiDeviceListener
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.WifiConnect
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiConnectListener
import com.zallavia.main.util.AESUtil
import com.tencent.mmkv.MMKV
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class SelectWifiVm : BaseVM() {

    /**
     * Carries UI commands ("startWaiting", "stopWaiting", "showToast") with an optional message,
     * built by showDialog, dismissDialog and showToast.
     */
    val action = BaseLiveData<WifiStateAction>()
    val wifiResult = BaseLiveData<List<ScanResult?>>()
    val wifiConnectSuccess = BaseLiveData<HistoryWifiConnectBean>()
    val wifiConnectFail = BaseLiveData<HistoryWifiConnectBean>()
    val collectDevice = BaseLiveData<DeviceBean?>()
    val currentWifiName = BaseLiveData<String?>()

    private var wifiConnect: WifiConnect? = null
    /**
     * False from the start of connectWifi until the first success or failure callback;
     * connectFailed only publishes a failure while this is false.
     */
    internal var connectComplete = true

    private val KEY_HISTORY_CONNECT = "key_history_connect"
    /**
     * Re-runs the filter on every scan update; this same instance must be passed to
     * removeOnWifiChangedConsumer for unregistering to work.
     */
    private val wifiChangedConsumerListener =
        Utils.Consumer<NetworkUtils.WifiScanResults> {
            filterWifiResult()
        }

    val wifiNameTask = object : ThreadUtils.SimpleTask<String?>() {
        override fun doInBackground(): String? {
            val wifiName = WifiDeviceUtil.getWifiName(ActivityUtils.getTopActivity())

            val wifiManager =
                Utils.getApp().applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager

            // Returns null when Wi-Fi is off, there is no connection info, the name is empty or
            // the name contains "unknown", so observers receive null rather than a placeholder
            // name.
            if (wifiManager?.isWifiEnabled != true || wifiManager?.connectionInfo == null || TextUtils.isEmpty(
                    wifiName
                ) || wifiName!!.contains("unknown")
            ) {
                return null
            }
            return wifiName
        }

        override fun onSuccess(result: String?) {
            currentWifiName.value = result
        }
    }

    fun registerReceiver() {
        try {
            NetworkUtils.addOnWifiChangedConsumer(wifiChangedConsumerListener)
            // Filters once right away so a list appears without waiting for the next scan
            // callback.
            filterWifiResult()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 过滤wifi搜索数据
     */
    private fun filterWifiResult() {
        var resultList = NetworkUtils.getWifiScanResult().allResults
        val size = resultList.size
        if (size > 1) {
            // Strongest signal first, for example level -40 before -70; the later filter keeps
            // this order.
            resultList = resultList.sortedByDescending {
                it.level
            }
        }

        // 提取公共的前缀部分
        val prefixes = listOf("KC_", "EAP-", "SN_")

        // 检查SSID或BSSID是否包含任一前缀
        fun shouldInclude(result: ScanResult?): Boolean {
            // Matches a prefix anywhere in the SSID or BSSID, so "MyKC_net" is kept; a null result
            // is always dropped.
            return prefixes.any { prefix ->
                result?.SSID?.contains(prefix) == true || result?.BSSID?.contains(prefix) == true
            }
        }
        // 过滤结果
        resultList = resultList.filter(::shouldInclude)
        // checkExistWifiName reads this published list.
        wifiResult.value = resultList
    }

    /**
     * 注销 wifi 广播监听
     */
    fun unregisterReceiver(context: Context) {
        try {
            NetworkUtils.removeOnWifiChangedConsumer(wifiChangedConsumerListener)
            // Also releases the current WifiConnect receiver and cancels the name poll, so one
            // call tears down everything that registerReceiver and initData started.
            unregisterReceiverWifiConnect(context)
            stopWifiNameTask()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否存在历史连接记录
     */
    fun hasHistoryConnect(): Boolean {
        return !getHistoryConnect().isNullOrEmpty()
    }

    /**
     * 获取历史连接记录
     */
    fun getHistoryConnect(): List<HistoryWifiConnectBean>? {
        try {
            // A missing key gives null, which hasHistoryConnect treats the same as an empty list.
            if (!MMKV.defaultMMKV().containsKey(KEY_HISTORY_CONNECT)) {
                return null
            }
            val list = JSON.parseArray(
                MMKV.defaultMMKV().getString(KEY_HISTORY_CONNECT, ""),
                HistoryWifiConnectBean::class.java
            )
            // Sorts newest first by saveTime and returns at most five. Storage is not trimmed, so
            // with seven stored entries only the five newest come back. Any parse error is logged
            // and yields null.
            if (list.size > 1) list.sortByDescending { it.saveTime }
            return if (list.size > 5) list.subList(0, 5) else list
        } catch (e: Exception) {
            Timber.tag("Test").e(e,"获取历史连接记录异常：")
        }
        return null
    }

    /**
     * 保存历史连接记录
     */
    fun saveHistoryConnect(connectBean: HistoryWifiConnectBean) {
        try {
            val jsonString = MMKV.defaultMMKV().getString(KEY_HISTORY_CONNECT, "")
            var jsonArray = JSONArray()
            // With no stored string, the save starts from a fresh empty array.
            if (!TextUtils.isEmpty(jsonString)) {
                jsonArray = JSON.parseArray(jsonString)
            }

            var hasExistInfo = false
            if (!jsonArray.isNullOrEmpty()) {
                for (i in 0 until jsonArray.size) {
                    val singleJSONObject = jsonArray.getJSONObject(i)
                    // Entries are matched by wifiName only. A match gets its password and saveTime
                    // updated in place and keeps its position, since getHistoryConnect sorts on
                    // read.
                    if (singleJSONObject.containsKey("wifiName")
                        && singleJSONObject.getString("wifiName") == connectBean.wifiName
                    ) {
                        hasExistInfo = true
                        singleJSONObject.put("wifiPassword", connectBean.wifiPassword)
                        singleJSONObject.put("saveTime", connectBean.saveTime)
                        break
                    }
                }
            }
            if (!hasExistInfo) {//不存在则直接添加
                // Round-trips the bean through a JSON string so the new element has the same field
                // names as the stored ones.
                val connectJson = JSON.parseObject(JSON.toJSONString(connectBean))
                jsonArray.add(connectJson)
            }
            MMKV.defaultMMKV().putString(KEY_HISTORY_CONNECT, jsonArray.toJSONString())
        } catch (e: Exception) {
            Timber.tag("Test").e(e,"保存历史连接记录异常：")
        }
    }

    /**
     * 删除所有历史连接wifi记录
     */
    fun deleteHistoryRecordAll() {
        try {
            MMKV.defaultMMKV().remove(KEY_HISTORY_CONNECT)
        } catch (e: Exception) {
            Timber.tag("Test").e(e,"删除历史连接记录异常：")
        }
    }

    /**
     * 删除指定历史连接wifi记录
     */
    fun deleteHistoryRecord(deleteHistoryWifiConnectBean: HistoryWifiConnectBean) {
        try {
            val resultList = JSON.parseArray(
                MMKV.defaultMMKV().getString(KEY_HISTORY_CONNECT, ""),
                HistoryWifiConnectBean::class.java
            )
            if (resultList.isEmpty()) {
                return
            }

            val size = resultList.size
            // Removes only the first entry with that name; the break stops the loop before the
            // shrunken list could be indexed past its end.
            for (i in 0 until size) {
                if (resultList[i].wifiName == deleteHistoryWifiConnectBean.wifiName) {
                    resultList.removeAt(i)
                    break
                }
            }
            if (resultList.isEmpty()) {
                // Drops the key instead of storing an empty array, so hasHistoryConnect then
                // reports false.
                MMKV.defaultMMKV().remove(KEY_HISTORY_CONNECT)
                return
            }
            val list = JSON.toJSONString(resultList)
            MMKV.defaultMMKV().putString(KEY_HISTORY_CONNECT, list)
        } catch (e: Exception) {
            Timber.tag("Test").e(e,"删除历史连接记录异常：")
        }

    }

    internal fun dismissDialog() {
        action.value = WifiStateAction("stopWaiting")
    }

    private fun showDialog(message: String? = null) {
        action.value = WifiStateAction("startWaiting", message)
    }

    private fun showToast(message: String) {
        action.value = WifiStateAction("showToast", message)
    }

    /**
     * 获取wifi密码
     */
    fun getWifiPassword(wifiName: String?): String {
        // Names containing "EAP" get one fixed value, checked first even if the name also starts
        // with "SN". SN names of at least 15 characters take their last 12 characters, pass them
        // through AESUtil.aesEncoderWifi and use the first 12 characters of the result. For
        // example, a 19-character name from getWifiName keeps its characters from index 7. Every
        // other case returns the fixed default.
        return if (wifiName?.contains("EAP") == true) {
            "12345678"
        } else if (wifiName?.startsWith("SN") == true) {
            val length = wifiName.length
            if (length >= 15) {
                val substring = wifiName.substring(length - 12)
                val encode = AESUtil.aesEncoderWifi(substring)
                // Encoder output of 12 characters or fewer also falls back to the default.
                if (encode.length > 12) encode.substring(0, 12).let {
                    if (it.isNotEmpty()) {
                        Timber.tag("Test").d("wifi名称: $wifiName")
                        it
                    } else "admin12345678"
                } else "admin12345678"
            } else "admin12345678"
        } else "admin12345678"
    }

    /**
     * 获取 wifi名称错误提示
     * @param code 采集器编码
     */
    fun getWifiNameErrorTip(code: String): String? {
        // All three rejections give the same message; null means the code is usable, that is,
        // exactly 12 or 20 ASCII letters and digits.
        return when {

            TextUtils.isEmpty(code) -> {
                StringUtils.getString(R.string.未识别到采集器信息)
            }

            code.length != 12 && code.length != 20 -> {
                StringUtils.getString(R.string.未识别到采集器信息)
            }

            !isLetterDigit(code) -> {
                StringUtils.getString(R.string.未识别到采集器信息)
            }

            else -> {
                null
            }
        }
    }

    fun isLetterDigit(str: String): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        val regex = "^[a-zA-Z0-9]+$"
        // Pattern.matches requires the whole string to match, so one space or symbol fails.
        return Pattern.matches(regex, str)
    }

    /**
     * 根据采集器编码获取 wifi名称
     * @param code 采集器编码
     * @return 假定 wifi名称 可能是 EAP/KC/SN
     */
    fun getWifiName(code: String): List<String> {
        val list = mutableListOf<String>()
        // A 12-character code becomes one "EAP-" name from its last 5 characters, so
        // "ABCDEFGHIJKL" gives "EAP-HIJKL". A 20-character code gives "KC_" and "SN_" names from
        // its last 16 characters. Any other length gives an empty list.
        when (code.length) {

            12 -> {
                val substring = code.substring(code.length - 5)
                list.add("EAP-${substring}")
            }

            20 -> {
                val substring = code.substring(code.length - 16)
                list.add("KC_${substring}")
                list.add("SN_${substring}")
            }
        }
        return list
    }

    fun checkExistWifiName(wifiName: String): Boolean {
        // Checks both SSID and BSSID of the filtered list; false before any scan has been
        // published.
        return wifiResult.value?.any {
            it?.SSID == wifiName || it?.BSSID == wifiName
        } == true
    }

    fun connectWifi(context: Context, wifiName: String, wifiPassword: String) {
        connectComplete = false
        // The previous WifiConnect is unregistered before it is replaced, so only the newest
        // attempt keeps a registered receiver.
        wifiConnect?.unregisterReceiver(context)
        wifiConnect = WifiConnect()
        wifiConnect?.wifiConnectListener = object : WifiConnectListener {
            override fun connectSuccess() {
                val wifiName2 = WifiDeviceUtil.getWifiName(context)
                // Success counts only if the network now connected has the requested name;
                // otherwise the callback is ignored and connectComplete stays false.
                if (wifiName != wifiName2) {
                    return
                }

                // 保存连接信息
                val wifiConnectBean = HistoryWifiConnectBean()
                wifiConnectBean.wifiName = wifiName
                wifiConnectBean.wifiPassword = wifiPassword
                wifiConnectBean.saveTime = System.currentTimeMillis()
                saveHistoryConnect(wifiConnectBean)
                wifiConnectSuccess.value = wifiConnectBean
                connectComplete = true
            }

            override fun connectFailed(errorTip: String?) {
                Timber.tag("Test").d("wifi连接失败: $errorTip")

                // Only the first failure after connectWifi is reported; a null tip is replaced by
                // the generic connect-failed string.
                if (!connectComplete) {
                    val wifiConnectBean = HistoryWifiConnectBean()
                    wifiConnectBean.wifiName = wifiName
                    wifiConnectBean.wifiPassword = wifiPassword
                    wifiConnectBean.tip = errorTip
                        ?: StringUtils.getString(R.string.配置网络_连接失败)
                    wifiConnectFail.value = wifiConnectBean
                }
                connectComplete = true
            }

            // Cancelling only hides the waiting dialog and leaves connectComplete unchanged.
            override fun cancelConnect() {
                Timber.tag("Test").d("取消wifi连接: ")
                dismissDialog()
            }

            override fun connecting() {
            }

        }
        val service = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
        val manager = service as WifiManager
        wifiConnect?.startConnectNetwork(manager, context, wifiName, wifiPassword)
    }

    /**
     *请求获取当前连接 wifi 的采集器信息
     * @param errorCount 错误次数
     */
    fun requestCollectInfo(errorCount: Int = 0) {
        // Each failure retries with errorCount + 1 while it is at most 3. Starting from 0, up to
        // five requests are made before giving up with a null device and a toast.
        WifiDeviceBean().requestWifiDevice(object : WifiDeviceListener {
            override fun getDevice(deviceBean: DeviceBean) {
                Timber.tag("Test").d("是否加密设备: " + "成功")
                dismissDialog()
                collectDevice.value = deviceBean
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("Test").d("是否加密设备 失败: " + error)
                // 失败后重试，超过次数则提示
                if (errorCount <= 3) {
                    requestCollectInfo(errorCount + 1)
                } else {
                    // Null tells observers that no device could be read.
                    collectDevice.value = null
                    dismissDialog()
                    showToast(StringUtils.getString(R.string.无法识别所连接的设备请确认是否连接至采集器热点后重试))
                }
            }
        })
    }

    fun unregisterReceiverWifiConnect(context: Context) {
        wifiConnect?.unregisterReceiver(context)
    }

    fun initData() {
        refreshWifiName()
    }


    private fun refreshWifiName() {
        // Runs wifiNameTask every 3 seconds on the cached pool; stopWifiNameTask cancels this same
        // task instance.
        ThreadUtils.executeByCachedAtFixRate(
            wifiNameTask,
            3,
            TimeUnit.SECONDS
        ) // 每3秒执行一次
    }

    // 停止定时任务
    private fun stopWifiNameTask() {
        try {
            // Any exception from cancelling is ignored so that unregisterReceiver still completes.
            ThreadUtils.cancel(wifiNameTask)
        } catch (ignored: Exception) {
        }
    }
}

/*
 * Holds the Wi-Fi mode state in one shared object and sends service key events on to the matching
 * feature helpers. intiWifi stores a weak context, the system managers and the DeviceListener,
 * then registers WifiReceiver for Wi-Fi on/off and network-state broadcasts. The receiver acts
 * only in Wi-Fi model. When logged in, a lost or switched network starts the lazily created
 * WifiOfflineCountdown; otherwise refreshNetwordInfo reads the SSID and asks for the device sn and
 * version, or clearNetWordInfo drops the cached device. State shared through DeviceUtil.deviceBean
 * and DeviceUtil.wifiName ties these paths together. intiWifi must run before any other member,
 * and clearInfo unregisters the receiver.
 */
package com.zallavia.local.util.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.text.TextUtils

import com.blankj.utilcode.util.ActivityUtils
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean
import com.zallavia.local.ui.dcdc.util.DCDCUtil
import com.zallavia.local.ui.deviceaddress.util.DCACUtil
import com.zallavia.local.ui.electricinfo.bean.DateBean
import com.zallavia.local.ui.electricinfo.util.ElectricInfoUtil
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordListBean
import com.zallavia.local.ui.faultrecord.detail.bean.ChannelBean
import com.zallavia.local.ui.faultrecord.util.FaultRecordUtil
import com.zallavia.local.ui.localhistory.bean.RecordIndexBean
import com.zallavia.local.ui.localhistory.util.history.HistoryUtil
import com.zallavia.local.ui.selfinspection.util.SelfInspectionUtil
import com.zallavia.local.ui.upgrade.util.upgrade.UpgradeUtil
import com.zallavia.local.ui.upgradecollect.util.CollectUpgradeUtil
import com.zallavia.local.ui.upgradekc541.selectupgradefile.bean.UpgradeFileKC541
import com.zallavia.local.ui.upgradekc541.startupgrade.bean.StartUpgradeKC541Device
import com.zallavia.local.ui.upgradekc541.startupgrade.bean.UpgradeDeviceInfoBean
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.MediaUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.ParallelBoxUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.device.kc541heartbeat.KC541DeviceHeartbeatTask
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import com.zallavia.local.util.wifi.bean.WifiDeviceBean
import com.zallavia.local.util.wifi.bean.WifiOfflineCountdown
import com.zallavia.local.util.wifi.listener.DeviceListener
import com.zallavia.local.util.wifi.listener.WifiDeviceListener

import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * Single instance. The lateinit fields below throw UninitializedPropertyAccessException if read
 * before intiWifi has assigned them.
 */
object WifiUtil {

    var TAG = "WifiUtil"

    /**
     * Weak so this object does not keep the context alive. When get() returns null,
     * refreshNetwordInfo and the device_info event quietly do nothing.
     */
    lateinit var contextWeak: WeakReference<Context>
    lateinit var connectivityManager: ConnectivityManager
    lateinit var wifiManager: WifiManager
    /**
     * Assigned in startListenering, and clearInfo needs this same instance to unregister.
     */
    lateinit var wifiReceiver: WifiReceiver
    /**
     * Shared by the receiver, the event handlers and every WifiOfflineCountdown created here.
     */
    lateinit var deviceListener: DeviceListener

    /**
     * Created on the first offline trigger and then reused. While it is null, isDeviceOffling and
     * checkOfflineDevice both report no offline state.
     */
    var wifiOfflineCountdown: WifiOfflineCountdown? = null

    /**
     * Each call registers a new receiver and replaces wifiReceiver, so only the newest one is kept
     * for clearInfo.
     */
    fun intiWifi(context: Context, deviceListener: DeviceListener) {
        contextWeak = WeakReference(context)
        this.deviceListener = deviceListener
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Registration comes last because onReceive uses deviceListener. Both actions are sticky
        // broadcasts, so the current state can be delivered as soon as the receiver is registered.
        startListenering(context)
    }

    /**
     * Wifi状态
     */
    class WifiReceiver: BroadcastReceiver() {

        /**
         * Every return inside the inline let/when blocks below leaves onReceive itself, not just
         * the block.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when(it.action) {
                    /**
                     * 网络连接变化广播
                     * 这个广播中带有wifi网络的相关信息(以及移动网络),（包括WifiInfo）
                     * 获取wifi的具体connect状态，是否已连接，正在连接，失败等等, 获取连接到的 wifi，未连接上会返回 null
                     */
                    WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                        // A missing NetworkInfo extra skips the broadcast entirely.
                        val networkInfo = it.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        networkInfo?.let { info ->
                            when {
                                /**
                                 * 完成的连接了wifi
                                 */
                                NetworkInfo.State.CONNECTED == info.state -> {
                                    // Only CONNECTED and DISCONNECTED are handled; other states
                                    // such as CONNECTING fall through with no effect.
                                    Timber.tag(TAG).d("wifi 信息: $info")

                                    /**
                                     * 不是wifi模式，不监听
                                     */
                                    if(!ModelUtil.isWifiModel()) {
                                        Timber.tag(TAG).d("不是wifi模式不响应: ${ModelUtil.getModel()}")
                                        // Outside Wi-Fi model the broadcast is ignored and no
                                        // device state changes.
                                        return
                                    }

                                    /**
                                     * 如果wifi切换了，并且已经登录了，进入wifi设备倒计时逻辑
                                     */
                                    if(LoginUtil.isLogin()) {
                                        // A switch can only be detected once an SSID has been
                                        // recorded from an earlier login or refresh.
                                        if(!TextUtils.isEmpty(DeviceUtil.wifiName)) {
                                            context?.let { contextNN ->
                                                val wifiName = WifiDeviceUtil.getWifiName(contextNN)
                                                // Example: "A" is stored and the phone now reports
                                                // "B", so the countdown starts for the current sn
                                                // under the old name "A".
                                                if(DeviceUtil.wifiName != wifiName) {
                                                    Timber.tag(TAG).d("监听到切换wifi: $wifiName；进入倒计时逻辑")
                                                    if(wifiOfflineCountdown == null) wifiOfflineCountdown = WifiOfflineCountdown(deviceListener)
                                                    // A missing device bean sends an empty sn. wifiName
                                                    // is non-null here because the check above found it
                                                    // non-empty.
                                                    wifiOfflineCountdown?.countdownDeviceOffline(DeviceUtil.deviceBean?.sn?: "", DeviceUtil.wifiName!!)
                                                    // Returning skips refreshNetwordInfo, so no sn or
                                                    // version query runs while the countdown decides
                                                    // whether the device has gone offline.
                                                    return
                                                }
                                            }
                                        }

                                        /**
                                         * 已经判断过wifi切换了，设备还在离线中，等待离线拦截的处理（不查询设备sn和版本）
                                         */
                                        if(isDeviceOffling()) {
                                            // Reconnecting to the same network while a countdown
                                            // is running also skips the refresh, leaving the
                                            // countdown to decide the outcome.
                                            Timber.tag(TAG).d("设备已登陆，但是设备离线中；不响应wifi连接操作: $info")
                                            return
                                        }
                                    }

                                    /**
                                     * 重新获取wifi信息
                                     */
                                    refreshNetwordInfo()
                                }

                                /**
                                 * 与wifi断开连接
                                 */
                                NetworkInfo.State.DISCONNECTED == info.state -> {
                                    // Disconnection is handled like a switch when logged in.
                                    // Otherwise the cached device is dropped at once and the UI is
                                    // told the Wi-Fi changed.
                                    Timber.tag(TAG).d("wifi 已断开连接: ")
                                    if(!ModelUtil.isWifiModel()) {
                                        Timber.tag(TAG).d("不是wifi模式不响应: ${ModelUtil.getModel()}")
                                        return
                                    }
                                    if(LoginUtil.isLogin()) {
                                        if(wifiOfflineCountdown == null) wifiOfflineCountdown = WifiOfflineCountdown(deviceListener)
                                        // The old SSID, or an empty string if none was recorded,
                                        // identifies the network being waited for.
                                        wifiOfflineCountdown?.countdownDeviceOffline(DeviceUtil.deviceBean?.sn?: "", DeviceUtil.wifiName?: "")
                                    }else{
                                        // Clearing comes before changeWifi, so the listener
                                        // already sees getDevice(null) when the change is
                                        // reported.
                                        clearNetWordInfo()
                                        deviceListener.changeWifi()
                                    }
                                }
                            }
                        }
                    }

                    /**
                     * wifi状态变化广播
                     */
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        // The default 0 is the value of WIFI_STATE_DISABLING, so a broadcast
                        // without the extra runs the disabling branch.
                        when(it.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                            /**
                             * 已打开wifi
                             */
                            WifiManager.WIFI_STATE_ENABLED -> {
                                // Only logged; the later CONNECTED network broadcast does the
                                // refresh work.
                                Timber.tag(TAG).d("wifi: 已打开")
                            }

                            /**
                             * 正在打开wifi
                             */
                            WifiManager.WIFI_STATE_ENABLING -> {
                                Timber.tag(TAG).d("wifi: 正在打开")
                            }

                            /**
                             * 已关闭wifi
                             */
                            WifiManager.WIFI_STATE_DISABLED-> {
                                // Unlike DISCONNECTED, nothing is cleared here when logged out,
                                // because the DISABLING branch already did that.
                                Timber.tag(TAG).d("wifi: 已关闭")
                                Timber.tag(TAG).d(":设备准备离线: ")

                                if(!ModelUtil.isWifiModel()) {
                                    Timber.tag(TAG).d("不是wifi模式不响应: ${ModelUtil.getModel()}")
                                    return
                                }
                                // Logged in: the same offline countdown as a lost connection.
                                if(LoginUtil.isLogin()) {
                                    if(wifiOfflineCountdown == null) wifiOfflineCountdown = WifiOfflineCountdown(deviceListener)
                                    wifiOfflineCountdown?.countdownDeviceOffline(DeviceUtil.deviceBean?.sn?: "", DeviceUtil.wifiName?: "")
                                }
                            }

                            /**
                             * 正在关闭wifi
                             * 关闭wifi，关闭数据，清空本地缓存
                             */
                            WifiManager.WIFI_STATE_DISABLING -> {
                                // Runs in every model, with no isWifiModel check.
                                Timber.tag(TAG).d("wifi: 正在关闭")
                                // Drops the device, reports it offline, notifies of the change and
                                // resets any running countdown. A DISABLED broadcast that follows
                                // may start a new countdown.
                                clearNetWordInfo()
                                deviceListener.sendDeviceOffline(DeviceOfflineBean(2, 0))
                                deviceListener.changeWifi()
                                wifiOfflineCountdown?.clearInfo()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理事件消息
     */
    fun dealEventData(keyEventBean: ServiceEventBean) {
        // Events are handled in list order. A type with no matching branch is skipped, and a null
        // list does nothing.
        keyEventBean.keyEvent?.forEach {
            when (it.type) {

                /**
                 * wifi模式：start开始监听wifi
                 */
                "wifi_start_listening" -> {
                    /**
                     * 清除倒计时信息
                     */
                    wifiOfflineCountdown?.clearInfo()

                    // The countdown is cleared first, so the refresh runs from a reset countdown
                    // instead of one left over from an earlier drop.
                    refreshNetwordInfo()
                }

                /**
                 * wifi模式：继续查询升级过程
                 */
                "continue_check_upgrade_info" -> {
                    // Called without device info, so it continues the upgrade already in progress.
                    StartUpgradeKC541Device().startUpgrade()
                }

                /**
                 * wifi模式：登录成功处理
                 */
                "login_success" -> {
                    // Order matters: reset the countdown, record the SSID, run the login flow,
                    // then start keep-alive and the heartbeat.
                    Timber.tag(TAG).d("wifi模式: 登录成功：")

                    /**
                     * 清除倒计时信息
                     */
                    wifiOfflineCountdown?.clearInfo()

                    /**
                     * 登陆成功，更新wifi名称
                     */
                    WifiDeviceUtil.getWifiName(ActivityUtils.getTopActivity()).let { wifiName ->
                        if(TextUtils.isEmpty(wifiName) || WifiDeviceUtil.checkWIfiName(wifiName)) {
                            // The SSID is stored only when it is empty or passes checkWIfiName,
                            // and never when it contains "unknown", so an unreadable SSID keeps
                            // the previous name.
                            if(!wifiName.contains("unknown")) {
                                Timber.tag(TAG).d("更改Wifi名称(1): $wifiName")
                                DeviceUtil.wifiName = wifiName
                            }
                        }
                    }

                    /**
                     * wifi登陆流程
                     */
                    LoginUtil.loginSuccess()

                    /**
                     * 开启app保活
                     * 开启wifi模式心跳连接任务
                     */
                    MediaUtil.startKeepAlive()
                    // The heartbeat task runs only for KC541 devices; other devices rely on
                    // keep-alive alone.
                    if(DeviceUtil.isKC541Device()) KC541DeviceHeartbeatTask.startHeartbeat()
                }

                "login_exit" -> {
                    // Logout undoes what login_success and poll_queue started: collected data,
                    // sub-devices, keep-alive, parallel groups, the permission-password sender and
                    // the heartbeat.
                    CollectDataUtil.clearData()

                    /**
                     * 退出时清空子设备信息
                     */
                    SubDeviceUtil.initInfo()

                    MediaUtil.stopKeepAlive()

                    /**
                     * 清空并联组数据
                     */
                    ParallelBoxUtil.clearData()

                    SendPermissionPassword.stopSendPermissionPassword()
                    KC541DeviceHeartbeatTask.stopHeartbeat()
                }

                "dcac_battery_save_info" -> {
                    // The as? cast gives null when data is not a List. The element type is not
                    // checked at runtime because of generic erasure.
                    DCACUtil.saveDCDCBatteryInfo(it.data as? MutableList<DCDCAddressBean>)
                }

                /**
                 * wifi模式：获取系统详情
                 */
                "system_detail" -> {

                }

                /**
                 * wifi模式：获取设备更新信息
                 */
                "update_info" -> WifiDeviceUtil.requestDeviceUpdate(deviceListener)

                /**
                 * wifi模式：获取设备信息
                 */
                "device_info" -> {
                    // The listener first gets the current bean, possibly null. A new query runs
                    // only when no bean is cached and the SSID is valid.
                    deviceListener.getDevice(DeviceUtil.deviceBean)
                    contextWeak.get()?.apply {
                        /**
                         * 获取wifi名称
                         */
                        val wifiName = WifiDeviceUtil.getWifiName(this)

                        /**
                         * 查询设备sn
                         */
                        if(DeviceUtil.deviceBean == null && WifiDeviceUtil.checkWIfiName(wifiName)) {
                            /**
                             * wifi名称合法，更新wifi名称
                             */
                            if(!wifiName.contains("unknown")) {
                                Timber.tag(TAG).d("更改Wifi名称(2): $wifiName")
                                // Same "unknown" guard as at login, so a placeholder SSID never
                                // replaces the stored name.
                                DeviceUtil.wifiName = wifiName
                            }

                            /**
                             * wifi名称合法，请求设备sn以及版本
                             */
                            WifiDeviceBean().requestWifiDevice(object : WifiDeviceListener {
                                // A reply with an empty sn is dropped, leaving deviceBean null so
                                // the next device_info event queries again.
                                override fun getDevice(deviceBean: DeviceBean) {
                                    if(!TextUtils.isEmpty(deviceBean.sn)) {
                                        DeviceUtil.deviceBean = deviceBean
                                        deviceListener.getDevice(deviceBean)
                                    }
                                }

                                // Failures are ignored. deviceBean stays null, so a later
                                // device_info event retries.
                                override fun onFail(error: String?, e: Exception?) {

                                }
                            })
                        }
                    }
                }

                /**
                 * wifi模式：开始升级
                 */
                "start_upgrade" -> {
                    // Collection polling is stopped before the upgrade so both do not talk to the
                    // device at once.
                    CollectDataUtil.stopQueue()
                    UpgradeUtil.startUpgrade(it.data as? String)
                }

                /**
                 * wifi模式：开始升级设备
                 */
                "start_upgrade_device" -> {
                    CollectDataUtil.stopQueue()
                    // Unlike continue_check_upgrade_info, this passes the device info from the
                    // event, which is null if the data has another type.
                    StartUpgradeKC541Device(it.data as? UpgradeDeviceInfoBean).startUpgrade()
                }

                /**
                 * wifi模式：上传升级文件
                 */
                "upload_file_info_collect" -> {
                    // The queue is stopped and, for KC541, the heartbeat too, before the file
                    // transfer starts.
                    CollectDataUtil.stopQueue()
                    if(DeviceUtil.isKC541Device()) {
                        KC541DeviceHeartbeatTask.stopHeartbeat()
                    }
                    // The upload starts only when data really is an UpgradeDeviceInfoBean; any
                    // other payload stops the queue and heartbeat without uploading.
                    if(it.data is UpgradeDeviceInfoBean)
                        UpgradeFileKC541(it.data as UpgradeDeviceInfoBean).startUpgradeFile()
                }

                /**
                 * wifi模式：添加临时队列数据
                 */
                "temporary_queue" -> {
                    // Temporary queue data is added without starting the queue; start_queue does
                    // that.
                    CollectDataUtil.addTemporaryQueueData(it.data as? MutableList<BlockPointBean>)
                }

                /**
                 * wifi模式：启动队列
                 */
                "start_queue" -> {
                    CollectDataUtil.startQueue()
                }

                /**
                 * wifi模式：暂停队列
                 */
                "stop_queue" -> {
                    CollectDataUtil.stopQueue()
                }

                /**
                 * wifi模式：设置电池数量
                 */
                "dcdc_battery_number" -> {
                    // Non-Int data falls back to 1, e.g. a String payload sets one battery, while
                    // an Int 3 sets three.
                    DCDCUtil.setBatteryNumber(it.data as? Int?: 1)
                }

                /**
                 * wifi模式：请求设置指令队列 接口
                 */
                "control_queue" -> {
                    // Control commands go to their own queue, separate from the temporary and poll
                    // queues.
                    CollectDataUtil.addControlQueueData(it.data as? String)
                }

                /**
                 * wifi模式：DCDC电池信息
                 */
                "dcdc_battery_info" -> {
                    DCDCUtil.requestDCDCBatteryInfo()
                }

                "dcdc_battery_save_info" -> {
                    // Same payload as dcac_battery_save_info, but it goes to DCDCUtil instead of
                    // DCACUtil.
                    DCDCUtil.saveDCDCBatteryInfo(it.data as? MutableList<DCDCAddressBean>)
                }

                /**
                 * wifi模式：历史记录个数
                 */
                "history_record_count" -> {
                    // The count is asked for the block given in data, or null when the payload has
                    // another type.
                    HistoryUtil.requestHistoryCount(it.data as? BlockPointBean)
                }

                /**
                 * wifi模式：获取历史记录
                 */
                "history_record" -> {
                    // The record index from data selects which records are fetched.
                    HistoryUtil.requestHistory(it.data as? RecordIndexBean)
                }

                /**
                 * wifi模式：请求故障记录个数接口
                 */
                "fault_record_count" -> {
                    FaultRecordUtil.requestReCordCount()
                }

                /**
                 * wifi模式：请求故障记录列表
                 */
                "fault_record_list" -> {
                    // List paging comes from data; fault_record_count takes no payload.
                    FaultRecordUtil.requestRecordList(it.data as? FaultRecordListBean)
                }

                /**
                 * wifi模式：请求故障记录某个时间下通道数目
                 */
                "fault_record_channel_count" -> {
                    // The selected fault record item picks the time whose channel count is
                    // requested.
                    FaultRecordUtil.requestReCordChannelCount(it.data as? FaultRecordItemBean)
                }

                /**
                 * wifi模式：请求故障记录波形数据
                 */
                "fault_record_channel_wave_data" -> {
                    // The chosen channel selects which waveform data is fetched.
                    FaultRecordUtil.requestSetChannelWaveData(it.data as? ChannelBean)
                }

                /**
                 * wifi模式：历史电量，请求年度电量
                 */
                "electric_info_year" -> {
                    // Year and month requests share the DateBean payload type but call different
                    // helpers.
                    ElectricInfoUtil.requestYearInfo(it.data as? DateBean)
                }

                /**
                 * wifi模式：历史电量，请求月度电量
                 */
                "electric_info_month" -> {
                    ElectricInfoUtil.requestMonthInfo(it.data as? DateBean)
                }

                /**
                 * 触发聚合数据型升级文件接口
                 */
                "start_upgrade_collect" -> {
                    // This upgrade path does not stop the collection queue, unlike start_upgrade.
                    CollectUpgradeUtil.startUpgrade(it.data as? String)
                }

                /**
                 * 自检开始
                 */
                "self_inspection_start" -> {
                    // The four self-inspection events take no payload, only the type string.
                    SelfInspectionUtil.startSelfInspection()
                }

                /**
                 * 自检停止
                 */
                "self_inspection_stop" -> {
                    SelfInspectionUtil.stopSelfInspection()
                }

                /**
                 * 自检结果
                 */
                "self_inspection_info" -> {
                    SelfInspectionUtil.requestSelfInspectionInfo()
                }

                /**
                 * 自检状态
                 */
                "self_inspection_status" -> {
                    SelfInspectionUtil.requestStatusInfo()
                }

                /**
                 * 设备重连轮询
                 */
                "device_check_offline" -> {
                    // Sent as a polling tick; it acts only once the countdown has decided the
                    // device is offline.
                    checkOfflineDevice()
                }

                /**
                 * 重置数据，国际化数据解析入口
                 */
                "analytic_interna" -> {
                    // Reloads every translation from the database.
                    TranslationUtil.getAllTranslationFromDB()
                }

                /**
                 * 轮询队列
                 */
                "poll_queue" -> {
                    // Starts sending the permission password with the poll data; login_exit stops
                    // it again.
                    CollectDataUtil.addPollQueueData(it.data as? MutableList<BlockPointBean>)
                    SendPermissionPassword.startSendPermissionPassword()
                }

                "kc541_heartbeat_start" -> {
                    // Non-KC541 devices ignore the start request, while stop is always passed on.
                    if(DeviceUtil.isKC541Device())
                        KC541DeviceHeartbeatTask.startHeartbeat()
                }

                "kc541_heartbeat_stop" -> {
                    KC541DeviceHeartbeatTask.stopHeartbeat()
                }

            }
        }
    }

    /**
     * 检测设备是否离线；触发离线通知
     */
    fun checkOfflineDevice() {
        /**
         * wifi设备是否已离线
         * 后续离线: 修改wifi信息，到wifi检测页面
         */
        if(wifiOfflineCountdown?.isDeviceOffline() == true) {
            // False when no countdown was ever created. Offline is reported before clearing, so
            // the listener gets the offline bean and then getDevice(null).
            Timber.tag(TAG).d(":设备准备离线: ")
            deviceListener.sendDeviceOffline(DeviceOfflineBean(2, 0))
            /**
             * 清空网络
             */
            clearNetWordInfo()
        }
    }

    /**
     * 设备是否处于重连状态
     */
    fun isDeviceOffling(): Boolean {
        // True only while an existing countdown reports that the device is reconnecting. The
        // receiver uses this to suppress refreshes.
        return wifiOfflineCountdown?.isDeviceOffling() == true
    }

    /**
     * 监听网络
     */
    private fun startListenering(context: Context) {
        // One receiver covers both Wi-Fi on/off changes and connection changes.
        val filter = IntentFilter()

        //wifi的打开与关闭。
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        //网络连接变化
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)

        wifiReceiver = WifiReceiver()
        // Registered on the context passed in, which must be the same one later given to clearInfo
        // for unregisterReceiver to succeed.
        context.registerReceiver(wifiReceiver, filter)
    }

    /**
     * 清空数据
     */
    fun clearNetWordInfo() {
        // Clearing the cached bean makes the next device_info event query the device again.
        DeviceUtil.deviceBean = null

        // Null tells the listener that no device is connected.
        deviceListener.getDevice(null)
    }

    /**
     * 重新获取设备信息
     * 1.获取WIFI名称
     * 2.名称不合法时清空数据，否则请求设备sn和version
     */
    private fun refreshNetwordInfo() {
        // Both the connect broadcast and wifi_start_listening reach here, so the model check is
        // repeated.
        if(!ModelUtil.isWifiModel()) {
            Timber.tag(TAG).d("不是wifi模式不响应: ${ModelUtil.getModel()}")
            return
        }
        // With the weak context gone, nothing is refreshed or cleared.
        contextWeak.get()?.apply {
            val wifiName = WifiDeviceUtil.getWifiName(this)

            /**
             * wifi名称为空或名称合法
             */
            if(TextUtils.isEmpty(wifiName) || WifiDeviceUtil.checkWIfiName(wifiName)) {
                // An empty name still triggers the sn and version request, and names containing
                // "unknown" are requested for without being stored.
                if(!wifiName.contains("unknown")) {
                    Timber.tag(TAG).d("更改Wifi名称(1): $wifiName")
                    DeviceUtil.wifiName = wifiName
                }
                /**
                 * 请求设备sn和version
                 */
                WifiDeviceUtil.requestDeviceSnAndVersion(deviceListener)
            }else{
                // Any other SSID is treated as not a device network, so the cached device is
                // dropped instead of queried.
                Timber.tag(TAG).d("wifi: 名称不合法：$wifiName")
                clearNetWordInfo()
            }
        }
    }

    /**
     * 清空数据
     */
    fun clearInfo(context: Context) {

        /**
         * 注销网络监听
         */
        context.unregisterReceiver(wifiReceiver)
    }

}

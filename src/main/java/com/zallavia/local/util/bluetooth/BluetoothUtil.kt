/*
 * Runs a single-device BLE request pipeline and handles what happens when the link is lost. Event
 * strings from dealEventData either pass work to other utilities or start the link. On start,
 * listenerNetwordInfo copies the device and characteristics from DeviceUtil, connects, and
 * subscribes to notifications. Requests enter the callbacks queue through addRequestData, and
 * startRequest sends them one at a time; currentRequest holds the one in flight until a reply
 * arrives, a no-reply delay passes, the writes fail, or the 15-second timeout fires, and each of
 * these clears it and calls startRequest again. A lost link starts a 60-second countdown that
 * retries the connection every second and reports progress to deviceListener.
 */
package com.zallavia.local.util.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.hjq.demo.R
import com.zallavia.base.http.API
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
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
import com.zallavia.local.ui.upgrade.util.upgrade.listener.UpgradeListener
import com.zallavia.local.ui.upgradebluetooth.util.BluetoothUpgradeUtil
import com.zallavia.local.ui.upgradecollect.util.CollectUpgradeUtil
import com.zallavia.local.ui.upgradekc541.selectupgradefile.bean.UpgradeFileKC541
import com.zallavia.local.ui.upgradekc541.startupgrade.bean.StartUpgradeKC541Device
import com.zallavia.local.ui.upgradekc541.startupgrade.bean.UpgradeDeviceInfoBean
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.LoginUtil
import com.zallavia.local.util.MediaUtil
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.analysis.bean.FaultRecordCountType
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean
import com.zallavia.local.util.wifi.bean.WifiOfflineDeviceType
import com.zallavia.local.util.wifi.listener.DeviceListener

import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * All state lives in this singleton, so every caller shares one device, one request queue and one
 * in-flight request.
 */
object BluetoothUtil {

    /**
     * Receives device info, update results and offline notices. It is lateinit, so any event or
     * countdown that reaches it before initBluetooth throws UninitializedPropertyAccessException.
     */
    lateinit var deviceListener: DeviceListener

    /**
     * Passed to BluetoothUpgradeUtil on a start_upgrade event; it stays null until initBluetooth
     * runs.
     */
    var upgrateListener: UpgradeListener? = null

    var TAG = "BluetoothUtil"

    // 当前手机的蓝牙状态
    var bluetoothSwith: BluetoothSwith? = null

    /**
     * Held weakly so this object does not keep the context alive; registering and unregistering
     * the receiver read it through get().
     */
    lateinit var contextWeak: WeakReference<Context>
    /**
     * The connected device; while it is null, addRequestData drops new requests and
     * openDataListener returns early.
     */
    var bleDevice: BleDevice? = null

    /**
     * Device replies arrive as notifications on this characteristic.
     */
    var readCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Commands are written here; when its UUID equals BluetoothConfig.BLE_WRITE_CHARACTER_UUID,
     * replies are also listened for on it.
     */
    var writeCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Pending requests in arrival order; startRequest takes them from the head, one at a time.
     */
    var callbacks: ConcurrentLinkedQueue<BluetoothRequestBean> = ConcurrentLinkedQueue()

    /**
     * The request that was written and still awaits its answer; while it is non-null startRequest
     * sends nothing else. A reply, the no-reply delay, a final write failure and the timeout each
     * set it back to null.
     */
    var currentRequest: BluetoothRequestBean? = null
    /**
     * True once a notification subscription has succeeded; the timeout resets it to false, so the
     * next startRequest subscribes again before it sends anything.
     */
    var startDataListener: Boolean = false

    /**
     * Must run before any other entry point, because it sets the lateinit fields and registers the
     * receiver that watches the phone's Bluetooth switch.
     */
    fun initBluetooth(context: Context, deviceListener: DeviceListener, upgrateListener: UpgradeListener) {
        this.contextWeak = WeakReference(context)
        this.deviceListener = deviceListener
        this.upgrateListener = upgrateListener
        initBluetoothSwith()
    }

    /**
     * Only a switch-off has an effect here, and only in Bluetooth mode with a logged-in user,
     * where it starts the offline countdown; switching on only logs.
     */
    private fun initBluetoothSwith() {
        Timber.tag(TAG).d("初始化蓝牙")
        bluetoothSwith = BluetoothSwith(object : BluetoothSwithListener {
            override fun openBluetooth() {
                Timber.tag(TAG).d("打开蓝牙")
            }

            override fun closeBluetooth() {
                if (!ModelUtil.isBluetoothModel()) {
                    Timber.tag(TAG).d("不是蓝牙模式不响应: ${ModelUtil.getModel()}")
                    return
                }
                Timber.tag(TAG).d("关闭蓝牙")
                if (LoginUtil.isLogin()) {
                    countdownDeviceOffline()
                }
            }
        })
        bluetoothSwith!!.registerReceiver(contextWeak.get())
    }

    // 数据为可变列表时转换，否则返回 null
    @Suppress("UNCHECKED_CAST")
    private fun <T> asMutableList(data: Any?): MutableList<T>? = data as? MutableList<T>

    /**
     * Dispatches each key event by its type string. Types not listed are ignored, and a data
     * payload of the wrong type reaches its handler as null through the safe casts.
     */
    fun dealEventData(keyEventBean: ServiceEventBean) {
        keyEventBean.keyEvent?.forEach {
            when (it.type) {
                "bluetooth_init" -> {
                    // Resets the offline state, so checkOfflineDevice stops repeating an earlier
                    // offline result.
                    deviceType = WifiOfflineDeviceType.NONE
                }

                "bluetooth_start_listening" -> {
                    // Until this has set bleDevice, addRequestData drops every request.
                    listenerNetwordInfo()
                }

                "device_info" -> {
                    deviceListener.getDevice(DeviceUtil.getDeviceBean())
                }

                "login_success" -> {
                    Timber.tag(TAG).d("蓝牙模式: 登录成功：")
                    LoginUtil.loginSuccess()
                    MediaUtil.startKeepAlive()
                }

                "update_info" -> {
                    BluetoothDeviceUtil.requestDeviceUpdate(deviceListener)
                }

                "poll_queue" -> {
                    // asMutableList gives null when the payload is not a MutableList.
                    CollectDataUtil.addPollQueueData(asMutableList(it.data))
                    SendPermissionPassword.startSendPermissionPassword()
                }

                "control_queue" -> {
                    CollectDataUtil.addControlQueueData(it.data as? String)
                }

                "start_queue" -> {
                    CollectDataUtil.startQueue()
                }

                "temporary_queue" -> {
                    CollectDataUtil.addTemporaryQueueData(asMutableList(it.data))
                }

                "stop_queue" -> {
                    CollectDataUtil.stopQueue()
                }

                "login_exit" -> {
                    CollectDataUtil.clearData()
                    MediaUtil.stopKeepAlive()
                    SendPermissionPassword.stopSendPermissionPassword()
                }

                "start_upgrade_collect" -> {
                    // Polling stops first, so the upgrade starts with the queue halted.
                    CollectDataUtil.stopQueue()
                    CollectUpgradeUtil.startUpgrade(it.data as? String)
                }

                "start_upgrade_device" -> {
                    CollectDataUtil.stopQueue()
                    StartUpgradeKC541Device(it.data as? UpgradeDeviceInfoBean).startUpgrade()
                }

                "start_upgrade" -> {
                    BluetoothUpgradeUtil.startUpgrade(it.data as? String, upgrateListener)
                }

                "continue_check_upgrade_info" -> {
                    // Constructed without a device bean, unlike start_upgrade_device.
                    StartUpgradeKC541Device().startUpgrade()
                }

                "upload_file_info_collect" -> {
                    // 先停止 心跳包请求
                    CollectDataUtil.stopQueue()
                    // A payload that is not an UpgradeDeviceInfoBean is ignored, even though the
                    // queue has already been stopped.
                    if (it.data is UpgradeDeviceInfoBean) {
                        val fileInfo = it.data as UpgradeDeviceInfoBean
                        val kc541UpgradeFileBean = UpgradeFileKC541(fileInfo)
                        kc541UpgradeFileBean.startUpgradeFile()
                    }
                }

                "device_check_offline" -> {
                    checkOfflineDevice()
                }

                "dcdc_battery_info" -> {
                    DCDCUtil.requestDCDCBatteryInfo()
                }

                "dcdc_battery_number" -> {
                    // A missing or non-Int payload falls back to 1.
                    DCDCUtil.setBatteryNumber(it.data as? Int ?: 1)
                }

                "dcdc_battery_save_info" -> {
                    DCDCUtil.saveDCDCBatteryInfo(asMutableList(it.data))
                }

                "dcac_battery_save_info" -> {
                    DCACUtil.saveDCDCBatteryInfo(asMutableList(it.data))
                }

                "analytic_interna" -> {
                    TranslationUtil.getAllTranslationFromDB()
                }

                "self_inspection_info" -> {
                    SelfInspectionUtil.requestSelfInspectionInfo()
                }

                "history_record_count" -> {
                    HistoryUtil.requestHistoryCount(it.data as? BlockPointBean)
                }

                "history_record" -> {
                    HistoryUtil.requestHistory(it.data as? RecordIndexBean)
                }

                "self_inspection_start" -> {
                    SelfInspectionUtil.startSelfInspection()
                }

                "self_inspection_stop" -> {
                    SelfInspectionUtil.stopSelfInspection()
                }

                "self_inspection_status" -> {
                    SelfInspectionUtil.requestStatusInfo()
                }

                "electric_info_month" -> {
                    ElectricInfoUtil.requestMonthInfo(it.data as? DateBean)
                }

                "electric_info_year" -> {
                    ElectricInfoUtil.requestYearInfo(it.data as? DateBean)
                }

                "fault_record_count" -> {
                    FaultRecordUtil.requestReCordCount()
                }

                "fault_record_channel_count" -> {
                    FaultRecordUtil.requestReCordChannelCount(it.data as? FaultRecordItemBean)
                }

                "fault_record_list" -> {
                    FaultRecordUtil.requestRecordList(it.data as? FaultRecordListBean)
                }

                "fault_record_channel_wave_data" -> {
                    FaultRecordUtil.requestSetChannelWaveData(it.data as? ChannelBean)
                }
            }
        }
    }

    private fun listenerNetwordInfo() {
        val device = DeviceUtil.getDeviceBean()?.bleDevice
        val readChar = DeviceUtil.getDeviceBean()?.readCharacteristic
        val writeChar = DeviceUtil.getDeviceBean()?.writeCharacteristic
        // All three parts must be present; otherwise nothing changes and no connection starts.
        if (device == null || readChar == null || writeChar == null) {
            Timber.tag(TAG).d("未找到蓝牙设备：$device;$readChar;$writeChar")
            return
        }
        // Stored in the fields that every later write, notify and reconnect reads.
        bleDevice = device
        readCharacteristic = readChar
        writeCharacteristic = writeChar
        connectBlueTooth()
        // The subscription starts right after the connect call, without waiting for its callback;
        // on failure openDataListener retries itself.
        openDataListener(0)
    }

    private fun connectBlueTooth() {
        // Any earlier connect callback for the device is removed first, so only this one reacts.
        BleManager.getInstance().removeConnectGattCallback(bleDevice)
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                Timber.tag(TAG).d("开始连接：")
            }

            // A failed connect and a disconnect both start the offline countdown, which ignores
            // repeat calls while it runs.
            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                Timber.tag(TAG).d("连接失败：${exception?.description}")
                countdownDeviceOffline()
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                Timber.tag(TAG).d("连接成功：$status")
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                Timber.tag(TAG).d("取消连接：$status")
                BleManager.getInstance().removeConnectGattCallback(bleDevice)
                countdownDeviceOffline()
            }

        })
    }

    /**
     * errorConnt counts failed subscription attempts. The failure handler calls again while it is
     * at most 3, so errorConnt runs from 0 to 4 and gives five attempts in all.
     */
    private fun openDataListener(errorConnt: Int) {
        if (bleDevice == null || readCharacteristic == null || writeCharacteristic == null) {
            Timber.tag(TAG).d("未找到蓝牙设备：$bleDevice;$readCharacteristic;$writeCharacteristic")
            return
        }
        val bleNotifyCallback = object : BleNotifyCallback() {
            override fun onCharacteristicChanged(data: ByteArray?) {
                // Each reply is turned into a hex string before dealBluetoothData sees it.
                val formatHexString = HexUtil.formatHexString(data, true)
                try {
                    Timber.tag(TAG).d("蓝牙数据：$formatHexString")
                    // A notification that arrives with no request in flight is only logged.
                    if (currentRequest != null) {
                        dealBluetoothData(formatHexString, currentRequest!!.callback)
                    }
                } catch (e: Exception) {
                    // Reached when dealBluetoothData throws, for example when the callback's class
                    // has no parameterized first interface or the JSON cannot be mapped to its
                    // type.
                    Timber.tag(TAG).e(e, "蓝牙数据：$formatHexString")
                    // 某次解析出现异常，则这边过一会进行重新请求。
                    ThreadUtils.runOnUiThreadDelayed({
                        //还没到超时时间就再次请求。
                        startRequest()
                    }, 100)
                }
            }

            // A successful subscription opens the queue: startRequest sends the first waiting
            // request.
            override fun onNotifySuccess() {
                Timber.tag(TAG).d("蓝牙开启通知成功：${bleDevice?.mac};${bleDevice?.name}")
                startDataListener = true
                startRequest()
            }

            override fun onNotifyFailure(exception: BleException?) {
                Timber.tag(TAG).d("蓝牙开启通知失败：${bleDevice?.mac};${bleDevice?.name}")
                if (errorConnt <= 3) {
                    openDataListener(errorConnt + 1)
                }
            }
        }

        // Each call replaces the handler for this characteristic, so after a retry or a timeout
        // only the newest callback, with its own errorConnt, reacts.
        BleManager.getInstance().removeNotifyCallback(bleDevice, readCharacteristic?.uuid.toString())
        BleManager.getInstance().notify(
            bleDevice,
            BluetoothConfig.BLE_SERVICE,
            readCharacteristic?.uuid.toString(),
            bleNotifyCallback
        )

        // 写特征值为配置的写 UUID 时，同时监听写特征值
        if (BluetoothConfig.BLE_WRITE_CHARACTER_UUID == writeCharacteristic?.uuid.toString()) {
            // The second subscription starts 500 ms after the first notify call is issued.
            ThreadUtils.runOnUiThreadDelayed({
                readDeviceDetailSpec()
            }, 500)
        }
    }

    /**
     * Subscribes to the write characteristic and handles replies the same way as openDataListener,
     * but a failure here is only logged and not retried. On success it also calls startRequest,
     * whose in-flight check stops it from sending a second request next to one already waiting.
     */
    private fun readDeviceDetailSpec() {
        val bleNotifyCallback = object : BleNotifyCallback() {
            override fun onCharacteristicChanged(data: ByteArray?) {
                val formatHexString = HexUtil.formatHexString(data, true)
                try {
                    Timber.tag(TAG).d("老蓝牙：蓝牙数据：$formatHexString")
                    if (currentRequest != null) {
                        dealBluetoothData(formatHexString, currentRequest!!.callback)
                    }
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "老蓝牙：蓝牙数据：$formatHexString")
                    // 某次解析出现异常，则这边过一会进行重新请求。
                    ThreadUtils.runOnUiThreadDelayed({
                        //还没到超时时间就再次请求。
                        startRequest()
                    }, 100)
                }
            }

            override fun onNotifySuccess() {
                Timber.tag(TAG).d("蓝牙开启通知成功：${bleDevice?.mac};${bleDevice?.name}")
                startDataListener = true
                startRequest()
            }

            override fun onNotifyFailure(exception: BleException?) {
                Timber.tag(TAG).d("蓝牙开启通知失败：${bleDevice?.mac};${bleDevice?.name}")
            }
        }
        BleManager.getInstance().notify(
            bleDevice,
            BluetoothConfig.BLE_SERVICE,
            writeCharacteristic?.uuid.toString(),
            bleNotifyCallback
        )
    }

    /**
     * Settles currentRequest with one reply. It cancels the timeout and calls onfinish, then turns
     * the reply into the type argument read from the first generic interface of the callback's
     * class. That means the callback must be an object that implements SimpleCallback<T> directly,
     * with a concrete T.
     */
    private fun dealBluetoothData(dataStr: String, callback: SimpleCallback<*>) {
        cancelTimeOut()
        try {
            callback.onfinish()
            // Upgrade requests are the only ones parsed here; FaultRecordCountType reduces the
            // reply to a status number.
            if (currentRequest?.url == API.getUpgrade()) {
                // 处理升级数据 ,目前只要状态就可以了
                FaultRecordCountType(null, dataStr, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        // A missing or non-Int result becomes status 0.
                        val data: Int? = if (result?.data is Int) {
                            result.data as Int
                        } else {
                            0
                        }
                        val status = data ?: 0
                        // Wraps the status in a fixed shape; a status of 2 gives
                        // {"num":1,"inv":[{"status":2}]}.
                        val jsonObject = JSONObject()
                        jsonObject["num"] = 1
                        val jsonArray = JSONArray()
                        val indexObject = JSONObject()
                        indexObject["status"] = status
                        jsonArray.add(indexObject)
                        jsonObject["inv"] = jsonArray
                        // 解析
                        val type = callback.javaClass.genericInterfaces[0]
                        val parameterizedType: ParameterizedType = type as ParameterizedType
                        val argType = parameterizedType.actualTypeArguments[0]
                        callback.onSuccess(JSON.parseObject(jsonObject.toJSONString(), argType))
                    }
                }).startAnalysis()
                // Cleared after startAnalysis returns. The queue then moves on at once and again
                // after 100 ms, and the in-flight check stops the second call from sending while
                // the first call's request waits.
                currentRequest = null
                // 处理完成后，开始处理下一条数据
                startRequest()
                ThreadUtils.runOnUiThreadDelayed({
                    //还没到超时时间就再次请求。
                    startRequest()
                }, 100)
            } else {
                // Other replies are passed on unparsed: the callback receives the hex string as
                // the data field of its type T.
                val type = callback.javaClass.genericInterfaces[0]
                val parameterizedType: ParameterizedType = type as ParameterizedType
                val argType = parameterizedType.actualTypeArguments[0]
                val jsonObject = JSONObject()
                jsonObject["data"] = dataStr
                callback.onSuccess(JSON.parseObject(jsonObject.toString(), argType))
                currentRequest = null
                // 处理完成后，开始处理下一条数据
                startRequest()
                ThreadUtils.runOnUiThreadDelayed({
                    //还没到超时时间就再次请求。
                    startRequest()
                }, 100)
            }
        } catch (e: Exception) {
            // The request is released so the caller's delayed startRequest can move on.
            currentRequest = null
            // Rethrown so the notification handler logs it and schedules the delayed retry.
            throw e
        }
    }

    /**
     * Queues one request for the device. The url decides how getRequestData builds the command,
     * and a null callback means nothing is queued.
     */
    fun <T> addRequestData(url: String, json: String?, callback: SimpleCallback<T>?) {
        try {
            // Requests made while offline are dropped without any callback, and this return also
            // skips startRequest.
            if (bleDevice == null) {
                Timber.tag(TAG).d("设备已离线，不再接受新的请求")
                return
            }
            val requestStr = getRequestData(url, json)
            // An empty or null command is discarded without notifying the callback.
            if (TextUtils.isEmpty(requestStr)) {
                return
            }
            if (callback != null) {
                callbacks.add(BluetoothRequestBean(url, requestStr!!, callback))
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "writeCmdData解析异常： $json")
        }
        // Also runs after a parse exception, so a failed enqueue still prompts the queue to
        // continue.
        startRequest()
    }

    /**
     * Synchronized on the object, so concurrent callers pass the in-flight check one at a time.
     * The checks run in a fixed order: adapter, subscription, queue, then the in-flight request.
     */
    @Synchronized
    fun startRequest() {
        try {
            // 先判断蓝牙是否打开，没打开则不进行请求
            if (!BleManager.getInstance().isBlueEnable) {
                // With the adapter off nothing is sent, and queued requests wait for the
                // countdown's reconnect.
                Timber.tag(TAG).d("startRequest:关闭蓝牙")
                // 倒数60秒，发消息说离线了，然后重连
                countdownDeviceOffline()
                return
            }
            if (!startDataListener) {
                // Returns after subscribing, because onNotifySuccess calls startRequest once
                // notifications are open.
                openDataListener(0)
                return
            }
            if (callbacks.isEmpty()) {
                Timber.tag(TAG).d("没有需要处理的蓝牙请求")
                return
            }
            if (currentRequest != null) {
                Timber.tag(TAG).d("有一个命令正在处理,请稍等：${currentRequest?.data}")
                return
            }
            // A null poll calls startRequest again, which then stops at the empty-queue check.
            val bluetoothRequestBean = callbacks.poll()
            if (bluetoothRequestBean == null) {
                startRequest()
                return
            }
            currentRequest = bluetoothRequestBean
            // The write starts with errorCount 0, which allows up to three rewrites after
            // failures.
            writeCmdData(bluetoothRequestBean.data, 0)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "没有需要处理的蓝牙请求")
        }
    }

    /**
     * Writes one command on ThreadUtils' single background thread. onStart runs on every call, so
     * each retried write calls onStart again.
     */
    fun writeCmdData(data: String, errorCount: Int) {
        currentRequest?.callback?.onStart()
        ThreadUtils.executeBySingle(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                try {
                    // The command text is converted by Instruct.HexCommandtoByte, and false turns
                    // off the library's packet splitting, so the bytes go out in one write call.
                    BleManager.getInstance().write(
                        bleDevice,
                        BluetoothConfig.BLE_SERVICE,
                        writeCharacteristic?.uuid.toString(),
                        Instruct.HexCommandtoByte(data.toByteArray()),
                        false,
                        object : BleWriteCallback() {
                            // After a write, either the command is one the device never answers,
                            // which is settled here, or the 15-second timeout starts while the
                            // reply notification is awaited.
                            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                                Timber.tag(TAG).d("写入指令成功： $data")
                                try {
                                    val splitData = data.split(" ")
                                    // Tokens 2 and 3 decide the case: "31 03 34 AB 00" splits into
                                    // [31, 03, 34, AB, 00], and 34 with AB matches checkSpecData.
                                    // A command with fewer than four tokens always waits for a
                                    // reply.
                                    if (splitData.size >= 4 && checkSpecData(splitData[2], splitData[3])) {
                                        //特殊的不会返回的数据 31   01   34 58  0A 00 00 00 00 00 00 00 A4
                                        ThreadUtils.runOnUiThreadDelayed({
                                            // 不回复的数据先处理
                                            val request = currentRequest
                                            // After the 1000 ms wait, the callback gets the sent
                                            // command itself in its data field, because no reply
                                            // exists.
                                            if (request != null) {
                                                request.callback.onfinish()
                                                val type = request.callback.javaClass.genericInterfaces[0]
                                                val parameterizedType: ParameterizedType = type as ParameterizedType
                                                val argType = parameterizedType.actualTypeArguments[0]
                                                val jsonObject = JSONObject()
                                                jsonObject["data"] = data
                                                request.callback.onSuccess(JSON.parseObject(jsonObject.toString(), argType))
                                            }
                                            currentRequest = null
                                            // 处理完成后，开始处理下一条数据
                                            startRequest()
                                        }, 1000)
                                        // Returning skips initTimeOut, so no-reply commands are
                                        // never timed out.
                                        return
                                    }

                                } catch (e: Exception) {
                                    Timber.tag(TAG).e(e, "判断特殊数据： $data;")
                                }
                                ThreadUtils.runOnUiThread {
                                    initTimeOut()
                                }
                            }

                            // Retries while errorCount is below 3 and the adapter is on, so one
                            // request is written at most four times. After that the callback gets
                            // onfinish and onFail, and the queue moves on.
                            override fun onWriteFailure(exception: BleException?) {
                                try {
                                    //写入失败时，立即再次执行一次写入操作，直到3次之后放弃。
                                    if (errorCount < 3 && BleManager.getInstance().isBlueEnable) {
                                        writeCmdData(data, errorCount + 1)
                                    } else {
                                        currentRequest?.callback?.onfinish()
                                        currentRequest?.callback?.onFail(
                                            "写入指令失败：${exception?.description}",
                                            null
                                        )
                                        Timber.tag(TAG).d("写入指令失败： ${bleDevice?.mac};${bleDevice?.name};$data")
                                        currentRequest = null
                                        startRequest()
                                    }
                                } catch (e: Exception) {
                                    Timber.tag(TAG).e(e, "writeCmdData异常：")
                                    writeCmdData(data, errorCount + 1)
                                }
                            }
                        }
                    )
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e, "writeCmdData异常：")
                    // A write call that throws is retried under the same limit of three, and the
                    // final failure is reported on the UI thread.
                    if (errorCount < 3) {
                        writeCmdData(data, errorCount + 1)
                    } else {
                        ThreadUtils.runOnUiThread {
                            currentRequest?.callback?.onfinish()
                            currentRequest?.callback?.onFail("写入指令失败：${e.message}", null)
                            currentRequest = null
                            startRequest()
                        }
                    }
                }
                // The result is always true and onSuccess does nothing; the task only moves the
                // write off the caller's thread.
                return true
            }

            override fun onSuccess(result: Boolean?) {

            }
        })
    }

    /**
     * The pending timeout task; only one exists at a time, because initTimeOut cancels the
     * previous one first.
     */
    var simpleTask: ThreadUtils.SimpleTask<Boolean>? = null

    /**
     * Arms a 15-second timeout for currentRequest: once the delay passes, onSuccess fails the
     * request. cancelTimeOut, called at the start of dealBluetoothData, stops it when a reply
     * arrives first.
     */
    fun initTimeOut() {
        cancelTimeOut()
        simpleTask = object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                return false
            }

            // Firing means no reply came within 15 seconds. Setting startDataListener to false
            // makes the next startRequest subscribe again before it sends the next request.
            override fun onSuccess(result: Boolean?) {
                Timber.tag(TAG).d("完了，要超时了： ${currentRequest?.data}")
                // 要超时用户所有重连
                startDataListener = false
                currentRequest?.callback?.onfinish()
                currentRequest?.callback?.onFail(StringUtils.getString(R.string.超时), null)
                if (simpleTask != null && !simpleTask!!.isCanceled) {
                    ThreadUtils.cancel(simpleTask)
                }
                currentRequest = null
                startRequest()
            }
        }
        ThreadUtils.executeByCachedWithDelay(simpleTask!!, 15L, TimeUnit.SECONDS)
    }

    private fun cancelTimeOut() {
        if (simpleTask != null) {
            if (!simpleTask!!.isCanceled) {
                ThreadUtils.cancel(simpleTask)
            }
        }
    }

    // 判断写入指令后没有返回的特殊数据
    fun checkSpecData(data1: String, data2: String): Boolean {
        // Only the token pairs 34 58 and 34 AB mark commands without a reply; the comparison is
        // case-sensitive, so 34 ab does not match.
        if ("34" == data1 && "58" == data2) {
            return true
        }
        if ("34" == data1 && "AB" == data2) {
            return true
        }
        return false
    }

    /**
     * Builds the text that writeCmdData sends. For the upgrade url the json is ignored and a read
     * command is built for the device address; other urls use the json as the command.
     */
    private fun getRequestData(url: String, data: String?): String? {
        return if (url == API.getUpgrade()) {
            //03 功能码  0X3516：13590 起始位置  0X0001：需要读取的个数
            Instruct.newReadCmd(DeviceUtil.getAddress(), 3, 13590, 1)
        } else if (!TextUtils.isEmpty(data)) {
            // The test is for the substring data, and the parsed object's data string becomes the
            // command; a JSON object without that field yields null, which addRequestData
            // discards.
            if (data!!.contains("data")) {
                val jobj = JSON.parseObject(data)
                jobj.getString("data")
            } else {
                data
            }
        } else {
            // Null or empty input is returned unchanged and then discarded by addRequestData.
            data
        }
    }

    /**
     * COUNTDOWN while reconnecting, DEVICE_RESTORED after a reconnect, DEVICE_OFFLINE when the
     * count ran out, and NONE after bluetooth_init.
     */
    var deviceType = WifiOfflineDeviceType.NONE

    /**
     * Guards countdownDeviceOffline so repeated disconnect events do not start a second countdown;
     * it is cleared on reconnect or when the count reaches zero.
     */
    var startCountdownDeviceOffline = false
    /**
     * Lets notifyStartRetryRequest act once per countdown; it is reset at each countdown start.
     */
    var startRetryRequest = false
    /**
     * Seconds left; reset to 60 at each countdown start and lowered by one per tick.
     */
    var second = 60

    /**
     * 蓝牙断开后倒计时，期间每秒尝试重连并发送离线通知
     */
    private fun countdownDeviceOffline() {
        if (startCountdownDeviceOffline) {
            return
        }
        deviceType = WifiOfflineDeviceType.COUNTDOWN
        startCountdownDeviceOffline = true
        startRetryRequest = false
        second = 60

        // Ticks every second. On the first tick, with 60 seconds left, it tries to connect and
        // reports (1, 60), then second becomes 59. The tick that finds second at 1 reports (1, 1),
        // and the next one finds 0, ends the countdown and reports (2, 0). A successful connect at
        // any point reports (3, 0) instead.
        ThreadUtils.executeByCachedAtFixRate(object : ThreadUtils.SimpleTask<Boolean>() {
            var simpleTask: ThreadUtils.SimpleTask<Boolean>? = null
            override fun doInBackground(): Boolean {
                simpleTask = this
                // Checked before connecting, so the last tick makes no further attempt; returning
                // false tells onSuccess to declare the device offline.
                if(second<=0) {
                    BleManager.getInstance().removeConnectGattCallback(bleDevice)
                    startCountdownDeviceOffline = false
                    return false
                }
                // Each tick issues a new connect attempt; a failed attempt only logs, and the
                // count goes on.
                BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
                    override fun onStartConnect() {
                        Timber.tag(TAG).d("开始连接：")

                    }

                    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                        Timber.tag(TAG).d("连接失败：${exception?.description}")
                    }

                    // Stops the countdown, marks the device restored, resends the permission
                    // password and schedules listenerNetwordInfo to subscribe again.
                    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                        Timber.tag(TAG).d(":设备已恢复: ")
                        startCountdownDeviceOffline = false
                        // 发送信息到外面
                        deviceListener.sendDeviceOffline(DeviceOfflineBean(3, 0))
                        deviceType = WifiOfflineDeviceType.DEVICE_RESTORED
                        // simpleTask here is this periodic task, captured in doInBackground, not
                        // the timeout field of the same name.
                        ThreadUtils.cancel(simpleTask)
                        BleManager.getInstance().removeConnectGattCallback(bleDevice)
                        SendPermissionPassword.sendPermissionPasswordBySimple()
                        notifyStartRetryRequest()
                        try {
                            ThreadUtils.cancel(simpleTask)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                    override fun onDisConnected(
                        isActiveDisConnected: Boolean,
                        device: BleDevice?,
                        gatt: BluetoothGatt?,
                        status: Int
                    ) {
                        Timber.tag(TAG).d("取消连接：$status")
                        BleManager.getInstance().removeConnectGattCallback(bleDevice)
                    }
                })
                return true
            }

            override fun onSuccess(result: Boolean?) {
                // false only comes from the zero-second branch. The device data is then cleared,
                // so later requests are dropped until listenerNetwordInfo runs again.
                if (result == false) {
                    // 倒数已经结束了
                    ThreadUtils.cancel(this)
                    Timber.tag(TAG).d(":设备准备离线: ")
                    deviceListener.sendDeviceOffline(DeviceOfflineBean(2, 0))
                    deviceType = WifiOfflineDeviceType.DEVICE_OFFLINE
                    clearNetWordInfo()

                } else {
                    // 发送离线通知
                    Timber.tag(TAG).d(":发送下线通知: $second")
                    // Reported before the decrement, so the first notice shows 60.
                    deviceListener.sendDeviceOffline(DeviceOfflineBean(1, second))
                    second--
                }
            }

        }, 1, TimeUnit.SECONDS)
    }

    /**
     * Runs listenerNetwordInfo again after 1 second; the flag limits repeated calls within one
     * countdown to a single retry.
     */
    fun notifyStartRetryRequest() {
        if (startRetryRequest) {
            return
        }
        startRetryRequest = true
        ThreadUtils.runOnUiThreadDelayed({
            listenerNetwordInfo()
        }, 1000)
    }


    // 清除 当前网络信息
    fun clearNetWordInfo() {
        // Nulling these makes addRequestData drop requests and openDataListener return early until
        // listenerNetwordInfo sets them again.
        bleDevice = null
        readCharacteristic = null
        writeCharacteristic = null
    }


    /**
     * Sends the offline notice again when the last countdown ended offline; in any other state it
     * does nothing.
     */
    private fun checkOfflineDevice() {
        if (deviceType == WifiOfflineDeviceType.DEVICE_OFFLINE) {
            Timber.tag(TAG).d(":设备准备离线: ")
            deviceListener.sendDeviceOffline(DeviceOfflineBean(2, 0))
            clearNetWordInfo()
        }

    }

    /**
     * Unregisters the switch receiver through the weakly held context.
     */
    fun onDestroy() {
        bluetoothSwith?.unregisterReceiver(contextWeak.get())
    }


}

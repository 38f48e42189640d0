/*
 * Runs one connection-and-setup sequence with a single BLE device through FastBle and relays its
 * results to a BluetoothCommunicationListener. requestDeviceInfo starts the sequence. It connects
 * if needed and requests an MTU of 512. It then looks up the read and write characteristics under
 * BluetoothConfig.BLE_SERVICE and enables notifications on them. Each step is asynchronous and
 * calls the next one from its callback, and several steps retry with a counter passed as a default
 * argument. communicationDeviceStatus becomes true once the sequence reaches an end state: notify
 * success, connect failure or an illegal device. writeDeviceData can be called afterwards and uses
 * the write characteristic found during setup.
 */
package com.zallavia.local.util.analysis.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.bluetooth.listener.BluetoothCommunicationListener
import com.zallavia.local.util.analysis.bluetooth.listener.BluetoothWriteListener
import com.zallavia.local.util.bluetooth.BluetoothConfig
import java.util.Arrays
import timber.log.Timber

/**
 * Wraps one BleDevice. All state below is reset or overwritten by requestDeviceInfo, so one
 * instance can rerun the sequence.
 */
class BluetoothCommunicationDevice(val device: BleDevice) {

    val TAG = "BluetoothAnalysisDevice"

    var listener: BluetoothCommunicationListener? = null

    /**
     * True once the setup sequence has ended, by success or failure. An MTU failure that arrives
     * after this point is ignored.
     */
    var communicationDeviceStatus = false

    /**
     * Filled by requestDeviceDetail and used by the notify and write calls. They stay null until a
     * matching characteristic is found.
     */
    var readCharacteristic: BluetoothGattCharacteristic? = null
    var writeCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Holds the pending MTU callback so it can be removed from BleManager and cleared once the MTU
     * either changes or fails.
     */
    var mtuChangedCallback: BleMtuChangedCallback? = null

    var openNormalNotifyStatus = 0      // 0还未知是否可以支持 1可以支持现在在使用 2不支持
    var openSpecialNotifyStatus = 0     // 0还未知是否可以支持 1可以支持现在在使用 2不支持

    /**
     * Entry point and restart point. It is called again after a successful connect, and again when
     * both notify paths have failed.
     */
    fun requestDeviceInfo(listener: BluetoothCommunicationListener?) {
        this.listener = listener
        communicationDeviceStatus = false
        openNormalNotifyStatus = 0
        openSpecialNotifyStatus = 0
        // A device that is already connected skips straight to the MTU request. After connecting,
        // the success callback re-enters here and takes the else branch.
        if (!BleManager.getInstance().isConnected(device)){
            connectDevice()
        }else{
            setMtu(512)
        }
    }

    /**
     * Retries recursively with errorCount + 1. The attempts use errorCount 0 through 4, so the
     * device gets five tries before the failure is reported.
     */
    private fun connectDevice(errorCount:Int = 0){
        BleManager.getInstance().connect(device, object : BleGattCallback() {
            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                // Failing from 4 onward reports communicationFailure and marks the sequence
                // finished.
                if (errorCount>3){
                    Timber.tag(TAG).d("蓝牙连接失败：${device.mac};${device.name}")
                    listener?.communicationFailure(device)
                    communicationDeviceStatus = true
                }else{
                    connectDevice(errorCount+1)
                }
            }

            override fun onConnectSuccess(bleDevice: BleDevice?,gatt: BluetoothGatt?,status: Int) {
                requestDeviceInfo(listener)
            }

            // A disconnect is treated like a connect failure, using the errorCount captured by
            // this particular callback instance.
            override fun onDisConnected(isActiveDisConnected: Boolean,bleDevice: BleDevice?,gatt: BluetoothGatt?,status: Int) {
                if (errorCount>3){
                    Timber.tag(TAG).d("蓝牙连接失败：${device.mac};${device.name}")
                    listener?.communicationFailure(device)
                    communicationDeviceStatus = true
                }else{
                    connectDevice(errorCount+1)
                }
            }
        })
    }

    /**
     * Each retry builds a fresh callback with errorCount + 1.
     */
    private fun setMtu(mtu: Int,errorCount: Int = 0) {
        mtuChangedCallback = object : BleMtuChangedCallback() {
            @Synchronized
            override fun onSetMTUFailure(e: BleException) {
                Timber.tag(TAG).d("setMtu Fail：${e.description}")
                // Once the sequence has finished, a late failure must not start more retries.
                if (communicationDeviceStatus){return}
                BleManager.getInstance().removeMtuChangedCallback(device)
                mtuChangedCallback = null
                // Retries run for errorCount 0 through 5, which is six requests. When the count
                // exceeds 5, the MTU step is skipped and setup continues with the current MTU
                // after 300 ms.
                if (errorCount>5){
                    ThreadUtils.runOnUiThreadDelayed({
                        requestDeviceDetail()
                    },300L)
                }else{
                    setMtu(mtu,errorCount+1)
                }
            }

            // The MTU callbacks are synchronized on the callback object, so its two outcomes
            // cannot run at the same time.
            @Synchronized
            @SuppressLint("MissingPermission")
            override fun onMtuChanged(mtu: Int) {
                Timber.tag(TAG).d("setMtu MtuChanged：${mtu}")
                BleManager.getInstance().removeMtuChangedCallback(device)
                mtuChangedCallback = null
                requestDeviceDetail()
            }
        }
        BleManager.getInstance().setMtu(device, mtu, mtuChangedCallback)
    }

    @SuppressLint("MissingPermission")
    private fun requestDeviceDetail() {
        // The service scan runs on the UI thread. A null gatt or an empty service list returns
        // here silently, without calling the listener or setting communicationDeviceStatus.
        ThreadUtils.runOnUiThread {
            val gatt = BleManager.getInstance().getBluetoothGatt(device)
            if (gatt == null) {
                return@runOnUiThread
            }

            //读取服务链表
            val services = gatt.services ?: return@runOnUiThread
            if (services.isEmpty()) {
                return@runOnUiThread
            }

            //遍历服务链表
            for (service in services) {
                val serviceUUID = service.uuid.toString()
                // Only characteristics under BLE_SERVICE are checked. Each role accepts either of
                // two UUIDs, and if several match, the last match wins.
                if (BluetoothConfig.BLE_SERVICE == serviceUUID) {
                    val bluetoothGattCharacteristics = service.characteristics
                    for (bluetoothGattCharacteristic in bluetoothGattCharacteristics) {
                        val characterUUID = bluetoothGattCharacteristic.uuid.toString()
                        if (BluetoothConfig.BLE_READ_CHARACTER_UUID == characterUUID || BluetoothConfig.BLE_READ_CHARACTER_UUID_1 == characterUUID) {        //匹配读特征UUID就设置为读取特征
                            readCharacteristic = bluetoothGattCharacteristic
                        }
                        if (BluetoothConfig.BLE_WRITE_CHARACTER_UUID == characterUUID || BluetoothConfig.BLE_WRITE_CHARACTER_UUID_1 == characterUUID) {      //匹配写特征UUID就设置为写特征
                            writeCharacteristic = bluetoothGattCharacteristic
                        }
                    }
                }
            }

            // Both roles are required. Missing either one makes the device illegal, which ends the
            // sequence without enabling notify.
            if (readCharacteristic != null && writeCharacteristic != null) {
                Timber.tag(TAG).d("该蓝牙设备信息： ${device.mac};read:${readCharacteristic?.uuid};write:${writeCharacteristic?.uuid}")
                readDeviceDetail()
            } else {
                Timber.tag(TAG).d("该蓝牙设备不合法： ${device.mac};${device.name};${readCharacteristic?.uuid};${writeCharacteristic?.uuid}")
                listener?.illegalDevice(device)
                communicationDeviceStatus = true
            }

        }
    }

    // 蓝牙打开通知
    private fun readDeviceDetail(errorCount:Int = 0) {
        // The normal path listens on the read characteristic.
        val readCallback = object : BleNotifyCallback() {
            override fun onNotifySuccess() {
                Timber.tag(TAG).d("蓝牙开启通知成功：${device.mac};${device.name}")
                // Success on this path alone is enough to notify the listener and finish the
                // sequence.
                openNormalNotifyStatus = 1
                listener?.notifySuccess(device)
                communicationDeviceStatus = true
            }
            override fun onNotifyFailure(exception: BleException?) {
                // After a failure, the notify request is retried after 300 ms with errorCount 1
                // through 4. After that the path is marked unsupported (status 2).
                if (errorCount<=3){
                    ThreadUtils.runOnUiThreadDelayed({
                        readDeviceDetail(errorCount+1)
                    },300L)
                }else{
                    openNormalNotifyStatus = 2
                }
                // The full sequence restarts only when both paths report 2. If the special path
                // never ran, its status stays 0, so no restart happens.
                if (openNormalNotifyStatus == 2 && openSpecialNotifyStatus == 2) {
                    Timber.tag(TAG).d("蓝牙开启通知失败：${device.mac};${device.name}；错误原因：${exception?.description}")
                    requestDeviceInfo(listener)
                }
            }

            // Incoming notifications are logged raw, then forwarded to the listener as hex text
            // from HexUtil with its space flag set.
            override fun onCharacteristicChanged(data: ByteArray?) {
                Timber.tag(TAG).d("蓝牙原始数据：${Arrays.toString(data)}")
                val receivedData = HexUtil.formatHexString(data, true)
                Timber.tag(TAG).d("蓝牙数据：${receivedData}")
                listener?.receivedData(device,receivedData)
            }
        }
        // Subscribes on the read characteristic's own service and UUID. Logging is enabled on
        // BleManager each time.
        BleManager.getInstance().enableLog(true).notify(device, readCharacteristic?.service?.uuid?.toString(), readCharacteristic?.uuid?.toString(), readCallback)
        // 如果写特征是BLE_WRITE_CHARACTER_UUID，则需要同时打开写特征的通知
        if (BluetoothConfig.BLE_WRITE_CHARACTER_UUID == writeCharacteristic?.uuid.toString()) {
            // Enabling the second notification is deferred by 100 ms so it starts after the first
            // request instead of in the same call.
            ThreadUtils.runOnUiThreadDelayed({
                readDeviceDetailSpec()
            },100L)
        }
    }

    // 打开特定特征的通知
    private fun readDeviceDetailSpec(errorCount:Int = 0) {
        // Mirrors readDeviceDetail, but it subscribes on the write characteristic and tracks
        // openSpecialNotifyStatus instead.
        val readCallback = object : BleNotifyCallback() {
            override fun onNotifySuccess() {
                Timber.tag(TAG).d("老蓝牙：蓝牙开启通知成功：${device.mac};${device.name}")
                openSpecialNotifyStatus = 1
                listener?.notifySuccess(device)
                communicationDeviceStatus = true
            }

            override fun onNotifyFailure(exception: BleException?) {
                if (errorCount<=3){
                    ThreadUtils.runOnUiThreadDelayed({
                        readDeviceDetailSpec(errorCount+1)
                    },300L)
                }else{
                    // Like the normal path, this path is marked unsupported only after the retries
                    // for errorCount 1 through 4 are used up.
                    openSpecialNotifyStatus = 2
                }
                if (openNormalNotifyStatus == 2 && openSpecialNotifyStatus == 2) {
                    Timber.tag(TAG).d("老蓝牙：蓝牙开启通知失败：${device.mac};${device.name};错误原因：${exception?.description}")
                    requestDeviceInfo(listener)
                }
            }

            override fun onCharacteristicChanged(data: ByteArray?) {
                Timber.tag(TAG).d("老蓝牙：蓝牙原始数据：${Arrays.toString(data)}")
                val receivedData = HexUtil.formatHexString(data, true)
                Timber.tag(TAG).d("老蓝牙：蓝牙数据：${receivedData}")
                listener?.receivedData(device,receivedData)
            }
        }

        Timber.tag(TAG).d("老蓝牙：准备开启通知：${readCharacteristic?.service?.uuid};${readCharacteristic?.uuid}")
        // The log line above prints the read characteristic's UUIDs, while the subscription itself
        // is made on the write characteristic.
        BleManager.getInstance().notify(device,writeCharacteristic?.service?.uuid?.toString(), writeCharacteristic?.uuid?.toString(), readCallback)
    }

    @SuppressLint("MissingPermission")
    fun writeDeviceData(data: String,writeListener: BluetoothWriteListener? = null,errorCount:Int = 0) {

        // Writes to BLE_SERVICE using the write characteristic found during setup, so this only
        // works after requestDeviceDetail has succeeded. The false flag turns off FastBle's packet
        // splitting.
        BleManager.getInstance().write(device, BluetoothConfig.BLE_SERVICE, writeCharacteristic?.uuid.toString(),
            Instruct.HexCommandtoByte(data.toByteArray()),false,
            object : BleWriteCallback() {
                // Success is reported both to the instance listener and to the per-call
                // writeListener.
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                    Timber.tag(TAG).d("写入指令成功： ${device.mac};${device.name};${data}")
                    listener?.writeDataSuccess(device,data)
                    writeListener?.writeDataSuccess(device,data)
                }

                override fun onWriteFailure(exception: BleException?) {
                    // Writes are sent with errorCount 0 through 3, four attempts in total, before
                    // the failure reaches both listeners with the exception's description.
                    if (errorCount>=3){
                        Timber.tag(TAG).d("写入指令失败： ${device.mac};${device.name};${data};${exception?.code};${exception?.description}")
                        listener?.writeDataFail(device,data,exception?.description)
                        writeListener?.writeDataFail(device,data,exception?.description)
                    }else{
                        writeDeviceData(data,writeListener,errorCount+1)
                    }
                }
            }
        )
    }
}

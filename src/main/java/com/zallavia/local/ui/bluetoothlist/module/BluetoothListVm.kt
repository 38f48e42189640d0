/*
 * Runs BLE scanning and connection for the device list and reports to the UI through live data.
 * initBluetooth sets the scan rule that later scans use: only devices with the configured service
 * UUID, and a 10 second timeout. startScan starts again one second after each finished scan, until
 * a connection begins or stopScan sets scanStopped. cannectDevice cancels the scan, shows a
 * waiting dialog through mAction, and on success publishes the device through connectDevice.
 */
package com.zallavia.local.ui.bluetoothlist.module

import android.bluetooth.BluetoothGatt
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.bluetoothlist.action.BluetoothListAction
import com.zallavia.local.util.bluetooth.BluetoothConfig
import timber.log.Timber
import java.util.UUID

/**
 *  蓝牙列表vm
 */
class BluetoothListVm : BaseVM() {

    /**
     * Carries one-off UI commands: scan started, scan finished, show the waiting dialog with a
     * message, and dismiss it.
     */
    val mAction = BaseLiveData<BluetoothListAction>()

    /**
     * 设备扫描
     */
    val scanDevices = BaseLiveData<BleDevice>()

    /**
     * 扫描到的额设备
     */
    val devices = BaseLiveData<List<BleDevice>>()

    /**
     * 连接设备
     */
    val connectDevice = BaseLiveData<BleDevice>()

    /**
     * 连接设备状态，true-连接中，false-未连接
     */
    var cannectDeviceStatus = false

    /**
     * 扫描已被stopScan中断，true时扫描结束后不再继续扫描
     */
    private var scanStopped = false

    private fun dismissDialog() {
        mAction.setValue(BluetoothListAction(BluetoothListAction.ACTION_DISMISS_WAITING))
    }

    /**
     * Puts msg into the action's message field, so the SHOW_WAITING event carries the dialog text.
     */
    private fun showDialog(msg: String) {
        val action = BluetoothListAction(BluetoothListAction.ACTION_SHOW_WAITING)
        action.message = msg;
        mAction.setValue(action)
    }

    /**
     * 处理wifi信息
     */
    fun dealWifiInfo(event: LocalEventBean) {
        // 蓝牙模块相关信息
        when (event.type) {
            "bluetooth_model" -> {

            }
        }

    }

    /**
     * 初始化蓝牙配置
     */
    fun initBluetooth() {
        // With only one UUID in the array, the scan rule matches devices that advertise this one
        // service.
        val uuids: Array<UUID?> =
            arrayOf(UUID.fromString(BluetoothConfig.BLE_SERVICE))//配置UUID，调试设备，不设置uuids集合为设置过滤
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setServiceUuids(uuids) // 只扫描指定的服务的设备，可选
            .setScanTimeOut(10000L) // 扫描超时时间，10秒
            .build()
        // The rule is set on the BleManager singleton, so scans started later use it.
        BleManager.getInstance().initScanRule(scanRuleConfig)
    }


    /**
     * 开始蓝牙扫描，扫描结束后未在连接时继续扫描
     */
    fun startScan() {
        // Cleared on each start so that an earlier stopScan does not block the restart loop.
        scanStopped = false
        // If starting the scan throws, the exception is only printed and no START_SCAN action is
        // sent.
        try {
            BleManager.getInstance().scan(object : BleScanCallback() {
                // After each 10 second scan, another starts one second later unless a connection
                // is in progress; this loop ends only when cannectDeviceStatus is true or
                // stopScan stops it.
                override fun onScanFinished(scanResultList: List<BleDevice>) {
                    // 结束扫描最新结果显示
                    ThreadUtils.runOnUiThreadDelayed(
                        {  if(!cannectDeviceStatus && !scanStopped){
                            startScan()
                        } }, 1000
                    );

                    // An empty result keeps the previous list, so devices found earlier stay shown
                    // after a round that finds nothing.
                    if (scanResultList.isNotEmpty()) {
                        // Replaces the whole list each round, while scanDevices sends devices one
                        // at a time as they are found.
                        devices.value = scanResultList.toMutableList()
                    }

                }

                // Sent even when success is false.
                override fun onScanStarted(success: Boolean) {
                    // 开始扫描
                    mAction.setValue(BluetoothListAction(BluetoothListAction.ACTION_START_SCAN))
                }

                override fun onScanning(bleDevice: BleDevice) {

                    Timber.tag("BleManager").d("Device：${bleDevice.name}")

                    scanDevices.postValue(bleDevice)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 中断扫描
     */
    fun stopScan() {
        // Set before cancelling so that the restart check in onScanFinished sees it and does not
        // scan again.
        scanStopped = true
        BleManager.getInstance().cancelScan()
    }

    /**
     * 连接设备
     */
    fun cannectDevice(item: BleDevice) {
        showDialog(StringUtils.getString(R.string.蓝牙连接_连接中))


        //开始连接,中断扫描
        cannectDeviceStatus = true
        // cannectDeviceStatus is already true here, so onScanFinished skips its restart while the
        // connection is in progress.
        BleManager.getInstance().cancelScan()
        mAction.setValue(BluetoothListAction(BluetoothListAction.ACTION_FINISH_SCAN))
        BleManager.getInstance().connect(
            item,
            object : BleGattCallback() {
                override fun onStartConnect() {

                }

                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    // Clearing the flag lets a later restart check go ahead, but no scan is
                    // started from here.
                    cannectDeviceStatus = false
                    dismissDialog()
                    ToastUtils.showShort(R.string.蓝牙连接_连接失败)
                }

                override fun onConnectSuccess(
                    bleDevice: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    dismissDialog()
                    cannectDeviceStatus = false
                    ToastUtils.showShort(R.string.蓝牙连接_连接成功)
                    // Only a non-null device is published, so observers of connectDevice never get
                    // null.
                    if (bleDevice != null) {
                        connectDevice.setValue(bleDevice)
                    }
                }

                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    device: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    // Closes the dialog on any disconnect, active or not, and leaves
                    // cannectDeviceStatus as it is.
                    dismissDialog()
                }

            })
    }

}

/*
 * Holds the state for the Bluetooth device screen. It opens the system GPS or Bluetooth settings
 * from the top activity and turns connected BleDevice objects into BleConnectDevice entries.
 * requestDeviceInfo fills bluetoothDevices with the parsed devices, and a listener callback sets
 * completeAnalysis to true when parsing ends. connectDevice takes one entry from that list, stores
 * it in DeviceUtil, tells the service to start listening, and then routes to the Bluetooth login
 * screen.
 */
package com.zallavia.local.ui.bluetoothmain.module

import com.blankj.utilcode.util.ActivityUtils
import com.clj.fastble.data.BleDevice
import com.hjq.base.util.LocationUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.other.RouteMrg
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.selectmode.action.SelectModeAction
import com.zallavia.local.util.analysis.bluetooth.BluetoothAnalysisDevice
import com.zallavia.local.util.analysis.bluetooth.bean.BleConnectDevice
import com.zallavia.local.util.analysis.bluetooth.listener.BluetoothAnalysisDeviceListener
import com.zallavia.local.util.device.DeviceUtil
import org.greenrobot.eventbus.EventBus

class BluetoothMainVm : BaseVM() {
    val mAction = BaseLiveData<SelectModeAction>()

    // 开启定位服务
    fun openSettingGps(requestCode: Int) {
        LocationUtils.openGpsSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    // 打开蓝牙
    fun openSettingBluetooth(requestCode: Int) {
        LocationUtils.openBluetoothSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    // 扫描到的蓝牙设备
    val bluetoothDevices = BaseLiveData<List<BleConnectDevice>>()
    fun connectDevice(item: BleConnectDevice) {
        DeviceUtil.updateDevice(item)
        // The outer event names the Bluetooth mode and carries one nested command to start
        // listening. It is posted before navigating.
        EventBus.getDefault()
            .post(
                ServiceEventBean(
                    "bluetooth_model",
                    arrayOf(
                        ServiceEventBean(
                            "bluetooth_start_listening",
                        ),
                    ),
                ),
            )
        // Reads back the device that updateDevice just stored. The !! throws if DeviceUtil returns
        // null.
        RouteMrg.toLocalLoginBluetooth(DeviceUtil.getInverterDevice()!!)
    }
    val completeAnalysis = BaseLiveData<Boolean>()
    fun requestDeviceInfo(allConnectedDevice: List<BleDevice>) {
        try {
            BluetoothAnalysisDevice().requestDeviceInfo(
                allConnectedDevice,
                object : BluetoothAnalysisDeviceListener {
                    override fun getBluetoothDevice(devices: List<BleConnectDevice>) {
                        // Each callback replaces the whole list with a copy instead of appending
                        // to it.
                        bluetoothDevices.value = devices.toMutableList()
                    }

                    override fun completeAnalysis() {
                        // The qualifier makes this set the VM's LiveData, not the listener method
                        // that has the same name.
                        this@BluetoothMainVm.completeAnalysis.value = true
                    }
                },
            )
        } catch (e: Exception) {
            // Exceptions thrown while starting the request end up here. They are printed and not
            // passed on to observers.
            e.printStackTrace()
        }
    }
}

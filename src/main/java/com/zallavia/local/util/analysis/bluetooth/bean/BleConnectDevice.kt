package com.zallavia.local.util.analysis.bluetooth.bean

import android.bluetooth.BluetoothGattCharacteristic

import com.clj.fastble.data.BleDevice

/**
 * Holds what is known about one scanned device; updateDevice in DeviceUtil copies these fields
 * into the current device.
 */
class BleConnectDevice(
    var bleDevice: BleDevice
) {
    var sn: String? = null
    var devType: String? = null
    var version: String? = null
    var readCharacteristic: BluetoothGattCharacteristic? = null
    var writeCharacteristic: BluetoothGattCharacteristic? = null

    //蓝牙设备描述
    var deviceTypeDesc: String? = null

    //是否是OTA升级
    var isUpdate: Boolean = false
}

/*
 * Mutable record for one nearby controllable device. It holds the device's identity, firmware
 * version, upgrade state and progress, its BLE characteristics and link, and its mode.
 * dealDeviceInfo fills part of it from a JSON reply, and listeners read it.
 */
package com.zallavia.local.util.wifi.bean

import android.bluetooth.BluetoothGattCharacteristic

import com.clj.fastble.data.BleDevice

/**
 * wifi附近可控的设备
 */
class DeviceBean {
    //设备名称
    var name: String? = null

    //序列号
    var sn: String? = null

    //版本
    var version: String? = null

    //设备模型
    var deviceModel: String? = null

    /**
     * 升级状态
     * 1、2:升级中
     * 3:升级完成
     */
    var status = 0

    //升级类型
    var upgradeType: String? = null

    //设备类型
    var devcieType: String? = null

    var downloadProgress = 0

    var updateProgress = 0

    //是否正在升级
    val isUpdate: Boolean
        get() = status == 1 || status == 2
    /**
     * True only for status 3. The default status 0 counts as neither upgrading nor upgraded.
     */
    val isUpdateSuccess: Boolean
        get() = status == 3

    var writeCharacteristic: BluetoothGattCharacteristic? = null
    var readCharacteristic: BluetoothGattCharacteristic? = null

    //当前蓝牙连接btdevice
    var bleDevice: BleDevice? = null

    //表示wifi连接的设备
    var isDB = 0

    // 设备模式
    var sysMode = -1

    //逆变器Inv信息
    var inv: List<InvBean>? = null
    /**
     * Used in log lines. The name, model, progress and BLE fields are left out.
     */
    override fun toString(): String {
        return "{sn:" + sn + "-devcieType:" + devcieType + "-version:" + version + "}--isUpdate:" + isUpdate
    }
}

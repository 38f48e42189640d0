/*
 * Holds the currently connected device as process-wide mutable state and answers questions about
 * it. updateDevice fills deviceBean and inverterDevice from a Bluetooth scan result, and the query
 * methods read them back. Most queries first check the enterSubDevice and enterSlaveMachine flags
 * of SubDeviceUtil to decide whether the main device, a sub device or a slave inverter is meant.
 * KC541 account, password and cookie calls are forwarded to KC541DeviceUtil.
 */
package com.zallavia.local.util.device

import com.hjq.base.util.NumberUtil
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeType
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.bluetooth.bean.BleConnectDevice
import com.zallavia.local.util.wifi.bean.DeviceBean

/**
 * 当前连接设备类
 */
object DeviceUtil {

    //逆变机SN
    var scanSn: String? = null
    //设备信息
    @get:JvmName("deviceBean") @set:JvmName("deviceBean")
    var deviceBean: DeviceBean? = null
    //逆变机信息
    @get:JvmName("inverterDevice") @set:JvmName("inverterDevice")
    var inverterDevice: LocalDeviceBean.LocalDeviceItem? = null

    // Callers read these both as properties and through get/set calls.
    fun getDeviceBean(): DeviceBean? = deviceBean
    fun setDeviceBean(bean: DeviceBean?) { deviceBean = bean }
    fun getInverterDevice(): LocalDeviceBean.LocalDeviceItem? = inverterDevice
    fun setInverterDevice(item: LocalDeviceBean.LocalDeviceItem?) { inverterDevice = item }
    val address: Int @JvmName("address") get() = getAddress()
    val systemMode: Int @JvmName("systemMode") get() = getSystemMode()
    var KC541Cookie: String? @JvmName("kc541Cookie") get() = getKC541Cookie()
        @JvmName("kc541Cookie") set(value) = setKC541Cookie(value)
    //用户的WIFI名称
    var wifiName:String? = null

    /**
     * 是否有升级
     */
    fun isUpdate(): Boolean {
        // With no bean stored the answer is false, and isUpdateSuccess follows the same rule.
        return deviceBean?.isUpdate ?: false
    }

    /**
     * 是否有升级成功
     */
    fun isUpdateSuccess(): Boolean {
        return deviceBean?.isUpdateSuccess ?: false
    }

    /**
     * 获取当前操作设备的地址
     */
    fun getAddress(): Int {
        // The checks run in order: sub device, then slave machine, then the main device, so a set
        // enterSubDevice wins even when enterSlaveMachine is also set. Each branch falls back to 1
        // when the device or its addr is missing. For example, a sub device with addr "3" gives 3,
        // and a missing sub device gives 1.
        return if (SubDeviceUtil.enterSubDevice) {
            (SubDeviceUtil.inverterDevice?.addr?.toInt() ?: 1)
        } else if(SubDeviceUtil.enterSlaveMachine){
            (SubDeviceUtil.slaveInverterDevice?.addr?.toInt() ?: 1)
        }else {
            // In bluetooth_model the main device is always addressed as 1, whatever inverterDevice
            // holds.
            if (ModelUtil.model == "bluetooth_model") {
                1
            } else {
                inverterDevice?.addr?.toInt() ?: 1
            }
        }
    }

    /**
     * 更新设备
     */
    fun updateDevice(item: BleConnectDevice) {
        // A fresh DeviceBean replaces the old one before its fields are set, so status and both
        // progress values start at 0 and no earlier field values carry over.
        deviceBean = DeviceBean()
        deviceBean?.sn = item.sn
        deviceBean?.devcieType = item.devType
        deviceBean?.version = item.version
        deviceBean?.status = 0
        deviceBean?.updateProgress = 0
        deviceBean?.downloadProgress = 0
        deviceBean?.bleDevice = item.bleDevice
        deviceBean?.readCharacteristic = item.readCharacteristic
        deviceBean?.writeCharacteristic = item.writeCharacteristic
        inverterDevice = LocalDeviceBean.LocalDeviceItem()
        inverterDevice?.sn = item.sn
        inverterDevice?.deviceType = item.devType
        inverterDevice?.deviceTypeDesc = item.deviceTypeDesc
        inverterDevice?.prw = item.version
        // addr is fixed to "1", which matches the address that getAddress returns in Bluetooth
        // mode.
        inverterDevice?.addr = "1"
    }

    /**
     * 是否是KC541设备
     */
    fun isKC541Device(): Boolean {
        // Inside a sub device or slave machine this returns false even when isDB is 5;
        // isKC541DevicePure skips that check.
        return if (SubDeviceUtil.enterSubDevice || SubDeviceUtil.enterSlaveMachine) {
            false
        } else {
            deviceBean?.isDB == 5
        }
    }

    /**
     * Checks the given bean instead of the stored one; a null bean gives false.
     */
    fun isKC541Device(device: DeviceBean?): Boolean {
        return device?.isDB == 5
    }

    /**
     * 是否是KC541设备，不考虑当前是否处于子设备或从机中
     */
    fun isKC541DevicePure(): Boolean {
        return deviceBean?.isDB == 5
    }

    //欧盟储能机
    fun isEuropeanStorageDevice(): Boolean {
        // Follows the same sub device and slave machine rule as isKC541Device, but tests for an
        // isDB value of 3.
        return if (SubDeviceUtil.enterSubDevice || SubDeviceUtil.enterSlaveMachine) {
            false
        } else {
            deviceBean?.isDB == 3
        }
    }

    //欧盟储能机，不考虑当前是否处于子设备或从机中
    fun isEuropeanStorageDevicePure(): Boolean {
        return deviceBean?.isDB == 3
    }

    /**
     * 判断设备是否是外设设备
     */
    fun isExternalEquipment(deviceType: String?):Boolean{
        // Compares a caller-supplied type against the same code that isBMSDevice uses.
        return deviceType == "90050001"
    }

    /**
     * 当前连接的设备是否是RTU设备，即485设备
     */
    fun isRTU(): Boolean {
        // A comm_type that parses to 1 means TCP and any other result counts as RTU, so for the
        // same state isRTU and isTCP always return opposite values.
        return if (SubDeviceUtil.enterSubDevice) {
            (NumberUtil.parseInt(SubDeviceUtil.inverterDevice?.comm_type) != 1)
        } else if(SubDeviceUtil.enterSlaveMachine){
            (NumberUtil.parseInt(SubDeviceUtil.slaveInverterDevice?.comm_type) != 1)
        } else {
            (NumberUtil.parseInt(inverterDevice?.comm_type) != 1)
        }
    }

    /**
     * 当前连接的设备是否是TCP设备
     */
    fun isTCP(): Boolean {
        return if (SubDeviceUtil.enterSubDevice) {
            (NumberUtil.parseInt(SubDeviceUtil.inverterDevice?.comm_type) == 1)
        } else if(SubDeviceUtil.enterSlaveMachine){
            (NumberUtil.parseInt(SubDeviceUtil.slaveInverterDevice?.comm_type) == 1)
        } else {
            (NumberUtil.parseInt(inverterDevice?.comm_type) == 1)
        }
    }

    //当前连接的设备是否是BMS
    fun isBMSDevice(): Boolean {
        return if (SubDeviceUtil.enterSubDevice) {
            "90050001" == SubDeviceUtil.inverterDevice?.deviceType
        }else if(SubDeviceUtil.enterSlaveMachine){
            "90050001" == SubDeviceUtil.slaveInverterDevice?.deviceType
        } else {
            "90050001" == inverterDevice?.deviceType
        }
    }

    /**
     * 获取主机的运行模式(仅KC541可用)
     */
    fun getSystemMode(): Int {
        // Returns -1 when no bean or no sysMode is stored.
        val sysMode = deviceBean?.sysMode
        return sysMode ?: -1
    }

    /**
     * 主机是否是多机运行模式(仅KC541可用)
     */
    fun isMultSystem(): Boolean {
        return getSystemMode() == SystemModeType.MULTI_MODE
    }

    fun getKC541DeviceName(): String {
        // Returns an empty string, not null, when no bean or no name is stored.
        return deviceBean?.name ?: ""
    }

    /**
     * 保存记住密码
     */
    fun saveRememberPassword(account: String, password: String) {
        KC541DeviceUtil.saveRememberPassword(account, password)
    }

    /**
     * 移除记住密码
     */
    fun removeRememberPasswordKC541() {
        KC541DeviceUtil.removeRememberPassword()
    }

    /**
     * 当前是否记住密码
     */
    fun isRememberPasswordKC541(): Boolean {
        return KC541DeviceUtil.isRememberPassword
    }

    /**
     * 获取记住的账号
     */
    fun getAccountKC541(): String? {
        return KC541DeviceUtil.getAccount()
    }

    /**
     * 获取的记住的密码
     */
    fun getPasswordKC541(): String? {
        return KC541DeviceUtil.getPassword()
    }

    /**
     * 添加Cookie到类中
     */
    fun setKC541Cookie(cookie: String?) {
        // The KC541Cookie property reads and writes through this function and getKC541Cookie.
        KC541DeviceUtil.setCookie(cookie)
    }

    /**
     * 获取KC541设备SetCookie
     */
    fun getKC541Cookie(): String {
        return KC541DeviceUtil.getCookie()
    }
}

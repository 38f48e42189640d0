/*
 * Keeps shared, process-wide state about the current inverter, its slave device and their protocol
 * contents, plus flags recording whether a sub-device or a slave machine was entered.
 */
package com.zallavia.local.util.device

import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean

object SubDeviceUtil {

    //主设备数据
    var inverterDevice: LocalDeviceBean.LocalDeviceItem? = null

    //从设备数据
    var slaveInverterDevice: LocalDeviceBean.LocalDeviceItem? = null
    var protocolContent: ProtocolContentBean? = null

    //主设备协议
    var mainProtocolContent: ProtocolContentBean? = null

    //从设备协议
    var slaveProtocolContent: ProtocolContentBean? = null

    //主机协议
    var mainFrameProtocolContent: ProtocolContentBean? = null

    //是否是子设备
    var enterSubDevice = false

    //是否是从机
    var enterSlaveMachine = false
    /**
     * Resets only inverterDevice, protocolContent and the two flags; the slave device and the
     * main, slave and main-frame protocols keep their values.
     */
    fun initInfo() {
        inverterDevice = null
        protocolContent = null
        enterSubDevice = false
        enterSlaveMachine = false
    }
}

/*
 * Callbacks for talking to one Bluetooth device: received data, whether notify setup worked, write
 * results, illegal devices and communication failure. Every method names the FastBle BleDevice
 * involved.
 */
package com.zallavia.local.util.analysis.bluetooth.listener

import com.clj.fastble.data.BleDevice

interface BluetoothCommunicationListener {

    //接收蓝牙数据
    fun receivedData(device: BleDevice, receivedData:String)
    //通知成功
    fun notifySuccess(device: BleDevice)
    //通知失败
    fun notifyFail(device: BleDevice)
    //发送数据成功
    fun writeDataSuccess(device: BleDevice,writeData:String)
    //发送数据失败
    fun writeDataFail(device: BleDevice,writeData:String, description:String?)
    //非法设备
    fun illegalDevice(device: BleDevice)
    //通讯失败的设备
    fun communicationFailure(device: BleDevice)
}

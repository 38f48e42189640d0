/*
 * Reports whether a string write to a BleDevice succeeded; a failure may carry a nullable
 * description.
 */
package com.zallavia.local.util.analysis.bluetooth.listener

import com.clj.fastble.data.BleDevice

interface BluetoothWriteListener {

    //发送数据成功
    fun writeDataSuccess(device: BleDevice, writeData:String)
    //发送数据失败
    fun writeDataFail(device: BleDevice, writeData:String, description:String?)
}

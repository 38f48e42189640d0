/*
 * A single-instance enum that holds the chosen read and write characteristics and the protocol
 * type; bleType stays 0 until it is set.
 */
package com.zallavia.local.util.bluetooth

import android.bluetooth.BluetoothGattCharacteristic

enum class BluetoothDevice {
    INSTANCE;

    //读特征
    var readCharacteristic: BluetoothGattCharacteristic? = null

    //写特征
    var writeCharacteristic: BluetoothGattCharacteristic? = null

    //当前连接的蓝牙类型 1:理日达 2:其他蓝牙公司
    var bleType: Int = 0
}

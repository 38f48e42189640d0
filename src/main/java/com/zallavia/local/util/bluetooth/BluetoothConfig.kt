/*
 * Holds fixed GATT service and characteristic UUID strings, as two read/write pairs, plus the
 * protocol type codes that BluetoothDevice.bleType uses: 1 for BLETYPE_LIERDA and 2 for
 * BLETYPE_OTHER.
 */
package com.zallavia.local.util.bluetooth

object BluetoothConfig {
    //蓝牙的服务码
    val BLE_SERVICE = "79d64e63-3841-445d-8e14-7f597cddf96b"

    //数据读取的码
    val BLE_READ_CHARACTER_UUID = "9db47c22-9502-47d9-bb7a-368220d3607f"

    //写入的码
    val BLE_WRITE_CHARACTER_UUID = "b14ce351-3c32-4cf0-950c-8ed20bdc7b77"

    //数据读取的码
    val BLE_READ_CHARACTER_UUID_1 = "79d64e65-3841-445d-8e14-7f597cddf96b"

    //写入的码
    val BLE_WRITE_CHARACTER_UUID_1 = "79d64e64-3841-445d-8e14-7f597cddf96b"


    //理日达的数据协议
    val BLETYPE_LIERDA = 1
    //其他公司的数据协议
    val BLETYPE_OTHER = 2
}

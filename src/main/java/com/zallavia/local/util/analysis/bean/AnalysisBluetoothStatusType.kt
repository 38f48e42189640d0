/*
 * Decodes a Bluetooth upgrade status reply into a BluetoothStatusBean. The first two bytes become
 * the status value, and each two-byte pair in the bytes that ByteUtils.subArray returns from
 * offset 2 becomes one package number, in order. The bean is stored as the result's data.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.ui.upgradebluetooth.bean.BluetoothStatusBean
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean

/**
 * 蓝牙升级发送数据解析
 */
class AnalysisBluetoothStatusType(requestData: String?,
                                  resultData: String?,
                                  listener: AnalysisListener) : IAnalysis(requestData, resultData,listener) {

    /**
     * Needs at least two data bytes, because with fewer the status copy makes System.arraycopy
     * throw. If subArray yields 6 bytes, package numbers fill indexes 0 to 2 and indexes 3 to 49
     * stay 0.
     */
    override fun customAnalysis(result: AnalysisResultBean) {
        val status = ByteArray(2).apply {
            System.arraycopy(result.dataBytes,0, this, 0, this.size)
        }
        val statusValue = ByteUtils.bytes2Int(status)

        val packageStatusBytes = ByteUtils.subArray(result.dataBytes,2)

        // Capacity of at least 50, grown to hold every entry after the status;
        // unfilled slots stay 0.
        val packageNumbers = IntArray(maxOf(50, packageStatusBytes.size / 2))
        packageStatusBytes.let {
            val packageStatusSize = it.size/2
            // The count is size/2 rounded down, so an odd trailing byte is never read: 7 bytes
            // yield 3 numbers.
            for (index in 0..packageStatusSize-1) {

                val packageNumbersIndex = ByteArray(2).apply {
                    val offset = index * 2
                    System.arraycopy(ByteUtils.subArray(packageStatusBytes,offset), 0, this, 0, this.size)
                }
                val packageNumbersValue = ByteUtils.bytes2Int(packageNumbersIndex)

                packageNumbers[index] = packageNumbersValue
            }

        }

        val bluetoothStatusBean = BluetoothStatusBean()
        bluetoothStatusBean.apply {
            this.status = statusValue
            this.packageNumbers = packageNumbers
        }
        result.data = bluetoothStatusBean

    }
}

/*
 * Builds a device model string from a reply by padding the two-byte values at offsets 0 and 4 to
 * four digits each and joining them. The isTcp flag defaults to DeviceUtil.isTCP() and is handed
 * to IAnalysis.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.device.DeviceUtil

/**
 * 设备型号解析
 *
 */
class AnalysisDeviceType(requestData: String?,
                         resultData: String?,
                         listener: AnalysisListener,
                         isTcp: Boolean = DeviceUtil.isTCP()) : IAnalysis(requestData, resultData,listener,isTcp) {

    override fun customAnalysis(bean: AnalysisResultBean) {

        // 需要读取偏移4处的两个字节
        if (bean.dataBytes!!.size < 6) {
            // Returning here leaves bean.data unset.
            return
        }

        val device1 = ByteArray(2).apply {
            System.arraycopy(bean.dataBytes,0, this,0, this.size)
        }

        // Bytes 2–3 are never read. Example: values 12 and 3 format as "00120003".
        val device2 = ByteArray(2).apply {
            System.arraycopy(bean.dataBytes,4, this,0, this.size)
        }

        // 设备型号
        val deviceType = String.format("%04d%04d", ByteUtils.bytes2Int(device1), ByteUtils.bytes2Int(device2))
        bean.data = deviceType
    }
}

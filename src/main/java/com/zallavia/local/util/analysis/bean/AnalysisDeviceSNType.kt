/*
 * Turns a device serial-number reply into a string. The bytes go into a 20-byte buffer and are
 * decoded and trimmed, any end-marker text is removed, and the string becomes the result's data.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean

/**
 * 设备SN解析
 *
 */
class AnalysisDeviceSNType(requestData: String?,
                           resultData: String?,
                           listener: AnalysisListener) : IAnalysis(requestData, resultData,listener) {

    override fun customAnalysis(bean: AnalysisResultBean) {

        // The copy length is the reply's own size, so a reply longer than 20 bytes makes arraycopy
        // throw, and a shorter one leaves zero bytes at the end of the buffer.
        val snDataBytes = ByteArray(20)
        bean.dataBytes!!.run {
            System.arraycopy(bean.dataBytes,0, snDataBytes, 0, this.size)
        }

        val deviceSN = ByteUtils.bytes2String(snDataBytes).trim()
        val endTagStr = ByteUtils.bytes2String(ByteArray(1)).trim()

        // 去掉SN中的结束符
        var tmpDeviceSN = deviceSN
        if (tmpDeviceSN.contains(endTagStr)) {
            tmpDeviceSN = deviceSN.replace(endTagStr,"")
        }

        bean.data= tmpDeviceSN
    }
}

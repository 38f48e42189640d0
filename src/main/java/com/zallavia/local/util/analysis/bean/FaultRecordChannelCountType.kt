/*
 * Decodes a fault record header packet. Three two-byte fields give the channel count, the sampling
 * count and the fault address, followed by up to ten two-byte fault codes. The values fill a
 * ChannelBean, whose title comes from ProtocolUtil.getFaultTitle for the first positive code. The
 * bean is then placed on the result.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.ui.faultrecord.detail.bean.ChannelBean
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.protocol.ProtocolUtil
import timber.log.Timber

class FaultRecordChannelCountType(requestData: String?, resultData: String?, listener:AnalysisListener?):
    IAnalysis(requestData, resultData, listener){
    override fun customAnalysis(result: AnalysisResultBean) {
        val bytes = result.dataBytes
        // Fewer than six bytes means the header is incomplete, so the result is left untouched.
        if (bytes == null || bytes.size < 6){
            return
        }
        val channel = ByteArray(2)
        val package_number = ByteArray(2)
        val faultAddress = ByteArray(2)
        System.arraycopy(bytes, 0,channel, 0,2)
        System.arraycopy(bytes, 2,package_number, 0,2)
        System.arraycopy(bytes, 4,faultAddress, 0,2)

        val channelCount = ByteUtils.bytes2Int(channel)
        val samplingCount = ByteUtils.bytes2Int(package_number)
        val faultAddressValue = ByteUtils.bytes2Int(faultAddress)

        // Fault codes start right after the six header bytes.
        val data = ByteUtils.subArray(bytes, 6)
        val length = data.size / 2
        // Codes missing from a short payload stay 0, and pairs beyond the tenth are ignored.
        val faultCode = IntArray(10) { 0 }

        for(index in 0 until minOf(length, faultCode.size)){
            val pData = ByteUtils.subArray(data, index * 2)
            val value = ByteArray(2)
            System.arraycopy(pData, 0,value,0,2)
            faultCode[index] = ByteUtils.bytes2Int(value)
        } 
        result.data = ChannelBean().apply { 
            this.channelCount = channelCount
            this.samplingCount = samplingCount
            this.faultAddress = faultAddressValue
            var faultCodeTemp = 0
            faultCode.run {
                // Only the first positive code is kept, because later ones are skipped once
                // faultCodeTemp is set. Codes 0, 7, 3 give 7, and all zeros pass 0 to
                // getFaultTitle.
                for (temp in this){
                    if (temp > 0 && faultCodeTemp <= 0) {
                        faultCodeTemp = temp
                    }
                }
            }
            this.faultAddressTitle = ProtocolUtil.getFaultTitle(faultCodeTemp)
            // All ten slots are always copied, so a bean built from a short payload carries zeros
            // for the absent codes.
            this.faultCode1 = faultCode[0]
            this.faultCode2 = faultCode[1]
            this.faultCode3 = faultCode[2]
            this.faultCode4 = faultCode[3]
            this.faultCode5 = faultCode[4]
            this.faultCode6 = faultCode[5]
            this.faultCode7 = faultCode[6]
            this.faultCode8 = faultCode[7]
            this.faultCode9 = faultCode[8]
            this.faultCode10 = faultCode[9]
            Timber.tag("FaultRecord").d("通道：$channelCount;采样：$samplingCount；故障：$faultAddressValue;\n${faultCode.contentToString()}\n故障标题：${this.faultAddressTitle}")
        }

    }
}

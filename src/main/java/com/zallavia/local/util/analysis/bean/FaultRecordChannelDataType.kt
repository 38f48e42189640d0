/*
 * Decodes one fault-wave data packet. A four-byte header gives the channel and the packet number,
 * and the remaining pairs of bytes are read as signed samples. The samples, in arrival order, go
 * into a FaultWaveBean on the result together with the header values.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.ui.faultrecord.bean.FaultWaveBean
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import timber.log.Timber

class FaultRecordChannelDataType(requestData: String?, resultData: String?, listener: AnalysisListener?):
IAnalysis(requestData, resultData, listener){
    override fun customAnalysis(result: AnalysisResultBean) {
        val bytes = result.dataBytes
        // Six bytes is the four-byte header plus at least one sample. Shorter payloads leave the
        // result untouched.
        if (bytes == null || bytes.size < 6){
            return
        }
        val channel = ByteArray(2)
        val package_number = ByteArray(2)
        System.arraycopy(bytes, 0,channel, 0,2)
        System.arraycopy(bytes, 2,package_number, 0,2)

        val channelCount = ByteUtils.bytes2Int(channel)
        val samplingCount = ByteUtils.bytes2Int(package_number)

        val data = ByteUtils.subArray(bytes, 4)
        val length = data.size / 2
        val datas = mutableListOf<Int>()

        run {
            for (index in 0..(length -1)) {
                val subArray = ByteUtils.subArray(data, index * 2)
                var isCurrentEnd = true
                subArray.forEach {
                    if (it.toInt() and 0xFF != 0x00 || it.toInt() and 0xFF != 0xFF){
                        isCurrentEnd = false
                    }
                }
                if (isCurrentEnd){
                    // This return leaves only the run block, so the bean below is still built from
                    // the samples gathered so far.
                    return@run
                }
                val data1 = ByteArray(2)
                System.arraycopy(subArray, 0, data1, 0,2)
                // Unlike the header fields, samples are converted as signed, so waveform values
                // below zero survive.
                datas.add(ByteUtils.bytes2SignedInt(data1))
            }
        }

        result.data = FaultWaveBean().apply { 
            this.channel = channelCount
            this.package_number = samplingCount
            this.packageData = datas
            Timber.tag("FaultRecord").d("通道：$channelCount;分包编号：$samplingCount;数据长度：${datas.size}" )
        }
    }
}

/*
 * Decodes a list of fault record timestamps. A four-byte header holds a start and a length, which
 * are only logged. Each following six-byte block becomes one FaultRecordItemBean, holding year,
 * month, day, hour, minute and second both as formatted text and as the raw integer array.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import java.text.DecimalFormat
import timber.log.Timber

class FaultRecordDataType(requestData: String?, resultData: String?, listener: AnalysisListener?):
IAnalysis(requestData, resultData, listener){
    override fun customAnalysis(bean: AnalysisResultBean) {
        if (bean.dataBytes == null) return
        val startByte = ByteArray(2) {0}
        val lengthByte = ByteArray(2) {0}
        System.arraycopy(bean.dataBytes, 0, startByte, 0, 2)
        System.arraycopy(bean.dataBytes, 2, lengthByte, 0, 2)

        val start = ByteUtils.bytes2Int(startByte)
        val lengthValue = ByteUtils.bytes2Int(lengthByte)
        Timber.tag("FaultRecord").d(";开始：$start；长度：$lengthValue")

        val data = ByteUtils.subArray(bean.dataBytes, 4)
        Timber.tag("FaultRecord").d("数据长度：${data.size}")
        
        
        val faultRecords = mutableListOf<FaultRecordItemBean>()
        // The list is attached before validation, so a payload that is not a whole number of
        // six-byte records yields an empty list rather than no data.
        bean.data = faultRecords
        if (data.size % 6 != 0){
            Timber.tag("FaultRecord").d("不合理的记录：${data.contentToString()}")
            return
        }

        for(index in 0..(data.size / 6 -1)){
            val residue = ByteUtils.subArray(data, index * 6)
            val times = IntArray(6)
            for (index in 0..(times.size - 1)){
                val dataByteStruct = ByteArray(4){ 
                    0 
                }
                // Each byte is converted on its own by placing it in the last slot of a zeroed
                // four-byte array.
                dataByteStruct[3] = residue[index]
                val value = ByteUtils.bytes2Int(dataByteStruct)
                times[index] = value
            }
            // 组合成一个XXXX-XX-XX XX:XX:XX的文本
            val df = DecimalFormat("00")
            // The year is an offset from 2000, and the other fields are padded to two digits. For
            // example, times 24, 3, 5, 14, 7, 9 give "2024-03-05 14:07:09".
            val txt = "${times[0] + 2000}-${df.format(times[1])}-${df.format(times[2])} ${df.format(times[3])}:${df.format(times[4])}:${df.format(times[5])}"
            val faultRecord = FaultRecordItemBean()
            faultRecord.time = txt
            faultRecord.timeByte = times
            faultRecords.add(faultRecord)
            Timber.tag("FaultRecord").d("时间数据：${faultRecord.time}")
        }
    }
}

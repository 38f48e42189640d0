/*
 * Decodes a history-log reply into a RecordInfoBean. After the base class has validated the frame
 * and placed the payload in dataBytes, customAnalysis reads a 6-byte header (type, start index and
 * a count logged as length), then splits the rest into 12-byte records. Each record holds six
 * one-byte date fields, a two-byte point id and a four-byte value. The point id is looked up
 * through ProtocolUtil with the device type and screen type from recordCountBean. The found
 * point's register type, ratio, selections and unit then decide how the value is rendered as text,
 * and points the lookup does not know keep their raw number.
 */
package com.zallavia.local.util.analysis.bean

import com.blankj.utilcode.util.TimeUtils
import com.zallavia.local.ui.localhistory.bean.RecordIndexBean
import com.zallavia.local.ui.localhistory.util.history.bean.RecordBean
import com.zallavia.local.ui.localhistory.util.history.bean.RecordInfoBean
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Locale
import timber.log.Timber

/**
 * desc   : 查询历史数据的解析类型
 */

class HistoryDataType(
    val recordCountBean: RecordIndexBean,
    requestData: String?,
    resultData: String?,
    listener: AnalysisListener?
) : IAnalysis(requestData, resultData, listener) {

    /**
     * Called by the base class only for read replies, with bean.dataBytes already cut to the byte
     * count the device reported; it replaces bean.data with the parsed RecordInfoBean.
     */
    override fun customAnalysis(bean: AnalysisResultBean) {
        val bytes = bean.dataBytes ?: return
        val typeBytes = ByteArray(2)
        val startxh = ByteArray(2)
        val endxh = ByteArray(2)
        // The header needs at least 6 payload bytes; a shorter payload makes arraycopy throw,
        // which the base class catches and turns into a null result.
        System.arraycopy(bytes, 0, typeBytes, 0, 2)
        System.arraycopy(bytes, 2, startxh, 0, 2)
        System.arraycopy(bytes, 4, endxh, 0, 2)
        val logRecordBean = RecordInfoBean()
        val type = ByteUtils.bytes2Int(typeBytes)
        val start = ByteUtils.bytes2Int(startxh)
        val end = ByteUtils.bytes2Int(endxh)
        Timber.tag("History_Data").d("类型：$type;开始：$start；长度：$end")
        val recordBytes = ByteUtils.subArray(bytes, 6)
        val records: MutableList<RecordBean> = ArrayList()
        logRecordBean.type = type
        logRecordBean.index = start
        logRecordBean.length = end
        logRecordBean.records = records
        // The result is attached before the size check, so a payload whose record area is not a
        // multiple of 12 still returns the header fields with an empty record list.
        bean.data = logRecordBean
        if (recordBytes.size % 12 != 0) {
            Timber.tag("History_Data").d("不合理的记录：" + Arrays.toString(recordBytes))
            return
        }
        val recordSize = recordBytes.size / 12
        for (i in 0 until recordSize) {
            // Each slice starts at i * 12 and only its first 12 bytes are read: bytes 0–5 are the
            // date, 6–7 the point id and 8–11 the value.
            val itemBytes = ByteUtils.subArray(recordBytes, i * 12)
            val date = IntArray(6)
            for (d in date.indices) {
                val tempBytes = ByteArray(4)
                // Each date field is a single byte placed in the last slot of an otherwise zero
                // 4-byte array, so the shared bytes2Int helper converts it with no separate
                // one-byte path.
                tempBytes[3] = itemBytes[d]
                date[d] = ByteUtils.bytes2Int(tempBytes)
            }
            val decimalFormat = DecimalFormat("00")
            // The year byte is an offset from 2000, so a byte of n becomes 2000 + n; the "00"
            // pattern pads the other fields, turning a month of 3 into 03.
            val time = date[0] + 2000 //年
            val dateStr = (time.toString() + "-" + decimalFormat.format(date[1].toLong()) + "-"
                    + decimalFormat.format(date[2].toLong()) + " " + decimalFormat.format(date[3].toLong()) + ":"
                    + decimalFormat.format(date[4].toLong()) + ":" + decimalFormat.format(date[5].toLong()))
            // 点表id
            val pointId =
                ByteUtils.bytes2Int(byteArrayOf(itemBytes[6], itemBytes[7]))
            // 获取当前点位
            val protocolRecordPoint =
                ProtocolUtil.getProtocolRecordPointFromCode(
                    recordCountBean.type,
                    recordCountBean.screenType,
                    pointId
                )
            // Points not found for this device and screen type use the point id as their label and
            // show the raw value both as text and as a number.
            if (protocolRecordPoint == null) {
                val dataBytes = byteArrayOf(
                    itemBytes[8],
                    itemBytes[9], itemBytes[10], itemBytes[11]
                )
                val intContent = ByteUtils.bytes2Int(dataBytes)
                val recordBean = RecordBean(
                    pointId,
                    dateStr,
                    pointId.toString(),
                    intContent.toString(),
                    intContent
                )
                records.add(recordBean)
                continue
            }
            var content: String
            content = ""
            var intContent = 0
            val regType = protocolRecordPoint.regType
            // Boolean and status points are shown only through selections, keyed by the decimal
            // text of the raw value; a missing map or key leaves the content empty while
            // intContent still holds the number.
            if (regType == RegType.TYPE_BOOL || regType == RegType.TYPE_STATUS) {
                val dataBytes = byteArrayOf(
                    itemBytes[8],
                    itemBytes[9], itemBytes[10], itemBytes[11]
                )
                intContent = ByteUtils.bytes2Int(dataBytes)
                val seletions = protocolRecordPoint.selections
                if (seletions != null) {
                    content = seletions["" + intContent] ?: ""
                }
            } else {
                val dataBytes = byteArrayOf(
                    itemBytes[8],
                    itemBytes[9], itemBytes[10], itemBytes[11]
                )
                intContent = if (protocolRecordPoint.regType == RegType.TYPE_UNSIGN_16) {
                    ByteUtils.bytes2SignedInt(dataBytes)
                } else {
                    ByteUtils.bytes2Int(dataBytes)
                }

                if (PointUIType.USERLOGER_SYSTEM_TIME == protocolRecordPoint.userDefined2) {
                    // The value is epoch seconds and is converted to milliseconds for display.
                    content = TimeUtils.millis2String(intContent.toLong() * 1000L)
                } else {
                    // A positive ratio scales the raw value, but with a ratio of exactly 1.0 a
                    // matching selection label is shown instead of the number.
                    if (protocolRecordPoint.ratio > 0) {
                        val selections = protocolRecordPoint.selections
                        if (protocolRecordPoint.ratio == 1.0 && selections != null && selections.containsKey(
                                "" + intContent
                            )
                        ) {
                            content = selections["" + intContent] ?: ""
                        } else {
                            val tempcontent = intContent * protocolRecordPoint.ratio
                            var fusnatl: String
                            // The decimals follow the ratio: raw 235 with ratio 0.1 gives 23.5,
                            // shown as "23.5", a space and the unit; a ratio outside the four
                            // listed values, such as 0.5, falls back to two decimals.
                            fusnatl =
                                if (protocolRecordPoint.ratio == 1.0) {
                                    "%.0f"
                                } else if (protocolRecordPoint.ratio == 0.1) {
                                    "%.1f"
                                } else if (protocolRecordPoint.ratio == 0.01) {
                                    "%.2f"
                                } else if (protocolRecordPoint.ratio == 0.001) {
                                    "%.3f"
                                } else {
                                    "%.2f"
                                }
                            content =
                                String.format(Locale.ENGLISH, fusnatl, tempcontent)
                                    .toString() + " " + protocolRecordPoint.unit
                        }
                    } else {
                        // A ratio of zero or below leaves the raw integer unscaled.
                        content = intContent.toString() + " " + protocolRecordPoint.unit
                    }
                }
            }
            // A missing remark becomes an empty label rather than null.
            val remark = protocolRecordPoint.remark ?: ""
            val recordBean =
                RecordBean(pointId, dateStr, remark, content, intContent)
            records.add(recordBean)
        }
    }

}

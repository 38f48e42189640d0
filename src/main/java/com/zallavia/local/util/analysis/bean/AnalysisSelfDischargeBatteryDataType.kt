/*
 * Decodes the first self-discharge curve packet. A four-byte header gives the battery group count
 * and the start year, and each following pair of bytes becomes one monthly reading. Months start
 * in January of the start year and roll into the next year after December. Each raw reading is
 * scaled by getRadio and rounded by dealData into a decimal string. The finished
 * SelfDischargeCurveBatteryData is placed on the result, which is marked successful.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.ui.selfdischargecurve.bean.BattterTimeData
import com.zallavia.local.ui.selfdischargecurve.bean.SelfDischargeCurveBatteryData
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 电池自放电电池第一组次数据格式
 */
class AnalysisSelfDischargeBatteryDataType(requestData: String?, resultData: String?, listener:AnalysisListener?):
IAnalysis(requestData, resultData, listener){
    override fun customAnalysis(result: AnalysisResultBean) {
        val dataBean = SelfDischargeCurveBatteryData()

        val battery1Byte = ByteArray(2)
        val year1Byte = ByteArray(2)
        System.arraycopy(result.dataBytes, 0, battery1Byte, 0, 2)
        System.arraycopy(result.dataBytes,2, year1Byte,0,2)

        val batteryCountValue = ByteUtils.bytes2Int(battery1Byte)
        var yearValue = ByteUtils.bytes2Int(year1Byte)

        dataBean.batteryGroudCount = batteryCountValue
        dataBean.startYear = yearValue

        // Readings begin after the four header bytes. An odd trailing byte is dropped, because
        // length counts whole pairs only.
        val data = ByteUtils.subArray(result.dataBytes, 4)
        val length = data.size / 2
        val battterTimes = mutableListOf<BattterTimeData>()

        // Example: a start year of 2023 with 14 readings gives January to December 2023, then
        // January and February 2024.
        var month = 1
        for (index in 0..(length -1)){
            val pData = ByteUtils.subArray(data, index * 2)
            val value = ByteArray(2)
            System.arraycopy(pData, 0,value,0,2)
            var int = ByteUtils.bytes2Int(value)
            battterTimes.add(BattterTimeData().apply {
                this.data = dealData(int)
                this.year = yearValue
                this.month = month
            })
            month++
            if(month > 12){
                yearValue++
                month -= 12
            }
        }

        dataBean.battterTimes = battterTimes
        result.data = dataBean
        result.success = true
    }
    private fun dealData(data: Int, ): String {
        // The ratio picks the number of decimal places, from 0 for 1.0 up to 6 for 0.000001. Any
        // other ratio gets 2.
        return when (getRadio()) {
            1.0 -> {
                0
            }
            0.1 -> {
                1
            }
            0.01 -> {
                2
            }
            0.001 -> {
                3
            }
            0.0001 -> {
                4
            }
            0.00001 -> {
                5
            }
            0.000001 -> {
                6
            }
            else -> {
                2
            }
        }.let {
            // A BigDecimal built from a double carries binary error, so rounding to the chosen
            // scale is what turns raw 1234 with ratio 0.01 into "12.34". toPlainString keeps
            // exponent notation out.
            return@let BigDecimal(data).multiply(BigDecimal(getRadio())).setScale(it, RoundingMode.HALF_UP).toPlainString()
        }
    }
    /**
     * Falls back to 1.0 when the self-discharge curve has no history points or the looked-up point
     * gives no ratio.
     */
    fun getRadio(): Double{
        val protocolHistoryPoints = ProtocolUtil.getProtocolHistoryPoints(PointUIType.MODULE_SELF_DISCHARGE_CURVE)
        if(protocolHistoryPoints.isEmpty()){
            return 1.0
        }
        return protocolHistoryPoints.sortedBy {
            it.addr
        }.toMutableList().run { 
            var addr = this[0].addr + 2
            // 用addr去匹配，addr + 2正好对应当前的地址
            return@run ProtocolUtil.getProtocolPoints(addr.toDouble(), ignoreFuncode = true)?.ratio ?: 1.0
        }
    }
}

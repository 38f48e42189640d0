/*
 * Decodes the later self-discharge curve packets, which have no header, so every pair of bytes is
 * a monthly reading. The date series continues from startBattterTimeData, and the first reading
 * here falls one month after it. Readings are scaled and rounded the same way as in the
 * first-packet parser, through dealData and getRadio. The list is put on the result, which is
 * marked successful.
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
 * 第二组至最后一组次数据格式
 */
class AnalysisSelfDischargeBatteryNextDataType(
        val startBattterTimeData: BattterTimeData, requestData: String?, resultData: String?,
        listener: AnalysisListener?):IAnalysis(requestData, resultData, listener){
    override fun customAnalysis(result: AnalysisResultBean) {

        val dataBean = SelfDischargeCurveBatteryData()

        // dataBytes must be non-null here, because the !! throws otherwise. Every byte is payload.
        val data = result.dataBytes!!
        val length = data.size / 2
        val battterTimes = mutableListOf<BattterTimeData>()

        // A null year starts the series at year 0, and a null month starts it at January.
        var yearValue = startBattterTimeData.year ?: 0
        // Example: a start of December 2023 gives month 13, which rolls over, so the first reading
        // is January 2024.
        var month = (startBattterTimeData.month ?: 0) + 1
        if (month > 12){
            yearValue++
            month -= 12
        }
        // An odd trailing byte is ignored, because length counts whole pairs only.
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
        // The scale table matches the first-packet parser: 0.001 gives three places, and an
        // unlisted ratio gives two.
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
            // Rounding with HALF_UP at the chosen scale hides the binary error of
            // BigDecimal(double). For example, raw 250 with ratio 0.1 prints as "25.0".
            return@let BigDecimal(data).multiply(BigDecimal(getRadio())).setScale(it, RoundingMode.HALF_UP).toPlainString()
        }
    }

    fun getRadio(): Double{
        val protocolHistoryPoints = ProtocolUtil.getProtocolHistoryPoints(PointUIType.MODULE_SELF_DISCHARGE_CURVE)
        // With no history points, the lookup below is skipped, and readings come out at scale 0 as
        // whole numbers.
        if(protocolHistoryPoints.isEmpty()){
            return 1.0
        }
        return protocolHistoryPoints.sortedBy {
            it.addr
        }.toMutableList().run {
            // 用addr去匹配，addr + 2正好对应当前的地址
            var addr = this[0].addr + 2
            // The list is non-empty here, so this[0] is the lowest address. A missing point or
            // ratio falls back to 1.0.
            return@run ProtocolUtil.getProtocolPoints(addr.toDouble(), ignoreFuncode = true)?.ratio ?: 1.0
        }
    }
}

/*
 * Parses a monthly electricity reply into an ElectricInfoBean. The reply holds an optional
 * two-byte designated index, a two-byte year and a two-byte month, followed by register values.
 * Each value's register address is blockPoint.addr plus its word offset in the reply. ProtocolUtil
 * looks up the protocol point at that address, and that point decides how many bytes are read and
 * how they are decoded. The decoded points, the year, the month and the index are packed into the
 * bean, which becomes the result's data.
 */
package com.zallavia.local.util.analysis.bean

import android.text.TextUtils
import com.zallavia.local.ui.electricinfo.bean.ElectricInfoBean
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import com.zallavia.local.util.protocol.analysis.bean.YCPointBean
import timber.log.Timber

/**
 * 月电量解析
 *
 */
class AnalysisElectricMonthType(val blockPoint: BlockPointBean,
                                requestData: String?,
                                resultData: String?,
                                listener: AnalysisListener) : IAnalysis(requestData, resultData,listener) {

    /**
     * A reply shorter than its header (4 or 6 bytes) makes System.arraycopy throw before any value
     * is read.
     */
    override fun customAnalysis(data: AnalysisResultBean) {

        val designatedPoints = ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.ELECTRICITY_TYPE)
        // The designated index is present only when the electricity-type points carry a non-empty
        // user-defined1 value, and its presence shifts every later offset by 2 bytes.
        val isDesignatedPoints = !TextUtils.isEmpty(ProtocolUtil.getUserDefined1FromPoints(designatedPoints))

        var designatedType = if (isDesignatedPoints) 2 else 0

        // 指定点位 数据
        val designatedPointsByte = ByteArray(2)
        // 年份
        val year = ByteArray(2)
        // 月份
        val month = ByteArray(2)

        if (isDesignatedPoints) {
            System.arraycopy(data.dataBytes, 0, designatedPointsByte, 0, 2)
        }
        // Without the index, year is bytes 0–1 and month is bytes 2–3; with it, they move to 2–3
        // and 4–5.
        System.arraycopy(data.dataBytes, 0 + designatedType, year, 0, 2)
        System.arraycopy(data.dataBytes, 2 + designatedType, month, 0, 2)

        val yearValue: Int = ByteUtils.bytes2Int(year)
        val monthValue: Int = ByteUtils.bytes2Int(month)
        val designatedValue: Int = if (isDesignatedPoints) {
            ByteUtils.bytes2Int(designatedPointsByte)
        } else {
            -1
        }

        // 遥测点值
        val dataBytes = ByteUtils.subArray(data.dataBytes!!,4 + designatedType)
        val pointBeanList = ArrayList<PointBean>()

        var index = 0

        // Word offset of the first value: 2 without the index and 3 with it, so with
        // blockPoint.addr 100 the first lookup is at address 102 or 103.
        var designatedAddr = (4 + designatedType)/2

        // Each pass consumes at least 2 bytes, so the loop ends once index reaches the size of the
        // value bytes.
        while (index < dataBytes.size) {
            val addr = blockPoint.addr + designatedAddr
            val tmpAddr = addr.toDouble()
            val points = ProtocolUtil.getProtocolPointsByFuncode(tmpAddr, blockPoint.funcode, blockPoint.module)
            // An address with no protocol point consumes one register (2 bytes) and adds nothing
            // to the list.
            if (points.isEmpty()) {
                Timber.tag("Electric_Data").d(":月数据: 没找到点位："+tmpAddr)
                designatedAddr += 1
                index+=2
                continue
            }

            // Only the first point found at an address is used.
            var pointBean = points[0]
            // Stays 0 for a non-YC point or an unhandled reg type; such a point is then passed
            // over by one register.
            var desLength = 0

            if (pointBean.regType == RegType.TYPE_STRING) {
                if (pointBean is YCPointBean) {
                    val regLength = pointBean.regParamLength
                    desLength = regLength

                    // A string takes regParamLength bytes, and the address then moves by
                    // regParamLength/2 registers, so a 10-byte string moves it by 5. Inside this
                    // block, data names the decoded string, not the method parameter.
                    val copy = ByteArray(regLength)
                    val tmpLength = if (regLength > dataBytes.size - index) {
                        dataBytes.size - index
                    }else {
                        regLength
                    }
                    System.arraycopy(dataBytes, index, copy, 0, tmpLength)
                    val data = ByteUtils.bytes2String(copy).trim()
                    pointBean.value = data
                }
            } else if (pointBean.regType == RegType.TYPE_UNSIGN_32) {
                if (pointBean is YCPointBean) {
                    desLength = 4
                    val copy = ByteArray(4)
                    // This bound checks what remains after index, so a value near the end is
                    // copied only as far as the data goes.
                    val tmpLength = if (4 > dataBytes.size - index) {
                        dataBytes.size - index
                    } else {
                        4
                    }
                    // With only 2 bytes left, copy holds those 2 bytes followed by two zero bytes,
                    // and bytes2Long decodes that padded buffer.
                    System.arraycopy(dataBytes, index, copy, 0, tmpLength)
                    val value: Long = ByteUtils.bytes2Long(copy)
                    pointBean.value = value.toString()
                }
            } else if (pointBean.regType == RegType.TYPE_SIGNED_32) {
                if (pointBean is YCPointBean) {
                    pointBean = pointBean
                    desLength = 4
                    val copy = ByteArray(4)
                    val tmpLength = if (4 > dataBytes.size - index) {
                        dataBytes.size - index
                    } else {
                        4
                    }
                    System.arraycopy(dataBytes, index, copy, 0, tmpLength)
                    val value: Long = ByteUtils.bytes2SignedLong(copy)
                    pointBean.value = value.toString()
                }
            } else if (pointBean.regType == RegType.TYPE_SIGNED_16) {
                if (pointBean is YCPointBean) {
                    desLength = 2
                    val copy = ByteArray(2)
                    val tmpLength = if (2 > dataBytes.size) {
                        dataBytes.size
                    } else {
                        2
                    }
                    System.arraycopy(dataBytes, index, copy, 0, tmpLength)
                    val value: Int = ByteUtils.bytes2SignedInt(copy)
                    pointBean.value = value.toString()
                }
            } else if (pointBean.regType == RegType.TYPE_UNSIGN_16) {
                if (pointBean is YCPointBean) {
                    desLength = 2
                    val copy = ByteArray(2)
                    val tmpLength = if (2 > dataBytes.size) dataBytes.size else 2
                    System.arraycopy(dataBytes, index, copy, 0, tmpLength)
                    val value: Int = ByteUtils.bytes2Int(copy)
                    pointBean.value = value.toString()
                }
            }

            //自定义数据之外的点位增加到点位数组里
            pointBeanList.add(pointBean)

            // A point whose type was not decoded is still in the list, keeping whatever value it
            // already had, and it takes one register, just like an unknown address.
            if (desLength == 0) {
                desLength = 2
            }
            // 记录地址
            designatedAddr += (desLength/2)
            // 信号值按照两位记录 即一个地址
            index += desLength
        }

        val electricityMonthBean = ElectricInfoBean()
        electricityMonthBean.apply {
            this.year = yearValue.toString()
            this.month = monthValue.toString()
            // Only a positive index sets currentElectricityIndex, so an index of 0 and the -1 used
            // when there is no index both leave it unset.
            if (designatedValue > 0) {
                this.currentElectricityIndex = designatedValue.toString()
            }
            this.values = pointBeanList
        }

        data.data = electricityMonthBean
    }
}

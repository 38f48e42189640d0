/*
 * Parses a yearly electricity reply into an ElectricInfoBean, where an optional two-byte
 * designated index and a two-byte year come before the register values. Each value's register
 * address is blockPoint.addr plus its word offset in the reply, and the protocol point found there
 * decides the value's length and decoding. Parsing stops at the first value that would run past
 * the end of the reply. Points whose type is not decoded are left out, so the list holds only
 * decoded values. The bean, holding the year, the list and any positive index, becomes the
 * result's data.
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
 * 年电量解析
 *
 */
class AnalysisElectricYearType(val blockPoint: BlockPointBean,
                                requestData: String?,
                                resultData: String?,
                               listener: AnalysisListener) :IAnalysis(requestData, resultData,listener) {
    /**
     * A reply shorter than its header (2 or 4 bytes) makes System.arraycopy throw before any value
     * is read.
     */
    override fun customAnalysis(bean: AnalysisResultBean) {

        val designatedPoints = ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.ELECTRICITY_TYPE)
        // The index exists only when the electricity-type points carry a non-empty user-defined1
        // value. It moves the year from bytes 0–1 to bytes 2–3 and moves the start of the values
        // by 2 bytes.
        val isDesignatedPoints = !TextUtils.isEmpty(ProtocolUtil.getUserDefined1FromPoints(designatedPoints))

        var designatedType = if (isDesignatedPoints) 2 else 0

        // 指定点位 数据
        val designatedPointsByte = ByteArray(2)
        // 年份
        val year = ByteArray(2)

        if (isDesignatedPoints) {
            System.arraycopy(bean.dataBytes, 0, designatedPointsByte, 0, 2)
        }
        System.arraycopy(bean.dataBytes, 0 + designatedType, year, 0, 2)

        val yearValue: Int = ByteUtils.bytes2Int(year)
        val designatedValue: Int = if (isDesignatedPoints) {
            ByteUtils.bytes2Int(designatedPointsByte)
        } else {
            -1
        }

        // 遥测点值
        val dataBytes = ByteUtils.subArray(bean.dataBytes!!,2 + designatedType)
        val pointBeanList = ArrayList<PointBean>()

        var index = 0

        // Word offset of the first value: 1 without the index and 2 with it, so with
        // blockPoint.addr 200 the first lookup is at address 201 or 202.
        var designatedAddr = (2 + designatedType)/2

        while (index < dataBytes.size) {
            val addr = blockPoint.addr + designatedAddr
            val tmpAddr = addr.toDouble()
            val points = ProtocolUtil.getProtocolPointsByFuncode(tmpAddr, blockPoint.funcode, blockPoint.module)
            // An address with no point skips one register (2 bytes) and adds nothing.
            if (points.isEmpty()) {
                Timber.tag("Electric_Data").d(":年数据: 没找到点位："+tmpAddr)
                designatedAddr += 1
                index+=2
                continue
            }

            var pointBean = points[0]
            // Stays 0 for a non-YC point or an unhandled reg type; such a point is skipped by one
            // register.
            var desLength = 0

            if (pointBean.regType == RegType.TYPE_STRING) {
                if (pointBean is YCPointBean) {
                    val regLength = pointBean.regParamLength
                    desLength = regLength
                    // A string that would end past the data stops the whole loop, leaving this
                    // point and every later address out of the list. For example, with 10 data
                    // bytes, index 4 and regParamLength 8, the sum 12 exceeds 10 and parsing ends.
                    if (index + regLength > dataBytes.size) {
                        // 越界了 直接break
                        break
                    }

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
                    // The same stop applies to 32-bit values: with index 8 and 10 data bytes, 8+4
                    // exceeds 10, so the 2 leftover bytes are never read.
                    if (index + desLength > dataBytes.size) {
                        // 越界了 直接break
                        break
                    }
                    val copy = ByteArray(4)
                    // The check above guarantees at least 4 bytes from index, so this copy takes 4
                    // bytes here.
                    val tmpLength = if (4 > dataBytes.size) {
                        dataBytes.size
                    } else {
                        4
                    }
                    System.arraycopy(dataBytes, index, copy, 0, tmpLength)
                    val value: Long = ByteUtils.bytes2Long(copy)
                    pointBean.value = value.toString()
                }
            } else if (pointBean.regType == RegType.TYPE_SIGNED_32) {
                if (pointBean is YCPointBean) {
                    pointBean = pointBean
                    desLength = 4
                    if (index + desLength > dataBytes.size) {
                        // 越界了 直接break
                        break
                    }
                    val copy = ByteArray(4)
                    val tmpLength = if (4 > dataBytes.size) {
                        dataBytes.size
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
                    // A 16-bit value needs 2 bytes from index, so a single trailing byte ends the
                    // loop.
                    if (index + desLength > dataBytes.size) {
                        // 越界了 直接break
                        break
                    }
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
                    if (index + desLength > dataBytes.size) {
                        // 越界了 直接break
                        break
                    }
                    val copy = ByteArray(2)
                    val tmpLength = if (2 > dataBytes.size) dataBytes.size else 2
                    System.arraycopy(dataBytes, index, copy, 0, tmpLength)
                    val value: Int = ByteUtils.bytes2Int(copy)
                    pointBean.value = value.toString()
                }
            }

            // Unlike the month parser, such a point is not added to the list. A string point whose
            // regParamLength is 0 also ends up here.
            if (desLength == 0) {
                designatedAddr += 1
                index += 2
                continue
            }

            //自定义数据之外的点位增加到点位数组里
            pointBeanList.add(pointBean)

            // 记录地址
            designatedAddr += (desLength/2)
            // 信号值按照两位记录 即一个地址
            index += desLength
        }

        val electricityMonthBean = ElectricInfoBean()
        electricityMonthBean.apply {
            this.year = yearValue.toString()
            // Only a positive index sets currentElectricityIndex; 0 and the -1 used when there is
            // no index leave it unset.
            if (designatedValue > 0) {
                this.currentElectricityIndex = designatedValue.toString()
            }
            this.values = pointBeanList
        }

        bean.data = electricityMonthBean
    }
}

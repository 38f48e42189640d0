/*
 * Parses the data part of one block read of protocol points and fills each matching point's value.
 * customAnalysis checks the response, logs the raw request and response, then picks a decoder by
 * the block's function code. Codes 0x01 and 0x02 are decoded one bit per point. Other codes are
 * decoded register by register, through per-type helpers that look up points via ProtocolUtil, set
 * their value, log them and add them to points. Every helper reads the bytes through resultBean,
 * so customAnalysis must assign it before any helper runs.
 */
package com.zallavia.local.util.analysis.bean

import com.hjq.base.util.NumberUtil
import com.zallavia.local.ui.locallog.bean.LocalLogBean
import com.zallavia.local.ui.locallog.bean.LocalType
import com.zallavia.local.ui.locallog.util.SaveLogUtil
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointType
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean

import java.text.DecimalFormat

import timber.log.Timber

/**
 * 分块读取协议点位后的数据解析
 */
class AnalysisBlock(val blockPointBean: BlockPointBean, requestData: String?, resultData: String?, listener: AnalysisListener?): IAnalysis(requestData, resultData, listener) {

    /**
     * Set only in customAnalysis after the address check; every decoder reads dataBytes through
     * it, so calling a decoder earlier throws the lateinit error.
     */
    lateinit var resultBean: AnalysisResultBean

    /**
     * Collects every decoded point, including the child points produced by status and bool
     * registers; customAnalysis hands this same list to bean.data.
     */
    var points = arrayListOf<PointBean>()

    /**
     * Empty or missing data and responses from another device address return early, leave
     * bean.data untouched and skip the loop log.
     */
    override fun customAnalysis(bean: AnalysisResultBean) {
        if (null == bean.dataBytes || bean.dataBytes!!.isEmpty()) {
            return
        }

        if (DeviceUtil.getAddress() != bean.address){
            Timber.tag("分析数据").d("采集数据异常\n设备地址:${DeviceUtil.getAddress()};采集地址${bean.address}\n请求数据:${requestData}\n响应数据:${resultData}")
            return
        }

        resultBean = bean
        saveLog()

        // Any function code other than 0x01 or 0x02 goes to the register decoder, not only 0x03
        // and 0x04.
        if (0x01 == blockPointBean.funcode || 0x02 == blockPointBean.funcode) { //01 02 功能码
            analysisFunCode1And2(blockPointBean.funcode)
        } else { //03.04 功能码
            analysisFunCode3And4(blockPointBean.funcode)
        }

        bean.data = points
    }

    /**
     * Treats each response byte as eight consecutive bit points starting at blockPointBean.addr,
     * and stops once regCount bits have been consumed, even if bytes remain.
     */
    private fun analysisFunCode1And2(funCode: Int) {
        val addr = blockPointBean.addr
        val regCount = blockPointBean.regCount
        val length = resultBean.dataBytes!!.size
        var count = 0
        // Example: with addr 100, bit j=3 of byte i=1 maps to address 100 + 8 + 3 = 111.
        for (i in 0 until length) {
            val data = ByteArray(1)
            if (i< resultBean.dataBytes!!.size) {
                System.arraycopy(resultBean.dataBytes, i, data, 0, data.size)
                // bits is indexed 0..7 below, so its ordering decides which bit feeds which
                // address.
                val bits = ByteUtils.bytes2Inv(data[0])
                
                for (j in 0..7) {
                    // count grows for every bit, with or without a matching point, so regCount
                    // limits bits read, not points found.
                    if (count >=regCount) { //超过点位数间度停止解析
                        return
                    }
                    val realAddress = addr + i*8 + j
                    // Several protocol points may share one address; each gets the same bit value.
                    val bools = ProtocolUtil.getProtocolPointsByFuncode(realAddress.toDouble(), funCode, blockPointBean.module)
                    for (pointBean in bools) {
                        Timber.tag("Test").d("找到点位：$realAddress,${pointBean.title}：${pointBean.address}:${pointBean.value}")

                        savePointLog("找到点位：$realAddress,${pointBean.title}：${pointBean.address}:${pointBean.value}")

                        val value = bits[j].toString()
                        pointBean.value = value
                        Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:$value")
                        savePointLog("${pointBean.title}：${pointBean.address}:$value")

                        points.add(pointBean)
                    }
                    count++
                }
            }
        }
    }

    /**
     * Walks the data two bytes per register, mapping byteIndex to register address addr +
     * byteIndex / 2, and advances by the byte size the first decoded point at that address
     * reports.
     */
    private fun analysisFunCode3And4(funCode: Int) {
        var byteIndex = 0
        val addr = blockPointBean.addr

        //解析数据
        while (byteIndex < resultBean.dataBytes!!.size) {
            var byteCount = 0 //取首个非0的解析字节数作为步长
            // Example: addr 40 and byteIndex 6 look up register 43.
            val pointList = ProtocolUtil.getProtocolPointsByFuncode((addr + byteIndex / 2).toDouble(), funCode, blockPointBean.module)
            // No point at this register: skip exactly one register (2 bytes).
            if (pointList.isEmpty()) {
                byteIndex += 2
                continue
            }

            // All points at the address are decoded from the same byteIndex; only the first
            // non-zero size sets the step, so a later point with a wider type does not widen it.
            for (pointBean in pointList) {
                when (pointBean.type) {
                    PointType.YC -> { //遥测
                        val size = analysisYCValue(pointBean, byteIndex)
                        if (byteCount == 0) {
                            byteCount = size
                        }
                    }
                    PointType.YX -> { //遥信
                        val size = analysisYXValue(pointBean, byteIndex)
                        if (byteCount == 0) {
                            byteCount = size
                        }
                    }
                    PointType.YK -> { //遥控
                        val size = analysisYKValue(pointBean, byteIndex)
                        if (byteCount == 0) {
                            byteCount = size
                        }
                    }
                    PointType.YkBlock -> { //遥控块（由多个遥控点组成的）
                        val size = analysisYKBlockValue((pointBean as YKBlockBean), byteIndex)
                        if (byteCount == 0) {
                            byteCount = size
                        }
                    }
                    else -> {}
                }
            }
            // If every point here falls into the else branch, byteCount stays 0 and byteIndex is
            // not advanced.
            byteIndex += byteCount
        }
    }

    /**
     * 解析YK块的值
     * @return Int 对应的字节数
     */
    private fun analysisYKBlockValue(pointBean: YKBlockBean, byteIndex: Int): Int {
        var byteCount = 2
        if (null != pointBean.pointList && pointBean.pointList!!.isNotEmpty()) {
            // Children are decoded back to back: each starts where the previous one ended, and the
            // block's size is the sum of theirs.
            var index = byteIndex
            byteCount = 0
            for (ykBean in pointBean.pointList!!) {
                val size = analysisYKValue(ykBean, index)
                byteCount += size
                index += size
            }
            var oriValue = ""
            // Date-time blocks are read positionally: children 0 to 5 are year, month, day, hour,
            // minute and second; further children are ignored.
            if (PointUIType.UI_TYPE_DATE_TIME == pointBean.showType) {
                // Example: child values 23, 5, 7, 9, 3, 0 with range "0-99" give "2023-05-07
                // 09:03:00".
                for ((count, bean) in pointBean.pointList!!.withIndex()) {
                    val format = DecimalFormat("00")
                    when (count) {
                        0 -> {
                            var year = bean.value ?: ""
                            // Only a year whose range is exactly "0-99" and whose value is under
                            // 2000 is moved into the 2000s; other years are used as read.
                            if ("0-99" == bean.rangeData) {
                                if (NumberUtil.parseInt(year) < 2000) {
                                    year = (NumberUtil.parseInt(year) + 2000).toString()
                                }
                            }
                            oriValue += year
                        }
                        1 -> { oriValue = "$oriValue-${format.format(NumberUtil.parseInt(bean.value))}" }
                        2 -> { oriValue = "$oriValue-${format.format(NumberUtil.parseInt(bean.value))}" }
                        3 -> { oriValue = "$oriValue ${format.format(NumberUtil.parseInt(bean.value))}" }
                        4 -> { oriValue = "$oriValue:${format.format(NumberUtil.parseInt(bean.value))}" }
                        5 -> { oriValue = "$oriValue:${format.format(NumberUtil.parseInt(bean.value))}" }
                    }
                }
            } else {
                // Other show types concatenate the non-empty child values with no separator.
                for (bean in pointBean.pointList!!) {
                    if (null != bean.value && bean.value!!.isNotEmpty()) {
                        oriValue += bean.value
                    }
                }
            }

            pointBean.value = oriValue
        }
        return byteCount
    }

    /**
     * 解析YK的值
     * @return Int 对应字节数
     */
    private fun analysisYKValue(pointBean: PointBean, byteIndex: Int): Int {
        return when {
            RegType.TYPE_BOOL == pointBean.regType -> {
                analysisBoolValue(pointBean, byteIndex)
            }
            RegType.TYPE_UNSIGN_16 == pointBean.regType -> {
                analysisUnsign16Value(pointBean, byteIndex)
            }
            RegType.TYPE_STATUS == pointBean.regType -> {
                analysisStatusValue(pointBean, byteIndex)
            }
            RegType.TYPE_SIGNED_16 == pointBean.regType -> {
                analysisSign16Value(pointBean, byteIndex)
            }
            RegType.TYPE_UNSIGN_32 == pointBean.regType -> {
                analysisUnsign32Value(pointBean, byteIndex)
            }
            RegType.TYPE_SIGNED_32 == pointBean.regType -> {
                analysiSign32Value(pointBean, byteIndex)
            }
            RegType.TYPE_STRING == pointBean.regType -> {
                analysiStringValue(pointBean, byteIndex)
            }
            RegType.TYPE_FLOAT == pointBean.regType -> {
                analysisFloatValue(pointBean, byteIndex)
            }
            else -> 2
        }
    }

    /**
     * 解析YC的值
     * @return Int 对应字节数
     */
    private fun analysisYCValue(pointBean: PointBean, byteIndex: Int): Int {
        var bytenums = 2 //默认字节数为2
        when {
            RegType.TYPE_UNSIGN_16 == pointBean.regType -> {
                bytenums = analysisUnsign16Value(pointBean, byteIndex)
            }
            RegType.TYPE_SIGNED_16 == pointBean.regType -> {
                bytenums = analysisSign16Value(pointBean, byteIndex)
            }
            RegType.TYPE_UNSIGN_32 == pointBean.regType -> {
                bytenums = analysisUnsign32Value(pointBean, byteIndex)
            }
            RegType.TYPE_SIGNED_32 == pointBean.regType -> {
                bytenums = analysiSign32Value(pointBean, byteIndex)
            }
            RegType.TYPE_STRING == pointBean.regType -> {
                bytenums = analysiStringValue(pointBean, byteIndex)
            }
            RegType.TYPE_BOOL == pointBean.regType -> {
                bytenums = analysisBoolValue(pointBean, byteIndex)
            }
            RegType.TYPE_STATUS == pointBean.regType -> {
                bytenums = analysisStatusValue(pointBean , byteIndex)
            }
            RegType.TYPE_FLOAT == pointBean.regType -> {
                bytenums = analysisFloatValue(pointBean, byteIndex)
            }
        }
        return bytenums
    }

    /**
     * 解析YX的值
     * @return Int 对应字节数
     */
    private fun analysisYXValue(pointBean: PointBean, byteIndex: Int): Int {
        var bytenums = 2 //默认字节数为2
        when {
            RegType.TYPE_UNSIGN_16 == pointBean.regType -> {
                bytenums = analysisUnsign16Value(pointBean, byteIndex)
            }
            RegType.TYPE_SIGNED_16 == pointBean.regType -> {
                bytenums = analysisSign16Value(pointBean, byteIndex)
            }
            RegType.TYPE_UNSIGN_32 == pointBean.regType -> {
                bytenums = analysisUnsign32Value(pointBean, byteIndex)
            }
            RegType.TYPE_SIGNED_32 == pointBean.regType -> {
                bytenums = analysiSign32Value(pointBean, byteIndex)
            }
            RegType.TYPE_STRING == pointBean.regType -> {
                bytenums = analysiStringValue(pointBean, byteIndex)
            }
            RegType.TYPE_BOOL == pointBean.regType -> {
                bytenums = analysisBoolValue(pointBean, byteIndex)
            }
            RegType.TYPE_STATUS == pointBean.regType -> {
                bytenums = analysisStatusValue(pointBean, byteIndex)
            }
            RegType.TYPE_FLOAT == pointBean.regType -> {
                bytenums = analysisFloatValue(pointBean, byteIndex)
            }
        }
        return bytenums
    }

    /**
     * 私有方法——解析float值
     */
    private fun analysisFloatValue(pointBean: PointBean, index: Int): Int {
        val data = ByteArray(4)
        val count = if (4 > resultBean.dataBytes!!.size - index) {
            resultBean.dataBytes!!.size - index
        } else 4
        // No bytes left: the point is not added, but 4 is still reported so the caller's step
        // stays consistent.
        if (count <= 0) {
            return 4
        }
        System.arraycopy(resultBean.dataBytes, index, data, 0, count)
        val oriValue = ByteUtils.bytes2Float(data).toString()
        pointBean.value = oriValue
        Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:${pointBean.value}:oriValue:${oriValue}")

        savePointLog("${pointBean.title}：${pointBean.address}:${pointBean.value}:oriValue:${oriValue}")
        points.add(pointBean)
        return 4
    }

    /**
     * 私有方法——解析string值
     */
    private fun analysiStringValue(pointBean: PointBean, index: Int): Int {
        if (PointUIType.UI_TYPE_SWITCH == pointBean.uiType) { //开关量按int类型解析
            val data = ByteArray(2)
            val count = if (2 > resultBean.dataBytes!!.size - index) {
                resultBean.dataBytes!!.size - index
            } else {
                2
            }

            if (count <= 0) return 2

            System.arraycopy(resultBean.dataBytes, index, data, 0, count)

            val oriValue = ByteUtils.bytes2SignedInt(data).toString()
            pointBean.value = oriValue

            Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:${pointBean.value}")
            savePointLog("${pointBean.title}：${pointBean.address}:${pointBean.value}")
            points.add(pointBean)
            return 2
        }

        // Length comes from regParam written as two comma-separated parts, the first being the
        // byte count; example "20,0" reads 20 bytes and returns 20 as the step.
        pointBean.regParam?.let {
            if (it.contains(",")) {
                val list = it.split(",")
                if (2 == list.size) {
                    val bytes = NumberUtil.parseInt(list[0])
                    // A count that parses to zero or less is treated as one register and no value
                    // is set.
                    if (bytes <= 0) return 2
                    val data = ByteArray(bytes)
                    val count = if (bytes > resultBean.dataBytes!!.size - index) {
                        resultBean.dataBytes!!.size - index
                    } else bytes
                    // Past the end of data the declared length is still returned, so the walk
                    // skips the whole string.
                    if (count <= 0) return bytes

                    System.arraycopy(resultBean.dataBytes, index, data, 0, count)
                    var oriValue = ByteUtils.bytes2String(data).trim()
                    // The text decoded from a single zero byte; each occurrence of it is removed
                    // from the value below.
                    val trimType = ByteUtils.bytes2String(ByteArray(1)).trim()

                    //去除\0后显示
                    if (oriValue.contains(trimType)) {
                        oriValue = oriValue.replace(trimType, "")
                    }
                    pointBean.value = oriValue

                    // The log shows the declared length next to the number of bytes actually
                    // copied.
                    Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:${pointBean.value};长度=${list[0]}/$count;$data")
                    savePointLog("${pointBean.title}：${pointBean.address}:${pointBean.value};长度=${list[0]}/$count;$data")
                    points.add(pointBean)
                    return bytes
                }
            }
        }
        // Reached when regParam is null, has no comma or does not split into exactly two parts;
        // the point is neither set nor added.
        return 2
    }

    /**
     * 私有方法——解析signed int32 的值
     */
    private fun analysiSign32Value(pointBean: PointBean, index: Int): Int {
        val data = ByteArray(4)
        val count = if (4 > resultBean.dataBytes!!.size - index) {
            resultBean.dataBytes!!.size - index
        } else 4
        if (count <= 0) return 4

        System.arraycopy(resultBean.dataBytes, index, data, 0, count)
        pointBean.value = ByteUtils.bytes2SignedLong(data).toString()

        Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:${pointBean.value}")
        savePointLog("${pointBean.title}：${pointBean.address}:${pointBean.value}")

        points.add(pointBean)
        return 4
    }

    /**
     * 私有方法——解析unsign int32 的值
     */
    private fun analysisUnsign32Value(pointBean: PointBean, index: Int): Int {
        val data = ByteArray(4)
        val count = if (4 > resultBean.dataBytes!!.size - index) {
            resultBean.dataBytes!!.size - index
        } else 4
        if (count <= 0) return 4

        System.arraycopy(resultBean.dataBytes, index, data, 0, count)
        val oriValue = ByteUtils.bytes2Long(data).toString()
        if (PointUIType.UI_TYPE_IP == pointBean.uiType) {
            pointBean.value = ByteUtils.longStr2Desc(oriValue)
        } else {
            pointBean.value = oriValue
        }

        Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:${pointBean.value}")
        savePointLog("${pointBean.title}：${pointBean.address}:${pointBean.value}")

        points.add(pointBean)
        return 4
    }

    /**
     * 私有方法——解析signed int16 的值
     */
    private fun analysisSign16Value(pointBean: PointBean, index: Int): Int {
        try {
            val data = ByteArray(2)
            val count = if (2 > resultBean.dataBytes!!.size - index) {
                resultBean.dataBytes!!.size - index
            } else 2
            if (count <= 0) return 2

            System.arraycopy(resultBean.dataBytes, index, data, 0, count)
            pointBean.value = ByteUtils.bytes2SignedInt(data).toString()

            Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:${pointBean.value}")
            savePointLog("${pointBean.title}：${pointBean.address}:${pointBean.value}")

            points.add(pointBean)
        } catch (e: Exception) {
            Timber.tag("Test").d(e, "解析出现异常")
        }
        return 2
    }

    /**
     * 私有方法——解析unsign int16 的值
     */
    private fun analysisUnsign16Value(pointBean: PointBean, index: Int): Int {
        try {
            val data = ByteArray(2)
            val count = if (2 > resultBean.dataBytes!!.size - index) {
                resultBean.dataBytes!!.size - index
            } else 2
            if (count <= 0) return 2

            System.arraycopy(resultBean.dataBytes, index, data, 0, count)
            val oriValue = ByteUtils.bytes2Int(data).toString()
            if (PointUIType.UI_TYPE_IP == pointBean.uiType) {
                pointBean.value = ByteUtils.longStr2Desc(oriValue)
            } else {
                pointBean.value = oriValue
            }

            Timber.tag("Test").d("${pointBean.title}：${pointBean.address}:${pointBean.value}")
            savePointLog("${pointBean.title}：${pointBean.address}:${pointBean.value}")

            points.add(pointBean)
        } catch (e: Exception) {
            Timber.tag("Test").d(e, "解析出错")
        }

        return 2
    }

    /**
     * 解析状态类型的值，按位拆分到各子点位
     */
    private fun analysisStatusValue(pointBean: PointBean, index: Int): Int {
        val data = ByteArray(2)
        val count = if (2 > resultBean.dataBytes!!.size - index) {
            resultBean.dataBytes!!.size - index
        } else 2

        if (count <= 0) return 2
        System.arraycopy(resultBean.dataBytes, index, data, 0, count)
        val value = ByteUtils.bytes2Int(data)
        // Runs i from 0 to 16 inclusive, 17 lookups, each taking bit i of value as "0" or "1".
        for (i in 0..16) {
            for (pBean in ProtocolUtil.getProtocolPointsByFuncode(pointBean.address + i.toDouble() / 100, pointBean.funCode, blockPointBean.module)) {
                pBean.value = (value shr i and 1).toString()
                points.add(pBean)

                Timber.tag("Test").d("${pBean.title}：${pBean.address}:${pBean.value}")
                savePointLog("${pBean.title}：${pBean.address}:${pBean.value}")
            }
        }

        // Unlike the bool decoder, the status point itself is also added, after its bit
        // sub-points, with its own value unchanged.
        points.add(pointBean)

        return 2
    }

    /**
     * 返回Bool类型
     */
    private fun analysisBoolValue(pointBean: PointBean, index: Int): Int {
        val data = ByteArray(2)
        val count = if (2 > resultBean.dataBytes!!.size - index) {
            resultBean.dataBytes!!.size - index
        } else 2

        if (count <= 0) return 2

        System.arraycopy(resultBean.dataBytes, index, data, 0, count)
        val value = ByteUtils.bytes2Int(data)
        for (i in 0..16) {
            val realAddress = pointBean.address + i.toDouble() / 100
            for (pBean in ProtocolUtil.getProtocolPointsByFuncode(realAddress, pointBean.funCode, blockPointBean.module)) {
                // Logs the sub-point's value before it is overwritten, then again after.
                Timber.tag("Test").d("找到点位：$realAddress,${pBean.title}：${pBean.address}:${pBean.value}")
                savePointLog("找到点位：$realAddress,${pBean.title}：${pBean.address}:${pBean.value}")

                pBean.value = (value shr i and 1).toString()
                Timber.tag("Test").d("${pBean.title}：${pBean.address}:${pBean.value}")
                savePointLog("${pBean.title}：${pBean.address}:${pBean.value}")

                points.add(pBean)
            }
        }

        return 2
    }

    /**
     * Stores one loop log entry with the raw request and response; customAnalysis calls it only
     * once the address check passes.
     */
    private fun saveLog(){
        val bean = LocalLogBean()
        bean.time = System.currentTimeMillis()
        bean.type = LocalType.TYPE_LOOP_LOG
        bean.mode = ModelUtil.getModel()
        bean.data = "请求数据:${requestData}\n响应数据:${resultData}"
        SaveLogUtil.saveLocalLog(bean)
    }

    /**
     * Writes one point-log entry per call; the decoders call it for each value they set.
     */
    private fun savePointLog(data: String) {
        val bean = LocalLogBean()
        bean.time = System.currentTimeMillis()
        bean.type = LocalType.TYPE_POINT_LOG
        bean.mode = ModelUtil.getModel()
        bean.data = data
        SaveLogUtil.saveLocalLog(bean)
    }
}

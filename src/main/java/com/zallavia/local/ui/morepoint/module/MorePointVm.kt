/*
 * Backs a screen that edits one block of points: it shows the points, asks the service to monitor
 * them, checks typed values, and writes the whole block back in a single command. initData runs
 * first. It publishes the points and posts a temporary_queue event over EventBus. dealPointInfo
 * then fills in monitored values that are still empty. checkInput validates each edit by register
 * type, range and ratio. saveConfig packs every point into 16-bit register values and posts the
 * write on the control_queue. mAction carries UI actions such as the waiting dialog and adapter
 * refreshes, and points holds the list the UI shows.
 */
package com.zallavia.local.ui.morepoint.module

import android.text.TextUtils

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean

import java.math.BigDecimal
import java.math.BigInteger

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class MorePointVm : BaseVM() {

    /**
     * UI action channel: waiting dialog show/dismiss and NOTIFY_ADAPTER with the indexes of
     * changed rows.
     */
    val mAction = BaseLiveData<SettingAction>()

    /**
     * The list is new, but it holds the same bean objects as the block's pointList, so values
     * changed here are what saveConfig later reads.
     */
    val points = BaseLiveData<List<PointBean>>()

    /**
     * 隐藏弹窗
     */
    private fun dismissDialog() {
        mAction.value = SettingAction(SettingAction.ACTION_DISMISS_WAITING)
    }

    /**
     * 加载弹窗
     */
    private fun showDialog() {
        mAction.value = SettingAction(SettingAction.ACTION_SHOW_WAITING)
    }

    fun initData(blockPoint: YKBlockBean) {
        val mPoints = mutableListOf<PointBean>()
        blockPoint.pointList?.let { mPoints.addAll(it) }
        points.value = mPoints

        // Only points matching these two UI types are monitored; when none match, no event is
        // posted and values stay as loaded.
        val list = ProtocolUtil.getProtocolBlockPoints(
            PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YK, mPoints
        )
        if (list.isNotEmpty()) {
            // 切换到临时采集队列
            val eventBean = ServiceEventBean("temporary_queue")
            eventBean.data = list
            val serviceEventBean = ServiceEventBean(ModelUtil.getModel(), arrayOf(eventBean))
            EventBus.getDefault().post(serviceEventBean)
        }
    }

    fun dealPointInfo(updatePoints: List<PointBean>?) {
        // The matching runs on a cached background thread, and the changed indexes come back in
        // onSuccess to refresh the adapter.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<List<Int>>() {
            override fun doInBackground(): List<Int> {
                val changeIndexList = mutableListOf<Int>()
                points.value?.forEachIndexed { index, pointBean ->
                    updatePoints?.forEach { monitorPointBean ->
                        if (TextUtils.isEmpty(pointBean.value) && pointBean.address == monitorPointBean.address) {
                            pointBean.value = monitorPointBean.value
                            changeIndexList.add(index)
                        }
                    }
                }
                return changeIndexList
            }

            override fun onSuccess(result: List<Int>) {
                mAction.value = SettingAction(SettingAction.NOTIFY_ADAPTER, result)
            }

        })
    }

    /**
     * A switch is stored as the text "1" or "0"; a null bean is ignored.
     */
    fun dealSwitchInfo(ykPointBean: YKPointBean?, result: Boolean) {
        ykPointBean?.value = if (result) "1" else "0"
    }

    /**
     * 输入值检测
     */
    fun checkInput(ykPointBean: YKPointBean, content: String): String? {
        // Returns null when the input is acceptable; otherwise it returns the message to show.
        // String and numeric types are checked, and any other type passes unchecked.
        if (TextUtils.isEmpty(content)) {
            return StringUtils.getString(R.string.设置_值不能为空)
        }
        if (ykPointBean.regType == RegType.TYPE_STRING) {
            if (ykPointBean.getRegParamLength() < content.length) {
                return StringUtils.getString(R.string.设置_字符串最大长度) + ":" + ykPointBean.getRegParamLength()
            }
        } else if (ykPointBean.regType == RegType.TYPE_UNSIGN_8) {
            // The limit counts characters before the decimal point. Each signed limit is one
            // larger than its unsigned one, which leaves room for the '-' that is counted in
            // front.
            return checkFormat(ykPointBean, content, 3)
        } else if (ykPointBean.regType == RegType.TYPE_SIGNED_8) {
            return checkFormat(ykPointBean, content, 4)
        } else if (ykPointBean.regType == RegType.TYPE_UNSIGN_16) {
            return checkFormat(ykPointBean, content, 5)
        } else if (ykPointBean.regType == RegType.TYPE_SIGNED_16) {
            return checkFormat(ykPointBean, content, 6)
        } else if (ykPointBean.regType == RegType.TYPE_UNSIGN_32) {
            return checkFormat(ykPointBean, content, 10)
        } else if (ykPointBean.regType == RegType.TYPE_SIGNED_32) {
            return checkFormat(ykPointBean, content, 11)
        }
        return null
    }

    private fun checkFormat(
        ykPointBean: YKPointBean,
        content: String,
        limitSize: Int
    ): String? {
        // Accepts an optional leading minus, then digits with at most one decimal point, or a lone
        // "0"; letters, spaces and a second point fail and give the digits-only message.
        val doubleReg = "^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$"
        if (content.matches(Regex(doubleReg))) {
            val message = checkFormatRangeData(content, ykPointBean.rangeData)
            if (!TextUtils.isEmpty(message)) {
                return message
            }
            // The ratio decides how many decimals are allowed, e.g. 0.1 allows 1, so "12.34"
            // fails. Any ratio other than the four listed gives -1 and disables the decimal check.
            val accuracy: Int = when (ykPointBean.ratio) {
                1.0 -> 0
                0.1 -> 1
                0.01 -> 2
                0.001 -> 3
                else -> -1
            }
            // 值为0时，精度未限制
            if (NumberUtil.parseDouble(content) == 0.0) {
                return null
            }

            // Only text starting with "0" is reformatted through NumberUtil.parseDoubleScale
            // before counting; other text is counted as typed. For "-123", front is 4 because the
            // sign is included.
            val startContent = dealHeadZero(content)
            var front = startContent.length
            var after = -1
            if (startContent.contains(".")) {
                front = startContent.split(".")[0].length
                after = startContent.split(".")[1].length
            }
            if (accuracy >= 0 && after > accuracy) {
                return StringUtils.getString(R.string.设置_值精度) + ":" + NumberUtil.parseDoubleScale(
                    ykPointBean.ratio.toString(), 4, true
                )
            } else if (front > limitSize) {
                // Reached only when the decimals pass. For example, "1234" with limit 3 fails here
                // even if no range is set.
                return StringUtils.getString(R.string.设置_值范围) + ":" + ykPointBean.rangeData
            }
        } else {
            return StringUtils.getString(R.string.设置_只能输入数字)
        }
        return null
    }


    /**
     * Each point adds its registers in list order, so the block's order must match the register
     * order from address to address + regCount - 1.
     */
    fun saveConfig(blockPoint: YKBlockBean) {
        val contentValues = mutableListOf<Int>()
        blockPoint.pointList?.forEach {
            var eValue = it.value
            // Numeric edit values are turned into raw register integers by dividing by ratio and
            // rounding half-up. With ratio 0.1, "12.35" becomes 124. If parsing fails, the
            // original text is kept.
            if ((it.uiType == PointUIType.UI_TYPE_EDIT || it.uiType == PointUIType.UI_TYPE_NO_VALUE_WRITE) && it.regType != RegType.TYPE_STRING && it.regType != RegType.TYPE_FLOAT) {
                try {
                    eValue = BigDecimal(eValue).multiply(BigDecimal(1 / it.ratio))
                        .setScale(0, BigDecimal.ROUND_HALF_UP).toString()
                } catch (e: Exception) {
                    Timber.tag("Test").d(e, ";保存多个点位异常:")
                }
            }
            when (it.regType) {
                RegType.TYPE_STRING -> {
                    val hex = ByteUtils.str2HexStr(eValue ?: "")
                    // Two characters' hex tokens share one register, so the reserved register
                    // count is half the parameter length.
                    val regCount = it.getRegParamLength() / 2
                    var hexTo = hex.split(" ")
                    // When the hex token count exceeds the parameter length, str2HexStrStrict is
                    // used to build the tokens instead.
                    if (it.getRegParamLength() < hexTo.size) {
                        val hex2 = ByteUtils.str2HexStrStrict(eValue ?: "")
                        hexTo = hex2.split(" ")
                    }
                    // Tokens are paired into registers with the first token as the high byte.
                    // Tokens 41,42,43 give 0x4142 and then 0x4300, because an odd last token is
                    // padded with "00".
                    val hexToCount = if (hexTo.size % 2 != 0) (hexTo.size / 2 + 1) else hexTo.size / 2
                    for (i in 0 until hexToCount) {
                        if (i == hexToCount - 1 && hexTo.size % 2 != 0) {
                            val regValue = (hexTo[i * 2] + "00").toInt(16)
                            contentValues.add(regValue)
                        } else {
                            val regValue = "${hexTo[i * 2]}${hexTo[i * 2 + 1]}".toInt(16)
                            contentValues.add(regValue)
                        }
                    }
                    // Pads with zero registers up to regCount. When the text already fills or
                    // exceeds that, nothing is added.
                    for (i in 0 until (regCount - hexToCount)) {
                        val regValue = 0
                        contentValues.add(regValue)
                    }
                }
                RegType.TYPE_FLOAT -> {
                    val hex = ByteUtils.str2HexStr(eValue ?: "")
                    var hexTo = hex.split(" ")
                    if (it.getRegParamLength() < hexTo.size) {
                        val hex2 = ByteUtils.str2HexStrStrict(eValue ?: "")
                        hexTo = hex2.split(" ")
                    }
                    val hexToCount = if (hexTo.size % 2 != 0) (hexTo.size / 2 + 1) else hexTo.size / 2
                    for (i in 0 until hexToCount) {
                        if (i == hexToCount - 1 && hexTo.size % 2 != 0) {
                            val regValue = (hexTo[i * 2] + "00").toInt(16)
                            contentValues.add(regValue)
                        } else {
                            val regValue = "${hexTo[i * 2]}${hexTo[i * 2 + 1]}".toInt(16)
                            contentValues.add(regValue)
                        }
                    }
                    // Same packing as strings, but padded to a fixed two registers.
                    for (i in 0 until (2 - hexToCount)) {
                        val regValue = 0
                        contentValues.add(regValue)
                    }
                }
                RegType.TYPE_UNSIGN_16, RegType.TYPE_SIGNED_16 -> {
                    if (it.showType == PointUIType.UI_TYPE_IP) {
                        // An IP shown in a 16-bit register keeps only the low 16 bits of its
                        // numeric form; a null result falls back to "0".
                        val longString = ByteUtils.ip2LongString(eValue) ?: "0"
                        val value = BigInteger(longString).and(BigInteger("65535")).toInt()
                        contentValues.add(value)
                    } else {
                        // Non-IP 16-bit values come from getSelectIndexValue, not from the scaled
                        // eValue above.
                        val value = NumberUtil.parseInt(it.getSelectIndexValue())
                        contentValues.add(value)
                    }
                }
                RegType.TYPE_UNSIGN_32, RegType.TYPE_SIGNED_32 -> {
                    if (it.showType == PointUIType.UI_TYPE_IP) {
                        eValue = ByteUtils.ip2LongString(eValue)
                    }
                    val value = BigInteger(eValue ?: "0")
                    // Split into a high and a low register. 70000 gives 1 and 4464; because the
                    // shift keeps the sign, -1 gives 65535 and 65535.
                    val halfRegValue = value.shiftRight(16).and(BigInteger("65535")).toInt()
                    contentValues.add(halfRegValue)
                    val lowRegValue = value.and(BigInteger("65535")).toInt()
                    contentValues.add(lowRegValue)
                }
                else -> {

                }
            }
        }
        // The end address is inclusive, so the last register is address + regCount - 1.
        var instruct =
            Instruct.newWriteCmd(DeviceUtil.getAddress(),
                blockPoint.address,
                blockPoint.address + blockPoint.regCount - 1, contentValues.toIntArray())
        // A block whose userDefined2 equals INNER_FUNC is written with the inner write command
        // instead of the normal one.
        if (PointUIType.INNER_FUNC == blockPoint.userDefined2) {
            instruct =
                Instruct.newInnerWriteCmd(DeviceUtil.getAddress(),
                    blockPoint.address,
                    blockPoint.address + blockPoint.regCount - 1,
                    contentValues.toIntArray())
        }
        Timber.tag("MorePoint").d("设置：" + instruct)
        sendSettingData(instruct)

    }

    /**
     * Shows the waiting dialog before posting the command as a control_queue event, tagged with
     * the current model.
     */
    private fun sendSettingData(data: String) {
        showDialog()
        val eventBean = ServiceEventBean("control_queue")
        eventBean.data = data
        val serviceEventBean = ServiceEventBean(ModelUtil.getModel(), arrayOf(eventBean))
        EventBus.getDefault().post(serviceEventBean)
    }

    private fun checkFormatRangeData(content: String, rangeData: String?): String? {
        // A full-width comma is treated like an ASCII comma, so both can separate alternative
        // ranges.
        val rangeTemp = rangeData?.replace("，", ",")
        if (rangeTemp?.contains(",") == true) {
            // Each comma-separated part is checked on its own. As soon as one part accepts the
            // value it passes; if every part rejects it, the raw rangeData is returned as the
            // message, without the range label.
            rangeTemp.split(",").forEach {
                val temp = checkFormatRangeDataSimple(content, it)
                if (TextUtils.isEmpty(temp)) {
                    return null
                }
            }
            return rangeData
        } else {
            return checkFormatRangeDataSimple(content, rangeTemp)
        }
    }

    private fun checkFormatRangeDataSimple(content: String, rangeData: String?): String? {
        // Text without "-" is not treated as a range and always passes. The sign of each bound is
        // inferred from empty parts of the split on "-".
        if (!rangeData.isNullOrEmpty() && rangeData.contains("-")) {
            val rangeList = rangeData.split("-")
            val min: Double
            val max: Double
            val contentValue = NumberUtil.parseDouble(content)
            // Examples: "0-100" splits into 2 parts giving 0..100; "-10-50" splits into ["",10,50]
            // giving -10..50; "-20--5" splits into ["",20,"",5] giving -20..-5.
            when (rangeList.size) {
                2 -> {
                    min = NumberUtil.parseDouble(rangeList[0])
                    max = NumberUtil.parseDouble(rangeList[1])
                }

                3 -> {
                    if (rangeList[0].isEmpty()) {
                        min = -NumberUtil.parseDouble(rangeList[1])
                        max = NumberUtil.parseDouble(rangeList[2])
                    } else {
                        min = 0.0
                        max = 0.0
                    }
                }

                4 -> {
                    if (rangeList[0].isEmpty() && rangeList[2].isEmpty()) {
                        min = -NumberUtil.parseDouble(rangeList[1])
                        max = -NumberUtil.parseDouble(rangeList[3])
                    } else {
                        min = 0.0
                        max = 0.0
                    }
                }

                else -> {
                    min = 0.0
                    max = 0.0
                }
            }
            // A range that parses to 0..0, including any unsupported shape, disables the check.
            // Bounds are inclusive.
            if (!(min == 0.0 && max == 0.0)) {
                if (contentValue in min..max) {
                    return null
                } else {

                    return StringUtils.getString(R.string.设置_值范围) + ":" + rangeData
                }
            }
        }
        return null
    }

    /**
     * 去掉头部的0
     */
    private fun dealHeadZero(content: String): String {
        // Only leading-zero text is rewritten, so digit counting sees the number without its extra
        // leading zeros.
        return if (content.startsWith("0")) {
            NumberUtil.parseDoubleScale(content, 10, true)
        } else {
            content
        }
    }
}

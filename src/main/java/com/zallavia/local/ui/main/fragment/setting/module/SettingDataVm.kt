/*
 * Backs a settings screen. It loads protocol points for a type and key into the points LiveData
 * and answers incoming point updates off the main thread by asking for either an adapter refresh
 * or a full reload. It turns user edits (single values, switches, six-field clocks, register
 * blocks) into write commands and posts them on EventBus as a "control_queue" event, then emits a
 * show-waiting action. Before a write, input is checked against the register type's digit limit,
 * the precision implied by the ratio, and range strings. requestMoreRunDataFragment must run
 * first: it stores pointType and pointKey for later reloads, and dealPointInfo does nothing while
 * points has no value.
 */
package com.zallavia.local.ui.main.fragment.setting.module

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.setting.listener.OnTabChangeListener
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
import com.zallavia.main.util.DeepCopyUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.math.BigDecimal

class SettingDataVm : BaseVM() {
    val action = BaseLiveData<SettingAction>()
    val points = BaseLiveData<List<PointBean>>()
    /**
     * Set by setValueData and dealBlockPointInfo to the start address of the register being
     * written, just before the command is sent. It is not read anywhere in this class.
     */
    var currentAddress = 0
    /**
     * Stored together with pointKey so that dealPointInfo can run the same protocol query again
     * when a main control point changes.
     */
    var pointType = ""
    var pointKey: String? = null
    var tabChangeListener: OnTabChangeListener? = null

    /**
     * An empty query result goes to tabChangeListener and returns early, so points keeps its
     * previous list and no temporary-queue event is posted.
     */
    fun requestMoreRunDataFragment(type: String, key: String?) {
        this.pointType = type
        this.pointKey = key
        val list = ProtocolUtil.getProtocolPoints(type, key)
        if (list.isEmpty()) {
            tabChangeListener?.tabChange(type, key.orEmpty())
            return
        }
        points.value = list

        //过滤出来可用的临时数据 并发送
        val newTemporaryQueue = ProtocolUtil.getProtocolBlockPoints(
            PointUIType.TEMPORARY_QUEUE_MONITOR,
            PointUIType.MODULE_YK,
            list
        )
        // The block points are wrapped in an inner "temporary_queue" bean, and that bean goes
        // inside an outer bean keyed by the current model. The same nesting is used in
        // sendSettingData.
        if (newTemporaryQueue.isNotEmpty()) {
            val controlEventBean = ServiceEventBean("temporary_queue")
            controlEventBean.data = newTemporaryQueue
            EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(controlEventBean)))
        }
    }

    /**
     * Every displayed point is compared with every update by address, so the cost is the product
     * of the two list sizes. A null or empty update list, or one with no matching address, leaves
     * the result empty, and then no action is emitted.
     */
    fun dealPointInfo(updatePoints: MutableList<PointBean>?) {
        if (points.value == null) {
            return
        }
        // The matching loop runs on the cached thread pool, and the action LiveData is written
        // only in onSuccess.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<String>() {
            override fun doInBackground(): String {
                var result = ""
                points.value?.let { pointsValue ->
                    updatePoints?.let {
                        for ((forIndex, source) in pointsValue.withIndex()) {
                            for (updatePoint: PointBean in it) {
                                if (source.address == updatePoint.address) {
                                    // When a main control point changes, the list is queried
                                    // again. Only a change in size counts as a changed list: an
                                    // equal size adds nothing to the result and the loop goes on.
                                    if (ProtocolUtil.isMainControlPoint(updatePoint.address)) {
                                        //如果是其他影响的控制点，则刷新当前列表
                                        val list: MutableList<PointBean> =
                                            ProtocolUtil.getProtocolPoints(pointType, pointKey)
                                        if (points.value == null || points.value!!.size != list.size) {
                                            Timber.tag("Test").d("更新列表：${updatePoint.title}_$forIndex")
                                            // This returns at once, so a later address match
                                            // cannot downgrade the result to NOTIFY_ADAPTER.
                                            return SettingAction.NOTIFY_DATA
                                        }
                                    } else {
                                        Timber.tag("Test").d("准备更新：${updatePoint.title}_$forIndex")
                                        result = SettingAction.NOTIFY_ADAPTER
                                    }
                                }
                            }
                        }
                    }
                }
                return result
            }

            // Any result other than the two known actions, including the empty string, emits
            // nothing.
            override fun onSuccess(result: String) {
                if (result == SettingAction.NOTIFY_ADAPTER) {
                    action.value = SettingAction(SettingAction.NOTIFY_ADAPTER, result)
                } else if (result == SettingAction.NOTIFY_DATA) {
                    action.value = SettingAction(SettingAction.NOTIFY_DATA, result)
                }
            }
        })
    }

    /**
     * 设置时钟
     */
    fun setTimeData(
        item: YKBlockBean,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int
    ) {
        // The block must hold exactly six sub-points, in the order year, month, day, hour, minute,
        // second.
        if (item.pointList == null || item.pointList!!.size != 6) {
            return
        }
        // The values are set on a deep copy, so the caller's item keeps its old values. If the
        // copy fails, the method returns silently.
        val ykBean: YKBlockBean =
            DeepCopyUtil.deepCopy(item) ?: return
        ykBean.pointList?.let {
            for ((forIndex, point) in it.withIndex()) {
                when (forIndex) {
                    0 -> {
                        // A year point whose range is "0-99" takes the year minus 2000 so that it
                        // fits the range. Any other range takes the full year.
                        if ("0-99" == point.rangeData) {
                            point.value = (year - 2000).toString()
                        } else {
                            point.value = year.toString()
                        }
                    }
                    1 -> {
                        point.value = (month).toString()
                    }
                    2 -> {
                        point.value = (day).toString()
                    }
                    3 -> {
                        point.value = (hour).toString()
                    }
                    4 -> {
                        point.value = (minute).toString()
                    }
                    5 -> {
                        point.value = (second).toString()
                    }
                }
            }
            dealBlockPointInfo(ykBean)
        }
    }

    /**
     * 块参数设置
     */
    private fun dealBlockPointInfo(pointBean: YKBlockBean) {
        // A point that is no longer shown triggers a toast and NOTIFY_DATA, so the screen reloads
        // instead of writing to a stale address.
        if (ProtocolUtil.isNoShowControlPoint(pointBean.address)) {
            //排除列表错误
            ToastUtils.show(R.string.可设置项已改变请重试)
            action.value = SettingAction(SettingAction.NOTIFY_DATA)
            return
        }
        if (pointBean.pointList.isNullOrEmpty()) {
            return
        }
        currentAddress = pointBean.address
        val datas = IntArray(pointBean.regCount)
        //组合用户输入值
        pointBean.pointList?.let {
            for ((forIndex, point) in it.withIndex()) {
                if (forIndex >= pointBean.regCount) {
                    break
                }
                if (point.regType == RegType.TYPE_STRING) {
                    // The hex text is split on spaces, and two consecutive byte tokens form one
                    // 16-bit value. For example, tokens "41" and "42" give "4142", which is 16706.
                    val hex = ByteUtils.str2HexStr(point.value)
                    val length = point.getRegParamLength() / 2
                    val tempArr = hex.split(" ").toTypedArray()
                    // 每轮覆盖同一寄存器值，超出十六进制内容时写 0
                    for (j in 0..length) {
                        datas[forIndex] = if (j < tempArr.size / 2) {
                            ("" + tempArr[j * 2] + tempArr[j * 2 + 1]).toInt(16)
                        } else {
                            0
                        }
                    }
                } else {
                    // Non-string sub-points are written from their value text without applying the
                    // ratio scaling that setValueData uses.
                    datas[forIndex] = NumberUtil.parseInt(point.value)
                }
            }
        }
        val ensure = Instruct.newWriteCmd(
            DeviceUtil.getAddress(),
            pointBean.address,
            (pointBean.address + pointBean.regCount - 1),
            datas
        )
        sendSettingData(ensure)
    }

    /**
     * 点击事件-重新判断条件后进行设置值
     */
    fun dealSwitchInfo(ykPointBean: YKPointBean?, result: Boolean) {
        // A null point is ignored. The switch state becomes "1" or "0", is stored on the point,
        // and is then written; under function code 5 only "1" means on.
        ykPointBean?.let {
            val value = if (result) "1" else "0"
            it.setValue(value, true)
            setValueData(it, value)
        }
    }

    /**
     * 设置数据
     */
    fun setValueData(ykPointBean: YKPointBean, value: String) {
        if (ProtocolUtil.isNoShowControlPoint(ykPointBean.address)) {
            //排除列表错误
            ToastUtils.show(R.string.可设置项已改变请重试)
            action.value = SettingAction(SettingAction.NOTIFY_DATA)
            return
        }
        currentAddress = ykPointBean.address
        var ensure: String? = null
        val setValue =
            if (ykPointBean.regType == RegType.TYPE_STRING || ykPointBean.regType == RegType.TYPE_FLOAT) {
                value
            } else {
                // The value is divided by the ratio and rounded half-up to a whole number. For
                // example, "12.3" with ratio 0.1 is multiplied by 10 and gives "123".
                BigDecimal(value).multiply(BigDecimal(1 / ykPointBean.ratio))
                    .setScale(0, BigDecimal.ROUND_HALF_UP).toString()
            }
        when (ykPointBean.funCode.toInt()) {
            16 -> {
                if (ykPointBean.regType == RegType.TYPE_STRING) {
                    // Strings take half as many registers as their parameter length; a length of
                    // 20 gives 10 registers, from address to address+9. A length of 0 or 1 leaves
                    // ensure null.
                    val length = ykPointBean.getRegParamLength() / 2
                    if (length > 0) {
                        ensure = Instruct.newWriteCmd(
                            DeviceUtil.getAddress(),
                            ykPointBean.address,
                            (ykPointBean.address + length - 1),
                            setValue.trim())
                    }
                } else if (ykPointBean.regType == RegType.TYPE_FLOAT) {
                    // Floats span two registers and are sent as the unscaled text.
                    ensure = Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        (ykPointBean.address + 1),
                        setValue.trim())
                } else if (ykPointBean.regType == RegType.TYPE_UNSIGN_32 || ykPointBean.regType == RegType.TYPE_SIGNED_32) {
                    // Values beyond Int range, such as an unsigned 32-bit 3000000000, make toInt
                    // throw. The catch then retries with the Long overload.
                    try {
                        ensure = Instruct.newWriteCmd(
                            DeviceUtil.getAddress(),
                            ykPointBean.address,
                            (ykPointBean.address + 1),
                            setValue.trim().toInt()
                        )
                    } catch (e: Exception) {
                        Timber.tag("Test").d(e, "数据Int异常：")
                        ensure = Instruct.newWriteCmd(
                            DeviceUtil.getAddress(),
                            ykPointBean.address,
                            (ykPointBean.address + 1),
                            NumberUtil.parseLong(setValue.trim())
                        )
                    }
                } else if (ykPointBean.regType in RegType.TYPE_UNSIGN_8..RegType.TYPE_SIGNED_16) {
                    // 8- and 16-bit integers occupy the one register at the address.
                    ensure = Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        ykPointBean.address,
                        NumberUtil.parseInt(setValue.trim()))
                }
            }
            // Integer types under function code 6 use the overload without an end address, so only
            // the register at that address is written.
            6 -> {
                if (ykPointBean.regType == RegType.TYPE_STRING) {
                    val length = ykPointBean.getRegParamLength() / 2
                    if (length > 0) {
                        ensure = Instruct.newWriteCmd(
                            DeviceUtil.getAddress(),
                            ykPointBean.address,
                            (ykPointBean.address + length - 1),
                            setValue.trim())
                    }
                } else if (ykPointBean.regType == RegType.TYPE_FLOAT) {
                    ensure = Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        (ykPointBean.address + 1),
                        setValue.trim())
                } else {
                    ensure = Instruct.newWriteCmd(
                        DeviceUtil.getAddress(),
                        ykPointBean.address,
                        NumberUtil.parseInt(setValue.trim())
                    )
                }
            }
            5 -> {
                // The raw value is compared, not the scaled one, so only the exact string "1"
                // switches on.
                val on = "1" == value
                ensure = Instruct.newWriteCmd(DeviceUtil.getAddress(), ykPointBean.address, on)
            }
        }
        sendSettingData(ensure)
    }

    /**
     * The command is posted before the waiting dialog is requested. The dialog is shown whether or
     * not ensure is null.
     */
    private fun sendSettingData(ensure: String?) {
        val controlEventBean = ServiceEventBean("control_queue")
        controlEventBean.data = ensure
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(), arrayOf(controlEventBean)))
        showDialog(StringUtils.getString(R.string.设置_下发中))
    }

    /**
     * Emits the action that hides the waiting dialog; the screen observes action to react.
     */
    private fun dismissDialog() {
        action.value = SettingAction(SettingAction.ACTION_DISMISS_WAITING)
    }

    /**
     * Emits the action that shows the waiting dialog, carrying the message text to display.
     */
    private fun showDialog(message: String) {
        val setAction = SettingAction(SettingAction.ACTION_SHOW_WAITING, message)
        action.value = setAction
    }

    /**
     * 验证输入
     */
    fun checkInput(ykPointBean: YKPointBean, content: String): String? {
        //先验证值是否为空
        if (TextUtils.isEmpty(content)) {
            return StringUtils.getString(R.string.设置_值不能为空)
        }
        when (ykPointBean.regType) {
            RegType.TYPE_STRING -> {
                if (ykPointBean.getRegParamLength() < content.length) {
                    return "${StringUtils.getString(R.string.设置_字符串最大长度)}:${ykPointBean.getRegParamLength()}"
                }
            }
            RegType.TYPE_UNSIGN_8 -> {
                return checkFormat(ykPointBean, content, 3)
            }
            RegType.TYPE_SIGNED_8 -> {
                return checkFormat(ykPointBean, content, 4)
            }
            RegType.TYPE_UNSIGN_16 -> {
                return checkFormat(ykPointBean, content, 5)
            }
            RegType.TYPE_SIGNED_16 -> {
                return checkFormat(ykPointBean, content, 6)
            }
            RegType.TYPE_UNSIGN_32 -> {
                return checkFormat(ykPointBean, content, 10)
            }
            RegType.TYPE_SIGNED_32 -> {
                return checkFormat(ykPointBean, content, 11)
            }
            else -> return null
        }
        return null
    }

    private fun checkFormat(source: YKPointBean, value: String, decimalDigits: Int): String? {
        // The pattern accepts an optional minus sign followed by an integer or a decimal with
        // digits on at least one side, or a lone "0". For example, "1e3" and "" fail, while "-0.5"
        // and "3." pass.
        val isNumber = ("^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)" +
                "|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])\$")
            .toRegex()
            .matches(value)
        if (!isNumber) {
            return StringUtils.getString(R.string.设置_只能输入数字)
        } else {
            //验证整数和小数长度
            val checkFormatRangeData = checkFormatRangeData(value, source.rangeData)
            if (!TextUtils.isEmpty(checkFormatRangeData)) {
                return checkFormatRangeData
            }
            // The ratio decides how many decimal places are allowed. Any ratio other than these
            // four gives -1, which turns the precision check off.
            val scale = when (source.ratio) {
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
                else -> {
                    -1
                }
            }

            // A value that parses to zero is accepted here, once the range check has passed.
            if (NumberUtil.parseDouble(value) == 0.0) {
                return null
            }
            // Values starting with 0 are reformatted through NumberUtil.parseDoubleScale before
            // their parts are measured, so lengths come from the reformatted text.
            val valueDealHead0 = dealHeadZero(value)
            var beforePointLen = valueDealHead0.length
            var afterPointLen = -1
            // Without a decimal point afterPointLen stays -1, so the precision check cannot fail.
            // For example, "12.34" with ratio 0.1 has 2 places against a scale of 1 and is
            // rejected.
            if (valueDealHead0.contains(".")) {
                beforePointLen = valueDealHead0.split(".")[0].length
                afterPointLen = valueDealHead0.split(".")[1].length
            }
            if (scale >= 0 && afterPointLen > scale) {
                return "${StringUtils.getString(R.string.设置_值精度)}:${
                    NumberUtil.parseDoubleScale(
                        source.ratio.toString(), 4, true
                    )
                }"
            }
            // The integer part, sign included, must not be longer than the digit limit passed in
            // by checkInput.
            if (beforePointLen > decimalDigits) {
                return "${StringUtils.getString(R.string.设置_值范围)}:${source.rangeData}"
            }
        }
        return null
    }

    /**
     * 验证输入是否符合范围
     */
    private fun checkFormatRangeData(value: String, rangeData: String?): String? {
        // Full-width commas count as list separators. With several ranges, the value passes if any
        // one of them accepts it; for example, 25 against "0-10,20-30" passes through the second
        // range.
        val dataTemp = rangeData?.replace("，", ",")
        if (dataTemp != null && dataTemp.contains(",")) {
            val splitDatas = dataTemp.split(",")
            var isContains = false
            splitDatas?.let {
                for (data in it) {
                    val checkFormatRangeDataSimple = checkFormatRangeDataSimple(value, data)
                    if (TextUtils.isEmpty(checkFormatRangeDataSimple)) {
                        isContains = true
                    }
                }
            }
            // On failure the raw range string is returned, without the message prefix that
            // checkFormatRangeDataSimple adds.
            return if (isContains) null else rangeData
        }
        return checkFormatRangeDataSimple(value, dataTemp)
    }

    /**
     * 验证输入是否符合范围
     */
    private fun checkFormatRangeDataSimple(value: String, rangeData: String?): String? {
        if (!TextUtils.isEmpty(rangeData) && rangeData!!.contains("-")) {
            val datas = rangeData.split("-")
            val inputDoubleValue = NumberUtil.parseDouble(value)
            var minimum = 0.0
            var maximum = 0.0
            when (datas.size) {
                2 -> {
                    minimum = NumberUtil.parseDouble(datas[0])
                    maximum = NumberUtil.parseDouble(datas[1])
                }
                3 -> {
                    if (datas[0].isEmpty()) {
                        minimum = -NumberUtil.parseDouble(datas[1])
                        maximum = NumberUtil.parseDouble(datas[2])
                    }
                }
                4 -> {
                    if (datas[0].isEmpty()) {
                        if (datas[2].isEmpty()) {
                            minimum = -NumberUtil.parseDouble(datas[1])
                            maximum = -NumberUtil.parseDouble(datas[3])
                        }
                    }
                }
            }
            // Shapes the split does not understand leave both bounds at 0.0, and that case accepts
            // every value.
            return if ((minimum == 0.0 && maximum == 0.0) || (minimum <= inputDoubleValue && inputDoubleValue <= maximum)) {
                null
            } else StringUtils.getString(R.string.设置_值范围) + ":" + rangeData
        }
        return null
    }

    /**
     * Only text starting with "0" is reformatted; other text is returned unchanged.
     */
    private fun dealHeadZero(value: String): String {
        return if (value.startsWith("0")) {
            NumberUtil.parseDoubleScale(value, 10, true)
        } else {
            value
        }
    }
}

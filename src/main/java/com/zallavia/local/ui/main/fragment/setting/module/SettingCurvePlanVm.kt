/*
 * Loads a time-of-day power plan from a protocol register block, lets the user edit its time
 * frames and writes the whole block back to the device. requestMoreRunDataFragment or
 * dealPointInfo hands the block to dealTimeInfo, which decodes start and end times and power
 * points into sorted TimeCurvePlanBean rows and publishes them through points. The editing screen
 * then calls checkTimeLegal, setTimeData, getAddTimeFrame and checkInput on those rows. saveTime
 * packs the rows back into register values and posts a write command on the event bus. initData
 * must set the frame count first, or decoding yields an empty list.
 */
package com.zallavia.local.ui.main.fragment.setting.module

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.setting.bean.TimeCurvePlanBean
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class SettingCurvePlanVm : BaseVM() {
    /**
     * Non-empty time frames sorted by start time for the UI to observe; any decoding failure
     * publishes an empty list instead of leaving old rows.
     */
    private val points : BaseLiveData< List<TimeCurvePlanBean> > = BaseLiveData()

    /**
     * One-shot UI requests (show or dismiss the waiting dialog) that the screen observes.
     */
    private val action : BaseLiveData<SettingAction> = BaseLiveData()
    /**
     * The last block accepted by dealTimeInfo; saveTime takes the write address and register count
     * from it and does nothing while it is null.
     */
    private var ykBlockBean :YKBlockBean?=null
    /**
     * Overwritten for every slot while decoding, so afterwards it holds the power point of the
     * last slot; new frames with no following neighbour reuse it.
     */
    private var powerPoint :YKPointBean?=null
    private var noPowerPoint :YKPointBean?=null
    /**
     * dealTimeInfo treats a value of zero or less as an error and loops this many slots.
     */
    private var timeCount = 0//最大时段数量
    /**
     * Publishes the raw block whenever dealTimeInfo accepts one.
     */
    private val bolckPoint : BaseLiveData< YKBlockBean > = BaseLiveData()

    fun getBolckPoint(): BaseLiveData<YKBlockBean> {
        return bolckPoint
    }
    fun getAction(): BaseLiveData<SettingAction> {
        return action
    }

    fun getPoints(): BaseLiveData<List<TimeCurvePlanBean>> {
        return points
    }

    fun getYkBlockBean(): YKBlockBean? {
        return ykBlockBean
    }

    fun setYkBlockBean(ykBlockBean: YKBlockBean?) {
        this.ykBlockBean = ykBlockBean
    }
    fun getPowerPoint(): YKPointBean? {
        return powerPoint
    }

    fun setPowerPoint(powerPoint: YKPointBean?) {
        this.powerPoint = powerPoint
    }
    fun getNoPowerPoint(): YKPointBean? {
        return noPowerPoint
    }

    fun setNoPowerPoint(powerPoint: YKPointBean?) {
        this.noPowerPoint = powerPoint
    }


    fun getTimeCount(): Int {
        return timeCount
    }

    fun setTimeCount(timeCount: Int) {
        this.timeCount = timeCount
    }
    /**
     * Fetches the block for the given register groups. When its first entry is a block it is
     * decoded, and its temporary-queue monitor points are posted on the event bus under the
     * current model so they get polled. Any other result clears the list; a null main group throws
     * at the !! below.
     */
    fun requestMoreRunDataFragment(mainRegGroup: String?, subRegGroup: String?){
        val ykBlockBeans = ProtocolUtil.getProtocolPoints(
            mainRegGroup!!,
            subRegGroup
        )
        if(ykBlockBeans.isNotEmpty()  && ykBlockBeans[0] is YKBlockBean){
            // Decoding runs before the poll request is posted, so the list reflects the values
            // cached in the block at this moment.
            dealTimeInfo(ykBlockBeans[0] as YKBlockBean)
            //更新计划曲线数据

            val list = ProtocolUtil.getProtocolBlockPoints(PointUIType.TEMPORARY_QUEUE_MONITOR, PointUIType.MODULE_YK, ykBlockBeans)
            if (!list.isEmpty()) {
                val bean =
                    ServiceEventBean("temporary_queue")
                bean.data = list
                EventBus.getDefault()
                    .post(ServiceEventBean(ModelUtil.getModel(), arrayOf(bean)))
            }
        }else{
            points.setValue( ArrayList() )
        }
    }

    /**
     * Decodes a 33-point block. Point 0 is the frame count (saveTime writes it there), points 2i+1
     * and 2i+2 hold start and end time for slot i, and points 16+2i+1 and 16+2i+2 hold its active
     * and reactive power. Each time register packs the hour into the high byte and the minute into
     * the low byte, e.g. 3102 = 0x0C1E decodes to 12:30.
     */
    internal fun dealTimeInfo(ykBlock: YKBlockBean) {
        try {
            // The block must have exactly 33 points and a positive frame count; otherwise a toast
            // is shown and the list is cleared.
            if (timeCount <= 0 || ykBlock.pointList == null || ykBlock.pointList?.size != 33) {
                ToastUtils.showShort(R.string.时段数量异常)
                points.setValue( ArrayList() )
                return
            }
            setYkBlockBean(ykBlock)
            bolckPoint.setValue(ykBlock)
            val datas = ArrayList<TimeCurvePlanBean>()
            for (i in 0 until timeCount) {
                val pointCodeStart = ykBlock.pointList!![2 * i + 1]//start time
                val pointCodeEnd = ykBlock.pointList!![2 * i + 2]//end time
                // The shared fields are set before the bean reads them, so each bean gets the
                // points of its own slot.
                setPowerPoint(ykBlock.pointList!![ 16 + 2 * i + 1])//plan power
                setNoPowerPoint(ykBlock.pointList!![ 16 + 2 * i + 2])//plan no power

                val timeStartValue = NumberUtil.parseInt(pointCodeStart.value)
                val timeStartValueH = (timeStartValue and 0xff00) shr 8
                val timeStartValueM = timeStartValue and 0x00ff
                val timeEndValue = NumberUtil.parseInt(pointCodeEnd.value)
                val timeEndValueH = (timeEndValue and 0xff00) shr 8
                val timeEndValueM = timeEndValue and 0x00ff
                // Slots that saveTime never filled stay at zero, so a 00:00–00:00 slot marks an
                // unused slot.
                if (timeStartValueH == 0 && timeStartValueM == 0 && timeEndValueH == 0 && timeEndValueM == 0) {//全是 0 的时段跳过
                    continue
                }
                val bean = TimeCurvePlanBean()
                bean.startHour = timeStartValueH
                bean.startMin = timeStartValueM
                bean.endHour = timeEndValueH
                bean.endMin = timeEndValueM
                bean.noPower = noPowerPoint?.value
                bean.power = powerPoint?.value
                bean.noPowerDesc = StringUtils.getString(R.string.无功) + "(kvar)"
                bean.powerDesc = StringUtils.getString(R.string.有功) + "(kW)"
                bean.powerPoint = powerPoint
                bean.noPowerPoint = noPowerPoint
                datas.add(bean)
            }
            if (datas.size > 1) {
                // Sort key is HHMM, e.g. 8:05 becomes 805 and 12:30 becomes 1230, so rows follow
                // time of day.
                datas.sortBy { it.startHour * 100 + it.startMin }
            }

            points.setValue( datas )
        } catch (e: Exception) {
            Timber.tag("MorePoint").d(e, "计划曲线：")
            points.setValue(ArrayList())
        }

    }

    /**
     * The scan for a matching block address runs on a cached worker thread and stops at the first
     * match. Only when it matched and the block reports needUpdate is the block decoded again in
     * the success callback.
     */
    fun dealPointInfo(pointList: List<PointBean?>?) {
        var updated = false
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean? {
                if (pointList != null) {
                    for (bean in pointList) {
                        if (getYkBlockBean() != null) {
                            // Entries in the list must be non-null; a null entry throws here once
                            // a block is set.
                            if (getYkBlockBean()!!.address == bean!!.address) {
                                updated = true
                                break
                            }
                        }
                    }
                }
                return updated
            }

            override fun onSuccess(result: Boolean?) {
                if (result!! && getYkBlockBean() != null && getYkBlockBean()!!.needUpdate()) {
                    dealTimeInfo(getYkBlockBean()!!)
                }
            }
        })
    }



    //验证开始和结束是否合理
    fun checkTimeLegal(dataBean: TimeCurvePlanBean, hour: Int, min: Int, type: Int, beforeTimeFrame: TimeCurvePlanBean?, nextTimeFrame: TimeCurvePlanBean?): String? {
        // Times are compared as HHMM integers. With type 0 the new start must be earlier than the
        // current end, with type 1 the new end must be later than the current start. Example: end
        // 10:00 is 1000, so a start of 10:00 is rejected. The value must also fall strictly after
        // the previous frame's end and strictly before the next frame's start. Returns null when
        // every check passes.
        val wantSet = hour * 100 + min
        if (type == 0) {
            if (dataBean.endHour * 100 + dataBean.endMin <= wantSet) {
                return StringUtils.getString(R.string.时间比较_开始时间应早于结束时间)
            }
        } else if (type == 1) {
            if (dataBean.startHour * 100 + dataBean.startMin >= wantSet) {
                return StringUtils.getString(R.string.时间比较_结束时间应晚于开始时间)
            }
        }
        if (beforeTimeFrame != null && wantSet <= beforeTimeFrame.endHour * 100 + beforeTimeFrame.endMin) {
            return StringUtils.getString(R.string.设置_时段不可重叠)
        }
        if (nextTimeFrame != null && wantSet >= nextTimeFrame.startHour * 100 + nextTimeFrame.startMin) {
            return StringUtils.getString(R.string.设置_时段不可重叠)
        }
        return null
    }

    fun setTimeData(dataBean: TimeCurvePlanBean, hour: Int, min: Int, type: Int) {
        // Type 0 changes the start; every other type changes the end, with no validation here.
        if (type == 0) {
            dataBean.startHour = hour
            dataBean.startMin = min
        } else {
            dataBean.endHour = hour
            dataBean.endMin = min
        }
    }

    @Synchronized
    fun getAddTimeFrame(position: Int, data: List<TimeCurvePlanBean>, mTimeCount: Int): TimeCurvePlanBean? {
        // With no rows the proposal is the whole day, 00:00–23:59, using the default power points.
        if (data.isEmpty()) {
            val bean = TimeCurvePlanBean()
            bean.startHour = 0
            bean.startMin = 0
            bean.endHour = 23
            bean.endMin = 59
            bean.noPowerDesc = StringUtils.getString(R.string.无功) + "(kvar)"
            bean.powerDesc = StringUtils.getString(R.string.有功) + "(kW)"
            bean.powerPoint = powerPoint
            bean.noPowerPoint = noPowerPoint
            return bean
        }
        // position must be a valid index into data, since it is read before the frame limit is
        // checked.
        val timeFrame = data[position]
        var wantAddHour: Int
        var wantAddMin: Int
        var wantAddEndHour: Int
        var wantAddEndMin: Int
        // No proposal once the list already holds the maximum number of frames.
        if (data.size >= mTimeCount) {
            ToastUtils.showShort(R.string.设置_不可增加时段)
            return null
        }
        val currentTime = timeFrame.endHour * 100 + timeFrame.endMin
        // A frame already ending at 23:59 leaves no room after it, so only the gap before is
        // tried.
        if (currentTime >= 2359) {
            //尝试从前插入时段
            val newFrame = getfrontTimeFrame(data, timeFrame, position)
            return if (newFrame != null) {
                newFrame
            } else {
                ToastUtils.showShort(R.string.设置_不可增加时段)
                null
            }
        }

        val nextTimeFrame: TimeCurvePlanBean? = if (position + 1 >= data.size) {
            null
        } else {
            data[position + 1]
        }
        // After the last frame the proposal runs from one minute after its end to 23:59, e.g. an
        // end of 18:59 rolls over to a start of 19:00.
        if (nextTimeFrame == null) {
            wantAddHour = timeFrame.endHour
            wantAddMin = timeFrame.endMin + 1
            if (wantAddMin >= 60) {
                wantAddHour += 1
                wantAddMin = 0
            }
            wantAddEndHour = 23
            wantAddEndMin = 59
        } else {
            // Gap in minutes between this frame's end and the next frame's start; a gap of 1 or
            // less (e.g. 10:00 then 10:01) leaves no free minute, so the gap before the frame is
            // tried instead.
            val betweenTime = (nextTimeFrame.startHour - timeFrame.endHour) * 60 + nextTimeFrame.startMin - timeFrame.endMin
            if (betweenTime <= 1) {
                //尝试从前插入时段
                val newFrame = getfrontTimeFrame(data, timeFrame, position)
                return if (newFrame != null) {
                    newFrame
                } else {
                    ToastUtils.showShort(R.string.设置_不可增加时段)
                    null
                }
            }
            // The proposal fills the gap, e.g. an end of 10:00 and a next start of 10:30 give
            // 10:01–10:29, with minute borrows and carries handled below.
            wantAddHour = timeFrame.endHour
            wantAddMin = timeFrame.endMin + 1
            wantAddEndHour = nextTimeFrame.startHour
            wantAddEndMin = nextTimeFrame.startMin - 1
            if (wantAddMin >= 60) {
                wantAddHour += 1
                wantAddMin = 0
            }
            if (wantAddEndMin < 0) {
                wantAddEndHour -= 1
                wantAddEndMin = 59
            }
        }
        val bean = TimeCurvePlanBean()
        bean.startHour = wantAddHour
        bean.startMin = wantAddMin
        bean.endHour = wantAddEndHour
        bean.endMin = wantAddEndMin
        bean.noPowerDesc = StringUtils.getString(R.string.无功) + "(kvar)"
        bean.powerDesc = StringUtils.getString(R.string.有功) + "(kW)"
        // A frame inserted before a neighbour takes that neighbour's power points; only a trailing
        // frame falls back to the defaults.
        bean.powerPoint = if (nextTimeFrame == null) powerPoint else nextTimeFrame.powerPoint
        bean.noPowerPoint = if (nextTimeFrame == null) noPowerPoint else nextTimeFrame.noPowerPoint
        return bean
    }

    /**
     * 从前插入时段
     */
    private fun getfrontTimeFrame(data: List<TimeCurvePlanBean>, timeFrame: TimeCurvePlanBean, currentPosition: Int): TimeCurvePlanBean? {
        // Start defaults to 00:00, which is used as-is for the first row.
        var wantAddStartHour = 0
        var wantAddMin = 0
        var wantAddEndHour: Int
        var wantAddEndMin: Int

        // For the first row the proposal runs from 00:00 to one minute before its start, e.g. a
        // start of 06:00 gives 00:00–05:59. A start of 00:01 would give 00:00–00:00, which the
        // check below rejects with a toast.
        if (currentPosition == 0) {//第一行
            if (timeFrame.startMin <= 0 && timeFrame.startHour <= 0) {
                return null
            }//if 表示第一行已挨着0点，无需再插
            wantAddEndHour = timeFrame.startHour
            wantAddEndMin = timeFrame.startMin - 1
            if (wantAddEndMin < 0) {
                wantAddEndHour -= 1
                wantAddEndMin = 59
                if (wantAddEndHour < 0) {
                    wantAddEndHour = 0
                    wantAddEndMin = 0
                }
            }
            if (wantAddEndHour < 0 || (wantAddEndMin == 0 && wantAddEndHour == 0)) {
                ToastUtils.showShort(R.string.设置_不可增加时段)
                return null
            }
        } else {
            // For later rows the proposal fills the gap after the previous frame. A gap of exactly
            // two minutes (previous end 09:58, start 10:00) would give 09:59–09:59, which is
            // rejected as a single-point frame.
            val beforeTimeFrame = data[currentPosition - 1]
            val betweenTime =
                (timeFrame.startHour - beforeTimeFrame.endHour) * 60 + timeFrame.startMin - beforeTimeFrame.endMin
            if (betweenTime <= 1) {
                return null
            }
            wantAddStartHour = beforeTimeFrame.endHour
            wantAddMin = beforeTimeFrame.endMin + 1
            wantAddEndHour = timeFrame.startHour
            wantAddEndMin = timeFrame.startMin - 1
            if (wantAddMin >= 60) {
                wantAddStartHour += 1
                wantAddMin = 0
            }
            if (wantAddEndMin < 0) {
                wantAddEndHour -= 1
                wantAddEndMin = 59
            }
            if (wantAddMin == wantAddEndMin && wantAddStartHour == wantAddEndHour) {
                ToastUtils.showShort(R.string.设置_不可增加时段)
                return null
            }
        }

        val bean = TimeCurvePlanBean()
        bean.startHour = wantAddStartHour
        bean.startMin = wantAddMin
        bean.endHour = wantAddEndHour
        bean.endMin = wantAddEndMin
        bean.noPowerDesc = StringUtils.getString(R.string.无功) + "(kvar)"
        bean.powerDesc = StringUtils.getString(R.string.有功) + "(kW)"
        bean.powerPoint = powerPoint
        bean.noPowerPoint = noPowerPoint
        return bean
    }

    /**
     * 保存参数
     */
    fun saveTime(timeData: List<TimeCurvePlanBean>, mTimeCount: Int) {
        if (getYkBlockBean() == null) {
            return
        }
        // One value per register in the block, all starting at zero, so unused slots are written
        // as 00:00–00:00 and are skipped when read back.
        val regCount = getYkBlockBean()!!.regCount
        val value = IntArray(regCount)
        val timeFrameCount = timeData.size
        value[0] = timeFrameCount
        for (i in 0 until timeFrameCount) {
            // Hour goes into the high byte and minute into the low byte, e.g. 12:30 is 12*256+30 =
            // 3102.
            value[2 * i + 1] = (timeData[i].startHour shl 8) + timeData[i].startMin
            value[2 * i + 2] = (timeData[i].endHour shl 8) + timeData[i].endMin
            // Power is sent as tenths and truncated by toInt, e.g. "5.25" becomes 52.
            value[ 16 + 2 * i + 1] = (NumberUtil.parseDouble(timeData[i].power) * 10).toInt()
            value[ 16 + 2 * i + 2] = (NumberUtil.parseDouble(timeData[i].noPower) * 10).toInt()
        }
        // The write spans the whole block, e.g. address 100 with 33 registers ends at 132.
        val endAddress: Int = getYkBlockBean()!!.address + getYkBlockBean()!!.regCount - 1
        val pointCode = getYkBlockBean()!!.address
        val command = Instruct.newWriteCmd(
            DeviceUtil.getAddress(), pointCode,
            endAddress,
            value
        )
        Timber.tag("MorePoint").d("计划曲线："+command)

        sendSettingData(command)

    }

    /**
     * Posts the command as a control-queue event under the current model, then asks the UI to show
     * the sending dialog; nothing here closes it.
     */
    private fun sendSettingData(data: String) {
        val bean =
            ServiceEventBean("control_queue")
        bean.data = data
        EventBus.getDefault().post(ServiceEventBean(ModelUtil.getModel(),arrayOf(bean) ))
        //显示发送中Dialog
        showDialog(StringUtils.getString(R.string.设置_下发中))
    }


    /**
     * @return null:合法； 提示：不合法；
     */
    fun checkInput(pointMap: YKPointBean?, pointValue: String): String? {
        // An empty value is always rejected. After that the register type decides the check, and a
        // null point or an unlisted type accepts any value.
        if (TextUtils.isEmpty(pointValue)) {
            return StringUtils.getString(R.string.设置_值不能为空)
        }
        val regType = if (pointMap==null) null else pointMap!!.regType
        if (regType == RegType.TYPE_STRING) {
            // Strings are only limited in length by the point's register parameter length.
            if (pointMap!!.getRegParamLength() < pointValue.length) {
                return StringUtils.getString(R.string.设置_字符串最大长度) + ":" + pointMap.getRegParamLength()
            }
        } else if (regType == RegType.TYPE_UNSIGN_8) {
            // The last argument caps how many characters may come before the decimal point for
            // each integer width.
            return checkFormat(pointMap!!, pointValue, 3)
        } else if (regType == RegType.TYPE_SIGNED_8) {
            return checkFormat(pointMap!!, pointValue, 4)
        } else if (regType == RegType.TYPE_UNSIGN_16) {
            return checkFormat(pointMap!!, pointValue, 5)
        } else if (regType == RegType.TYPE_SIGNED_16) {
            return checkFormat(pointMap!!, pointValue, 6)
        } else if (regType == RegType.TYPE_UNSIGN_32) {
            return checkFormat(pointMap!!, pointValue, 10)
        } else if (regType == RegType.TYPE_SIGNED_32) {
            return checkFormat(pointMap!!, pointValue, 11)
        }
        return null
    }

    /**
     * 格式检测
     *
     * @return null-合法，提示-不合法
     */
    private fun checkFormat(pointMap: YKPointBean, pointValue: String, maxLength: Int): String? {
        var pointValue = pointValue
        // Accepts an optional leading minus with plain digits and an optional decimal point, or a
        // single "0"; exponents, plus signs and spaces fail.
        if (!Regex("^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)" +
                    "|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])\$").matches(pointValue)
        ) {
            return StringUtils.getString(R.string.设置_只能输入数字)
        }
        val rangeError = checkFormatRangeData(pointValue, pointMap.rangeData)
        if (!TextUtils.isEmpty(rangeError)) {
            return rangeError
        }
        // The decimal places allowed follow the ratio: 1 allows 0, 0.1 allows 1, 0.01 allows 2 and
        // 0.001 allows 3. Any other ratio leaves this at -1, so decimal places are not checked.
        var pointAccuracy = -1
        val ratio = pointMap.ratio
        if (ratio == 1.0) {
            pointAccuracy = 0
        } else if (ratio == 0.1) {
            pointAccuracy = 1
        } else if (ratio == 0.01) {
            pointAccuracy = 2
        } else if (ratio == 0.001) {
            pointAccuracy = 3
        }
        val valueData = NumberUtil.parseDouble(pointValue)
        // A zero value is accepted once it has passed the range check, skipping the length and
        // precision checks.
        if (valueData == 0.0) {
            return null
        }
        pointValue = dealHeadZero(pointValue)
        // Counts characters before the decimal point, including a minus sign, e.g. "-123.4" counts
        // 4.
        var maxLengthInput = pointValue.length
        var valueAccuracyInput = -1
        if (pointValue.contains(".")) {
            maxLengthInput = pointValue.split("\\.".toRegex()).toTypedArray()[0].length
            valueAccuracyInput = pointValue.split("\\.".toRegex()).toTypedArray()[1].length
        }

        // Example: ratio 0.1 with input "12.34" has 2 decimal places against 1 allowed, so the
        // precision message is returned.
        if (pointAccuracy >= 0 && valueAccuracyInput > pointAccuracy) {//超出小数位数
            return (StringUtils.getString(R.string.设置_值精度) + ":"
                    + NumberUtil.parseDoubleScale(pointMap.ratio.toString(), 4, true))
        }

        return if (maxLengthInput > maxLength) {
            StringUtils.getString(R.string.设置_值范围) + ":" + pointMap.rangeData
        } else null
    }

    /**
     * 数值是否在允许的范围内
     *
     * @param rangeData "最小值-最大值"，多个范围以逗号分隔
     * @return null-正常，提示-不正确
     */
    private fun checkFormatRangeData(pointValue: String, rangeData: String?): String? {
        // Full-width commas are treated as separators too. With several ranges the value must
        // satisfy at least one of them, and the whole original text is shown in the message.
        val range = rangeData?.replace("，", ",")
        // Full-width commas are treated as separators too. With several ranges the value must
        // satisfy at least one of them, and the whole original text is shown in the message.
        if (range != null && range.contains(",")) {
            val values = range.split(",".toRegex()).toTypedArray()
            for (value in values) {
                val error = checkFormatRangeDataSimple(pointValue, value)
                if (TextUtils.isEmpty(error)) {
                    return null
                }
            }
            return StringUtils.getString(R.string.设置_值范围) + ":" + rangeData
        } else {
            return checkFormatRangeDataSimple(pointValue, range)
        }
    }

    /**
     * 数值是否在允许的范围内
     *
     * @param rangeData “最小值-最大值”
     * @return null-正常，提示-不正确
     */
    private fun checkFormatRangeDataSimple(pointValue: String, rangeData: String?): String? {
        // A null, empty or dash-free range means no limit.
        if (rangeData == null) {
            return null
        }
        if (TextUtils.isEmpty(rangeData)) {
            return null
        } else if (rangeData.contains("-")) {
            // Splitting on "-" also splits the minus signs: "0-100" gives 2 parts, "-50-100" gives
            // ["", "50", "100"] for -50 to 100, and "-50--10" gives ["", "50", "", "10"] for -50
            // to -10. Any other shape yields no bounds and no check.
            val rangeDatas = rangeData.split("-".toRegex()).toTypedArray()
            val minMax: DoubleArray
            val valueData = NumberUtil.parseDouble(pointValue)!!
            val valueDataLength = rangeDatas.size
            if (valueDataLength == 2) {
                minMax = DoubleArray(2)
                minMax[0] = NumberUtil.parseDouble(rangeDatas[0])!!
                minMax[1] = NumberUtil.parseDouble(rangeDatas[1])!!
            } else if (valueDataLength == 3) {
                if (rangeDatas[0].isEmpty()) {
                    minMax = DoubleArray(2)
                    minMax[0] = -NumberUtil.parseDouble(rangeDatas[1])!!
                    minMax[1] = NumberUtil.parseDouble(rangeDatas[2])!!
                } else {
                    minMax = DoubleArray(0)
                }
            } else if (valueDataLength == 4) {
                if (rangeDatas[0].isEmpty() && rangeDatas[2].isEmpty()) {
                    minMax = DoubleArray(2)
                    minMax[0] = -NumberUtil.parseDouble(rangeDatas[1])!!
                    minMax[1] = -NumberUtil.parseDouble(rangeDatas[3])!!
                } else {
                    minMax = DoubleArray(0)
                }
            } else {
                minMax = DoubleArray(0)
            }
            // Missing bounds or a 0–0 range mean no limit; otherwise both bounds are inclusive.
            if (minMax.size != 2 || minMax[0] == 0.0 && minMax[1] == 0.0) {
                return null
            }
            return if (minMax[0] > valueData || minMax[1] < valueData) {
                StringUtils.getString(R.string.设置_值范围) + ":" + rangeData
            } else {
                null
            }
        }
        return null
    }

    /**
     * 去除头部0，且小数点不去
     */
    private fun dealHeadZero(pointValue: String): String {
        var pointValue = pointValue
        // Only values with a leading zero are reformatted through NumberUtil.parseDoubleScale with
        // scale 10, so the integer-part length counted in checkFormat is not inflated by those
        // zeros.
        if (pointValue.startsWith("0")) {
            pointValue = NumberUtil.parseDoubleScale(pointValue, 10, true)!!
        }
        return pointValue
    }


    /**
     * 请求关闭进度条
     */
    private fun dismissDialog() {
        // Posts the dismiss request that the screen observes to close the waiting dialog.
        action.setValue( SettingAction(SettingAction.ACTION_DISMISS_WAITING) )
    }

    /**
     * 显示正在提交
     */
    private fun showDialog(msg: String?) {
        // The message travels with the action so the screen can show it in the waiting dialog.
        val settingAction = SettingAction(SettingAction.ACTION_SHOW_WAITING, msg)
        action.setValue( settingAction )
    }
    /**
     * Must run before dealTimeInfo, since a frame count of zero or less makes decoding fail with a
     * toast.
     */
    fun initData(timeCount: Int) {
        this.timeCount = timeCount
    }
}

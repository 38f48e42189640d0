/*
 * Loads one block of time-period registers, decodes it into a sorted list of start/end periods for
 * the UI, helps the user add and edit periods, and writes the edited list back to the device as
 * one register write. requestMoreRunDataFragment fetches the block and calls dealTimeInfo.
 * dealTimeInfo uses checkCanAddData and getEffectiveTimeCount to work out per-type limits, then
 * uses checkAddTimeData to filter the decoded periods. dealPointInfo re-runs dealTimeInfo when an
 * update hits the block. ykBlockBean, key, startDesc/endDesc and the two count LiveData are shared
 * state that dealTimeInfo must fill before getAddTimeFrame and saveTime give meaningful results.
 */
package com.zallavia.local.ui.main.fragment.setting.module

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.fragment.setting.bean.TimeFrameBean
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import org.greenrobot.eventbus.EventBus

/**
 * 设置时间viewModel
 */
class SettingTimeVm : BaseVM() {

    /**
     * Carries toast and waiting-dialog requests to the observer; saveTime, showDialog and
     * dismissDialog are the writers in this class.
     */
    val action = BaseLiveData<SettingAction>()
    /**
     * Mirrors the last block handed to dealTimeInfo.
     */
    val bolckPoint = BaseLiveData<YKBlockBean>()
    /**
     * Decoded periods sorted by time; an empty list means the block could not be decoded or its
     * counts were invalid.
     */
    val points = BaseLiveData<List<TimeFrameBean>>()
    /**
     * When true, dealPointInfo rebuilds the list even if the block does not report needUpdate().
     */
    var refreshStatus = false
    /**
     * Cached by dealTimeInfo so dealPointInfo, getAddTimeFrame and saveTime can work on the same
     * block later.
     */
    var ykBlockBean: YKBlockBean? = null
    /**
     * Selects the mode (external, peak/valley, charge/discharge, each with weekday/weekend
     * variants) that every count and layout rule in this class branches on.
     */
    var key: String? = null

    /**
     * Taken from the upper bound of the first point's rangeData; for example "0-8" gives 8. It
     * caps the per-type counts read from the device.
     */
    val effectiveTimeCount = BaseLiveData<Int>() // 可用时段数量
    /**
     * Derived from regCount in checkCanAddData; saveTime refuses to write while it is 0 or unset.
     */
    val distributeTimeCount = BaseLiveData<Int>() // 时间寄存器下发总时段数

    /**
     * Labels of the two period types in the current mode. Empty means untyped (external) periods,
     * and getAddTimeFrame uses that emptiness to choose between the per-mode limits.
     */
    var startDesc:String = ""
    var endDesc:String = ""

    //暂时队列切换到本界面
    fun requestMoreRunDataFragment(dataCode: String?, key: String?) {
        // Stored first so that a later rebuild triggered by dealPointInfo decodes with the same
        // mode.
        this.key = key
        val list = ProtocolUtil.getProtocolPoints(dataCode!!, key)
        // Only a block bean as the first element can be decoded; otherwise the list is cleared on
        // the UI thread after a one-second delay.
        if (list.isEmpty() || (list[0] !is YKBlockBean)) {
            ThreadUtils.runOnUiThreadDelayed({
                points.value = arrayListOf()
            }, 1000)
            return
        }
        val bean =list[0] as YKBlockBean
        // Decodes the cached register values right away, before the block is queued for fresh
        // reads.
        dealTimeInfo(bean,key)
        val listPoint = ProtocolUtil.getProtocolBlockPoints(
            PointUIType.TEMPORARY_QUEUE_MONITOR,
            PointUIType.MODULE_YK,
            list
        )
        // The filtered points are wrapped in a "temporary_queue" event and posted through EventBus
        // under the current model; nothing is posted when the filter returns none.
        if (listPoint.isEmpty()) {
            return
        } else {
            val event = ServiceEventBean("temporary_queue")
            event.data = listPoint
            EventBus.getDefault().post(
                ServiceEventBean(
                    ModelUtil.getModel(),
                    arrayOf(event)
                )
            )
        }
    }

    /**
     * Reached both from requestMoreRunDataFragment and from dealPointInfo's onSuccess, so the
     * synchronized lock keeps two rebuilds of the shared fields from interleaving.
     */
    @Synchronized
    fun dealTimeInfo(bean: YKBlockBean,key: String?,needUpdate: Boolean = false) {
        ykBlockBean = bean
        bolckPoint.value = bean
        var effectiveTimeSingle = 0
        // rangeData "0-8" splits into ["0","8"] and the 8 becomes effectiveTimeCount; any other
        // shape leaves the previous value in place.
        if (!bean.pointList.isNullOrEmpty() && bean.pointList?.get(0)?.rangeData?.contains("-") == true) {
            val strTime = bean.pointList?.get(0)?.rangeData?.split("-")
            if (strTime?.size == 2)  {
                val endTime = NumberUtil.parseInt(strTime[1])
                effectiveTimeSingle = endTime
                effectiveTimeCount.value = effectiveTimeSingle
            }
        }

        // Besides returning [type-0 limit, type-1 limit] or null, this call sets
        // distributeTimeCount, so it must run before the counts are read below.
        val resultList = checkCanAddData(bean, key)
        // These locals shadow the LiveData fields and are used only for the log line.
        val effectiveTimeCount = effectiveTimeCount.value
        val distributeTimeCount = distributeTimeCount.value
        val effectiveNum = "有效时段数量: "+ effectiveTimeCount+";下发时段数量:"+distributeTimeCount
        Log.d("Time_Data",effectiveNum)
        // Counts are unusable, so only the mode labels are set, letting getAddTimeFrame still tell
        // the mode apart. The list is cleared only on the update path; on first load it is left as
        // it was. A key matching no mode keeps the old labels.
        if (resultList == null) {  //有效时段数据异常
            Log.d("Time_Data","timeCounts: "+"为空")
            if (key == PointUIType.EXTERNAL_TIME_KEY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKDAY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKEND) { //选中外部分时
                startDesc = ""
                endDesc = ""
            } else if (key == PointUIType.PEAK_SHAVE_TIME_KEY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKDAY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKEND) { //是否为峰谷数据
                startDesc = StringUtils.getString(R.string.工作模式_峰)
                endDesc = StringUtils.getString(R.string.工作模式_谷)
            }else  if (key == PointUIType.CHARGE_TIME_KEY || key == PointUIType.CHARGE_TIME_KEY_WEEKDAY || key == PointUIType.CHARGE_TIME_KEY_WEEKEND) {
                startDesc = StringUtils.getString(R.string.工作模式_充)
                endDesc = StringUtils.getString(R.string.工作模式_放)
            }
            if (needUpdate) {
                points.value = arrayListOf()
            }
            return
        }
        // One item is filled across consecutive points: a type point sets selectIndex and labels,
        // an odd sequence sets the start, and an even sequence sets the end and closes the item.
        val data = ArrayList<TimeFrameBean>()
        var item = TimeFrameBean()
        //组装数据
        bean.pointList?.forEach { pointBean ->
            when (pointBean.userDefined1) {
                PointUIType.CHARGE -> {
                    item.startDesc = StringUtils.getString(R.string.工作模式_充)
                    item.endDesc = StringUtils.getString(R.string.工作模式_放)
                    startDesc = StringUtils.getString(R.string.工作模式_充)
                    endDesc = StringUtils.getString(R.string.工作模式_放)
                    item.selectIndex = 0
                }
                PointUIType.DISCHARGE -> {
                    item.startDesc = StringUtils.getString(R.string.工作模式_充)
                    item.endDesc = StringUtils.getString(R.string.工作模式_放)
                    startDesc = StringUtils.getString(R.string.工作模式_充)
                    endDesc = StringUtils.getString(R.string.工作模式_放)
                    item.selectIndex = 1
                }
                PointUIType.PEAK -> {
                    item.startDesc = StringUtils.getString(R.string.工作模式_峰)
                    item.endDesc = StringUtils.getString(R.string.工作模式_谷)
                    startDesc = StringUtils.getString(R.string.工作模式_峰)
                    endDesc = StringUtils.getString(R.string.工作模式_谷)
                    item.selectIndex = 0
                }
                PointUIType.SHAVE -> {
                    item.startDesc = StringUtils.getString(R.string.工作模式_峰)
                    item.endDesc = StringUtils.getString(R.string.工作模式_谷)
                    startDesc = StringUtils.getString(R.string.工作模式_峰)
                    endDesc = StringUtils.getString(R.string.工作模式_谷)
                    item.selectIndex = 1
                }
                PointUIType.EXTERNAL_TIME -> {
                    item.selectIndex = -1
                }
            }
            // The register packs the hour in the high byte and the minute in the low byte: 0x0A1E
            // (2590) decodes to 10:30.
            val valueInt = NumberUtil.parseInt(pointBean.value)
            val hour = (valueInt and 0xff00) shr 8
            val min = valueInt and 0x00ff
            val sequence = NumberUtil.parseInt(pointBean.userDefined2)
            // A sequence of 0 or below matches neither branch, so count and type points do not
            // touch the times.
            if (sequence > 0 && sequence % 2 == 1) {
                item.startHour = hour
                item.startMin = min
            } else if (sequence > 0 && sequence % 2 == 0) { //组录完毕后开启下一个时段的组装
                item.endHour = hour
                item.endMin = min
                val text = "有时段数据:" + item.startHour + ":" + item.startMin + ":" + item.endHour + ":" + item.endMin
                Log.d("Test", text)
                // Periods beyond the per-type limit are dropped, but a fresh item is started
                // either way, so the next pair does not inherit the dropped times.
                val boolean = checkAddTimeData(data,item, key,resultList[0] , resultList[1] )

                if (boolean) data.add(item)
                item = TimeFrameBean()
            }
        }

        if (data.size > 1) {
            // The key adds start and end as hhmm: 08:00–09:00 sorts as 800+900 = 1700.
            data.sortBy {  //根据时间排序
                return@sortBy it.startHour * 100 + it.startMin + it.endHour * 100 + it.endMin
            }
        }
        points.value = data
    }

    //校验是否可以增加数据
    private fun checkCanAddData(bean: YKBlockBean, key: String?): ArrayList<Int>? {
        // -1 means "not read". In external mode only slot 0 of the result is used, so
        // externalTimeCount is copied there.
        var peakShaveTimeCount = -1
        var chargeDischargeTimeCount = -1
        var externalTimeCount = -1

        //判断获取有效时段
        if (key == PointUIType.EXTERNAL_TIME_KEY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKDAY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKEND) { //选中外部分时
            if (bean.regCount > 0) {
                // External layout is one count register followed by start/end pairs: regCount 21
                // gives (21-1)/2 = 10 periods.
                distributeTimeCount.value  = (bean.regCount - 1) / 2
            }

            externalTimeCount =
                getEffectiveTimeCount(bean.pointList, key, PointUIType.EXTERNAL_TIME_COUNT)
            peakShaveTimeCount = externalTimeCount

        } else if (key == PointUIType.PEAK_SHAVE_TIME_KEY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKDAY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKEND) { //是否为峰谷数据
            if (bean.regCount > 0) {
                // Two-type layout is two count registers plus a start/end pair for each period of
                // each type: regCount 42 gives (42-2)/4 = 10 periods per type.
                distributeTimeCount.value  = (bean.regCount - 2) / 4
            }
            //获取可用的时段数量
            peakShaveTimeCount =
                getEffectiveTimeCount(bean.pointList, key, PointUIType.PEAK_COUNT)
            chargeDischargeTimeCount =
                getEffectiveTimeCount(bean.pointList, key, PointUIType.SHAVE_COUNT)
        }else if (key == PointUIType.CHARGE_TIME_KEY || key == PointUIType.CHARGE_TIME_KEY_WEEKDAY || key == PointUIType.CHARGE_TIME_KEY_WEEKEND) { //是否为充放数据
            if (bean.regCount > 0) {
                distributeTimeCount.value  = (bean.regCount - 2) / 4
            }
            //获取可用的时段数量
            peakShaveTimeCount =
                getEffectiveTimeCount(bean.pointList, key, PointUIType.CHARGE_COUNT)
            chargeDischargeTimeCount =
                getEffectiveTimeCount(bean.pointList, key, PointUIType.DIS_CHARGE_COUNT)
        }

        // 获取到的时段数为0时
        if (key == PointUIType.EXTERNAL_TIME_KEY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKDAY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKEND) {
            //外部分时模式
            if (externalTimeCount <= 0) {
                // External mode needs a positive count.
                val text = "有效时段数据不合法:" + externalTimeCount
                Log.d("Time_Data", text)
                return null
            }
        } else if (key == PointUIType.PEAK_SHAVE_TIME_KEY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKDAY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKEND) {
            //峰谷分时模式
            if (peakShaveTimeCount <= 0 && chargeDischargeTimeCount <= 0) {
                // The two-type modes fail only when both types have a non-positive count; one
                // usable type is enough.
                val text = "有效时段数据不合法:" + peakShaveTimeCount + ";;" + chargeDischargeTimeCount
                Log.d("Time_Data", text)
                return null
            }
        }else if (key == PointUIType.CHARGE_TIME_KEY || key == PointUIType.CHARGE_TIME_KEY_WEEKDAY || key == PointUIType.CHARGE_TIME_KEY_WEEKEND) {
            //充放分时模式
            if (peakShaveTimeCount <= 0 && chargeDischargeTimeCount <= 0) {
                val text = "有效时段数据不合法:" + peakShaveTimeCount + ";;" + chargeDischargeTimeCount
                Log.d("Time_Data", text)
                return null
            }
        }

        // Slot 0 limits items with selectIndex 0 and slot 1 limits those with selectIndex 1. A key
        // matching no mode yields [-1, -1].
        val list = arrayListOf<Int>().apply {
            this.add(peakShaveTimeCount)
            this.add(chargeDischargeTimeCount)
        }
        return list
    }


    //校验是否可以增加数据(true可以增加数据 , false 不可以增加数据)
    private fun checkAddTimeData(
        datas: ArrayList<TimeFrameBean>,
        timeData: TimeFrameBean,
        key: String?,
        peakShaveTimeCount: Int,
        chargeDischargeTimeCount: Int
    ): Boolean {
        // Returns whether timeData may join datas. External mode compares against the list size:
        // with a limit of 3, the fourth period is rejected. The two-type modes count each type
        // already accepted.
        var peakShaveDataCount = 0
        var chargeDischargeDataCount = 0

        if (key == PointUIType.EXTERNAL_TIME_KEY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKDAY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKEND) {
            // 外部分时模式
            if (peakShaveTimeCount <= datas.size) return false
        } else if (key == PointUIType.PEAK_SHAVE_TIME_KEY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKDAY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKEND) {
            //峰谷分时模式
            //循环遍历数据中的峰谷数组数量: 在有效时段数量与数组数量进行比较
            datas.forEach {
                if (it.selectIndex == 0) {
                    peakShaveDataCount++
                } else if (it.selectIndex == 1) {
                    chargeDischargeDataCount++
                }
            }
        }else if (key == PointUIType.CHARGE_TIME_KEY || key == PointUIType.CHARGE_TIME_KEY_WEEKDAY || key == PointUIType.CHARGE_TIME_KEY_WEEKEND) {
            //充放分时模式
            //循环遍历数据中的充放数组数量: 在有效时段数量与数组数量进行比较
            datas.forEach {
                if (it.selectIndex == 0) {
                    peakShaveDataCount++
                } else if (it.selectIndex == 1) {
                    chargeDischargeDataCount++
                }
            }
        }


        // A type-0 item is accepted while its type count is below its limit; for example, with
        // limit 2 and two type-0 items present, it is rejected. Items with selectIndex -1 skip
        // these checks.
        if (timeData.selectIndex == 0) { // 添加的是峰时段
            if (peakShaveDataCount >= peakShaveTimeCount) return  false
        } else if (timeData.selectIndex == 1) { // 添加的是谷时段
            if (chargeDischargeDataCount >= chargeDischargeTimeCount ) return  false
        }
        return true
    }


    /**
     * 获取有效时段数量
     * @param points
     * @param key  区分工作模式+峰谷模式
     * @param type 区分峰谷模式的 时段类型 @PointUIType
     */
    private fun getEffectiveTimeCount(points: List<YKPointBean>?, key: String?, type: String): Int {
        // If several points carry the type tag, the last one wins; -1 remains when none does.
        var timeCount = -1
        points?.forEach {
            if (type == it.userDefined2) {
                timeCount = NumberUtil.parseInt(it.value)
            }
        }
        val totalCount: Int = effectiveTimeCount.value ?:-1  //当前点支持的总时段数: 用于修正时段数
        // A device count above the supported total is clamped: a read of 12 with a total of 8
        // gives 8. The cap is skipped while the total is unknown (-1) or 0.
        if (timeCount > totalCount && totalCount > 0) timeCount = totalCount

        val text = "类型: "+ type+";时段数量:"+ timeCount
        Log.d("Test",text)
        return timeCount
    }


    /**
     * The scan runs on a cached background thread and looks for an updated point whose address
     * equals the block's start address. The rebuild happens in onSuccess, where the LiveData
     * writes of dealTimeInfo take place.
     */
    fun dealPointInfo(updatePoints: List<PointBean>?) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                updatePoints?.forEach { pointBean ->
                    if (ykBlockBean?.address == pointBean.address) {
                        return true
                    }
                }
                return false
            }

            override fun onSuccess(result: Boolean) {
                if (result) {
                    // Passing needUpdate = true makes invalid counts clear the list instead of
                    // leaving stale periods.
                    if (ykBlockBean?.needUpdate() == true || refreshStatus) {
                        dealTimeInfo(ykBlockBean!!, key , true)
                    }
                }
            }
        })
    }

    fun checkTimeLegal(
        item: TimeFrameBean,
        selectHour: Int,
        selectMin: Int,
        type: Int,
        frontItem: TimeFrameBean?,
        nextItem: TimeFrameBean?
    ): String? {
        // Times compare as hour*100+minute, so 9:05 is 905. Type 0 edits the start and must stay
        // before the item's own end; type 1 edits the end and must stay after its start.
        val currentTime = selectHour * 100 + selectMin
        if (type == 0) {
            if (item.endHour * 100 + item.endMin <= currentTime) {
                return StringUtils.getString(R.string.时间比较_开始时间应早于结束时间)
            }
        } else if (type == 1) {
            val startTime = item.startHour * 100 + item.startMin
            if (startTime >= currentTime) {
                return StringUtils.getString(R.string.时间比较_结束时间应晚于开始时间)
            }
        }
        // The chosen time must fall strictly after the previous period's end and strictly before
        // the next period's start; touching a neighbour counts as overlap. The method returns the
        // first message that applies, or null.
        if (frontItem != null) {
            if (currentTime <= frontItem.endHour * 100 + frontItem.endMin) {
                return StringUtils.getString(R.string.设置_时段不可重叠)
            }
        }
        if (nextItem != null) {
            if (currentTime >= nextItem.startHour * 100 + nextItem.startMin) {
                return StringUtils.getString(R.string.设置_时段不可重叠)
            }
        }
        return null
    }

    /**
     * Performs no checks; checkTimeLegal is expected to approve the values first. Any type other
     * than 0 writes the end.
     */
    fun setTimeData(item: TimeFrameBean, selectHour: Int, selectMin: Int, type: Int) {
        if (type == 0) {
            item.startHour = selectHour
            item.startMin = selectMin
        } else {
            item.endHour = selectHour
            item.endMin = selectMin
        }
    }

    fun checkSaveInfo(data: List<TimeFrameBean>): String? {
        // The return inside the inline lambda leaves checkSaveInfo itself, so only the first
        // conflict found is reported.
        data.forEachIndexed { index, timeFrameBean ->
            val checkStr = checkPeriodRepetition(index, timeFrameBean, data)
            if (!TextUtils.isEmpty(checkStr)) {
                return checkStr
            }
        }
        return null
    }

    private fun checkPeriodRepetition(
        position: Int,
        item: TimeFrameBean,
        data: List<TimeFrameBean>
    ): String? {
        val itemStartTime = item.startMin + item.startHour * 100
        val itemEndTime = item.endMin + item.endHour * 100
        data.forEachIndexed { index, timeFrameBean ->
            if (position == index) return@forEachIndexed
            val startTime = timeFrameBean.startMin + timeFrameBean.startHour * 100
            val endTime = timeFrameBean.endMin + timeFrameBean.endHour * 100
            // Shared endpoints count as overlap: for 08:00–09:00 against 09:00–10:00, 800 ≤ 1000
            // and 900 ≥ 900 both hold, so the message is returned.
            if ((itemStartTime <= startTime || itemEndTime >= endTime) && itemStartTime <= endTime && itemEndTime >= startTime) {
                return StringUtils.getString(R.string.设置_时段不可重叠)
            }
        }
        return null
    }

    /**
     * Proposes a new period next to data[position], or shows a toast and returns null. data is
     * expected to be sorted, as dealTimeInfo delivers it.
     */
    @Synchronized
    fun getAddTimeFrame(position: Int, data: List<TimeFrameBean>): TimeFrameBean? {
        // When the count is 0 or unset, it is rebuilt from regCount using the two layouts: an even
        // regCount gives (regCount-2)/4 and an odd one gives (regCount-1)/2.
        var totalCount: Int = effectiveTimeCount.value ?:0  //当前点支持的总时段数: 用于修正时段数
        if (totalCount == 0)  {
            ykBlockBean?.run {
                totalCount = if (this.regCount % 2 == 0) {
                    (ykBlockBean!!.regCount - 2 )/ 4
                } else {
                    (ykBlockBean!!.regCount - 1)/ 2
                }
            }
        }

        // The first period covers the whole day, 00:00–23:59, and is typed 0 if the mode has
        // labels, otherwise -1.
        if (data.isEmpty()) {
            val item = TimeFrameBean()
            if (startDesc.isNullOrEmpty()){
                item.selectIndex = -1
            } else {
                item.selectIndex = 0
                item.startDesc = startDesc
                item.endDesc = endDesc
            }
            item.startHour = 0
            item.startMin = 0
            item.endHour = 23
            item.endMin = 59
            return item
        }
        //判断分时模式
        if (!startDesc.isNullOrEmpty()) {
            // Two-type modes allow totalCount periods of each type, so with totalCount 10 the list
            // may hold 20.
            if (data.size >= totalCount * 2) {
                ToastUtils.showShort(R.string.设置_不可增加时段)
                return null
            }
        }else {
            if (data.size >= totalCount) {
                ToastUtils.showShort(R.string.设置_不可增加时段)
                return null
            }
        }
        val item = data[position]
        // An anchor ending at 23:59 leaves no room after it, so the gap before it is tried
        // instead.
        if (item.endHour * 100 + item.endMin >= 2359) {
            return getfrontTimeFrame(data, item, position, totalCount)
                ?: run {
                    ToastUtils.showShort(R.string.设置_不可增加时段)
                    return null
                }
        } else {
            var nextItem: TimeFrameBean? = null
            if (position + 1 < data.size) {
                nextItem = data[position + 1]
            }
            if (nextItem == null) {
                // After the last period, the new one starts a minute after its end and runs to
                // 23:59: an end of 10:59 gives a start of 11:00.
                var startMin = item.endMin + 1
                var endHour = item.endHour
                if (startMin >= 60) {
                    startMin = 0
                    endHour++
                }
                if (startMin == 59 && endHour == 23) {
                    ToastUtils.showShort(R.string.设置_不可增加时段)
                    return null
                }
                // The new period is type 0 until type-0 periods reach totalCount, then type 1. It
                // is -1 if any period is untyped, since getTypeCount then returns -1.
                val getTypeCount = getTypeCount(data, 0)
                val selectIndex = if (getTypeCount >=0 &&getTypeCount >= totalCount) {
                    1 //按最后一个设置
                } else if (getTypeCount < 0) {
                    -1
                } else {
                    0
                }
                val newItem = TimeFrameBean()
                newItem.selectIndex = selectIndex
                newItem.startDesc = item.startDesc
                newItem.endDesc = item.endDesc
                newItem.startHour = endHour
                newItem.startMin = startMin
                newItem.endHour = 23
                newItem.endMin = 59
                return newItem
            } else {
                // The gap is measured in minutes between the anchor's end and the next start. A
                // gap of 1 or less tries the gap before the anchor; a gap of 2 is rejected below
                // because the new period would be a single minute; a gap of 3 (10:00 to 10:03)
                // gives 10:01–10:02.
                val value = (nextItem.startHour - item.endHour) * 60 + nextItem.startMin - item.endMin
                if (value <= 1) {
                    return getfrontTimeFrame(data, item, position, totalCount)?:run {
                        ToastUtils.showShort(R.string.设置_不可增加时段)
                        return null
                    }
                } else {
                    val getTypeCount = getTypeCount(data, 0)
                    var selectIndex = if (getTypeCount >= totalCount) {
                        1 //按最后一个设置
                    } else {
                        0
                    }
                    // An unlabelled next period marks the new one as untyped.
                    if (nextItem.startDesc.isNullOrEmpty()) {
                        selectIndex = -1
                    }
                    var startHour: Int = item.endHour
                    var startMin = item.endMin + 1
                    if (startMin >= 60) {
                        startMin = 0
                        startHour++
                    }
                    var endHour = nextItem.startHour
                    var endMin = nextItem.startMin - 1
                    if (endMin < 0) {
                        endMin = 59
                        endHour--
                    }
                    if (startMin == endMin && startHour == endHour) {
                        ToastUtils.showShort(R.string.设置_不可增加时段)
                        return null
                    }
                    val newItem = TimeFrameBean()
                    newItem.selectIndex = selectIndex
                    newItem.startDesc = item.startDesc
                    newItem.endDesc = item.endDesc
                    newItem.startHour = startHour
                    newItem.startMin = startMin
                    newItem.endHour = endHour
                    newItem.endMin = endMin
                    return newItem
                }
            }
        }
    }

    /**
     * Looks for a gap before data[position]. At position 0 it proposes 00:00 up to one minute
     * before the anchor's start: a start of 06:30 gives 00:00–06:29. A start of 00:00 or 00:01
     * gets null.
     */
    private fun getfrontTimeFrame(data: List<TimeFrameBean>, item: TimeFrameBean, position: Int, totalCount: Int): TimeFrameBean? {
        if (position == 0) {
            if (item.startMin <= 0 && item.startHour <= 0) return null
            var endMin = item.startMin - 1
            var endHour = item.startHour
            if (endMin < 0) {
                endMin = 59
                endHour--
                if (endHour < 0) {
                    endHour = 0
                    endMin = 0
                }
            }
            if (endHour < 0 || (endMin == 0 && endHour == 0)) {
                ToastUtils.showShort(R.string.设置_不可增加时段)
                return null
            }
            val getTypeCount = getTypeCount(data, 0)
            val selectIndex = if (getTypeCount >= 0 && getTypeCount >= totalCount) {
                1  //按第一个设置
            } else if (getTypeCount >= 0){
                0
            } else {
                -1  //不可增加 -1
            }
            val newItem = TimeFrameBean()
            newItem.selectIndex = selectIndex
            newItem.startDesc = item.startDesc
            newItem.endDesc = item.endDesc
            newItem.startHour = 0
            newItem.startMin = 0
            newItem.endHour = endHour
            newItem.endMin = endMin
            return newItem
        } else {
            // For later positions the gap lies between the previous end and the anchor's start,
            // using the same minute arithmetic as the forward case. A gap of 1 or less returns
            // null without a toast, and the caller shows one.
            val frontItem = data[position - 1]
            val value = (item.startHour - frontItem.endHour) * 60 + item.startMin - frontItem.endMin
            if (value > 1) {
                var startMin = frontItem.endMin + 1
                var startHour = frontItem.endHour
                var endMin = item.startMin - 1
                var endHour = item.startHour
                if (startMin >= 60) {
                    startMin = 0
                    startHour++
                }
                if (endMin < 0) {
                    endMin = 59
                    endHour--
                }

                if (startMin == endMin && startHour == endHour) {
                    ToastUtils.showShort(R.string.设置_不可增加时段)
                    return null
                }
                var selectIndex = 0
                val getTypeCount = getTypeCount(data, 0)
                if (getTypeCount >= 0 && getTypeCount >= totalCount) {
                    selectIndex = 1
                } else if (getTypeCount < 0) {
                    selectIndex = -1
                }
                val newItem = TimeFrameBean()
                newItem.selectIndex = selectIndex
                newItem.startDesc = item.startDesc
                newItem.endDesc = item.endDesc
                newItem.startHour = startHour
                newItem.startMin = startMin
                newItem.endHour = endHour
                newItem.endMin = endMin
                return newItem
            } else {
                return null
            }
        }
    }

    /**
     * Counts items whose selectIndex equals type, but returns -1 as soon as it meets an untyped
     * item (unless type itself is -1); callers read -1 as external mode.
     */
    fun getTypeCount(data: List<TimeFrameBean>, type: Int): Int {
        var count = 0
        data.forEach {
            if (type == it.selectIndex) {
                count++
            } else if (-1 == it.selectIndex) {
                return -1
            }
        }
        return count
    }

    fun saveTime(timeData: List<TimeFrameBean>) {
        // The count must be positive, because the two-type layout places the second count register
        // at distributeTimeCount*2+1.
        val distributeTimeCount: Int = distributeTimeCount.value ?:0  //当前点支持下发总时段数
        if (distributeTimeCount <= 0) {
            action.value = SettingAction("showToast", StringUtils.getString(R.string.时段数量异常))
            return
        }
        val checkTimeValue = checkTimeDataLegal(timeData)
        if (!TextUtils.isEmpty(checkTimeValue)) {
            action.value = SettingAction("showToast", checkTimeValue)
            return
        }
        ykBlockBean?.run {
            val chargeCount = getTypeCount(timeData, 0)
            val dischargeCount = getTypeCount(timeData, 1)
            val writeData = IntArray(this.regCount)
            // Both counts are -1 only when some period is untyped, which selects the external
            // layout [count, s1, e1, s2, e2, …]. Pairs that would reach past regCount are skipped:
            // with regCount 5 and three periods, the third period's start index 5 is left out.
            if (chargeCount == -1 && dischargeCount == -1) { //外部分时
                writeData[0] = timeData.size
                timeData.forEachIndexed { index, timeFrameBean ->
                    val startIndex = index * 2 + 1
                    val endIndex = startIndex + 1
                    if (endIndex >= writeData.size) {
                        return@forEachIndexed
                    }
                    // This packs the hour and minute the same way dealTimeInfo unpacks them: 10:30
                    // becomes (10 shl 8) + 30 = 2590.
                    writeData[startIndex] = (timeFrameBean.startHour shl 8) + timeFrameBean.startMin
                    writeData[endIndex] = (timeFrameBean.endHour shl 8) + timeFrameBean.endMin
                }
            } else {
                // Two-type layout with distributeTimeCount 10: the type-0 count sits at 0 with its
                // pairs at 1–20, and the type-1 count sits at 21 with its pairs from 22. Periods
                // are written in list order, and any selectIndex other than 0 goes to the second
                // region.
                writeData[0] = chargeCount
                var dischargeIndex = distributeTimeCount * 2 + 1
                if (dischargeIndex < writeData.size) {
                    writeData[dischargeIndex] = dischargeCount
                }
                var chargeIndex = 0
                timeData.forEach {
                    if (it.selectIndex == 0) {
                        writeData[chargeIndex + 1] = (it.startHour shl 8) + it.startMin
                        chargeIndex += 2
                        writeData[chargeIndex] = (it.endHour shl 8) + it.endMin
                    } else {
                        writeData[dischargeIndex + 1] = (it.startHour shl 8) + it.startMin
                        dischargeIndex += 2
                        writeData[dischargeIndex] = (it.endHour shl 8) + it.endMin
                    }
                }
            }
            // The write covers address through address+regCount-1, the same register range the
            // block was read from.
            val data = Instruct.newWriteCmd(
                DeviceUtil.getAddress(),
                address,
                address + regCount - 1,
                writeData
            )
            sendSettingData(data)
        }
    }

    private fun checkTimeDataLegal(timeData: List<TimeFrameBean>): String? {
        timeData.forEach {
            // Only zero-length periods are rejected here; overlap is left to checkSaveInfo.
            if (it.startHour == it.endHour && it.startMin == it.endMin) {
                return StringUtils.getString(R.string.时间比较_结束时间应晚于开始时间)
            }
        }
        return null
    }

    private fun sendSettingData(data: String) {
        // The command is queued as a "control_queue" event under the current model, and a waiting
        // dialog is shown while it is sent.
        val event = ServiceEventBean("control_queue")
        event.data = data
        EventBus.getDefault()
            .post(ServiceEventBean(ModelUtil.getModel(), arrayOf(event)))
        showDialog(StringUtils.getString(R.string.设置_下发中))
    }

    private fun dismissDialog() {
        // Asks the observer to close the waiting dialog that sendSettingData opened.
        action.value = SettingAction(SettingAction.ACTION_DISMISS_WAITING)
    }

    private fun showDialog(message: String) {
        val value = SettingAction(SettingAction.ACTION_SHOW_WAITING, message)
        action.value = value
    }
}

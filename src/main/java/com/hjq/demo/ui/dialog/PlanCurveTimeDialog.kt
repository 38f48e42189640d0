/*
 * Builds a dialog for entering one time slot of a peak-cut schedule: a name, a start and end time
 * in HH:mm, an active power with a charge/discharge toggle, and a reactive power with a
 * positive/negative toggle. Callers give the Builder the slot to edit (or none, to create one),
 * the list of existing slots and a listener, then call create. create fills the views, attaches
 * the input filter and wires the pickers and toggles. On confirm, onClick validates name, time
 * range and decimals, saveData writes the view state into data with signs taken from the toggles,
 * and onConfirm receives that bean. Times are compared as minutes since midnight through
 * transTimeToInt.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.ClearEditText
import com.zallavia.local.ui.plancurve.PeakCutListBean.PeakCutBean
import kotlin.math.abs

/**
 *    desc   : 调峰调度计划曲线时间段选择弹窗
 */
class PlanCurveTimeDialog {

    /**
     * Callback for the dialog's two buttons. onCancel does nothing by default. onConfirm is called
     * only after every check in onClick and saveData passes, and data has already been updated by
     * then.
     */
    interface OnListener {
        // 取消按钮被点击
        fun onCancel(dialog: BaseDialog?) {}
        // 确认按钮被点击，并且数据填写完毕
        fun onConfirm(dialog: BaseDialog?,  saveBean:PeakCutBean?)
    }

    
    /**
     * Holds the slot being edited and the data of the other slots. setData, setTimeGapList and
     * setListener must run before create, because create reads data and the click handlers read
     * the list and the listener.
     */
    class Builder : CommonDialog.Builder<Builder> {

        /**
         * Views are looked up lazily from plan_curve_time_dialog, so they resolve only after the
         * constructor's setCustomView has set that layout.
         */
        private val tvPlanTitle by lazy { findViewById<ClearEditText>(R.id.tv_plan_curve_title) }

        private val tvStart by lazy { findViewById<TextView>(R.id.tv_plan_curve_start) }
        private val tvEnd by lazy { findViewById<TextView>(R.id.tv_plan_curve_end) }
        private val tvActivePowerNote by lazy { findViewById<TextView>(R.id.tv_active_power_note) }
        private val tvActivePowerCharge by lazy { findViewById<TextView>(R.id.tv_active_power_charge) }
        private val tvActivePowerDischarge by lazy { findViewById<TextView>(R.id.tv_active_power_discharge) }
        private val tvReactivePowerNote by lazy { findViewById<TextView>(R.id.tv_reactive_power_note) }
        private val tvReactivePowerPositive by lazy { findViewById<TextView>(R.id.tv_reactive_power_positive) }
        private val tvReactivePowerNegative by lazy { findViewById<TextView>(R.id.tv_reactive_power_negative) }
        private val etReactivePower by lazy { findViewById<ClearEditText>(R.id.et_reactive_power) }
        private val etActivePower by lazy { findViewById<ClearEditText>(R.id.et_active_power) }

         /**
          * The slot being edited. If it is null before create, the slot is new and create replaces
          * it with a default bean, which is then the object passed to onConfirm. Its timeId tells
          * checkTimeName whether the slot is new or being edited.
          */
         var data: PeakCutBean? = null

        private var listener: OnListener? = null

        /**
         * Existing slots, each a list: index 0 and 1 hold the start and end in minutes (Int),
         * index 2 the timeId (Int) and index 3 the name (String), as read by checkTimeRange and
         * checkTimeName.
         */
        var timeGatList: ArrayList<ArrayList<Any>> = ArrayList()

        constructor(context: Context) : super(context) {
            setCustomView(R.layout.plan_curve_time_dialog)
        }

        fun setTimeGapList(timeGapList: ArrayList<ArrayList<Any>>): Builder {
             timeGatList = timeGapList
            return this
        }

        fun setData(data: PeakCutBean): Builder {
            this.data = data
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun create(): BaseDialog {

            //只允许一个小数点，且数值最大为100000
            val textWatcher: TextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Both power fields share this one watcher. If the text now holds two dots, the
                // last character is deleted, so typing '.' after '1.2' gives back '1.2'. Values
                // above 100000 are replaced by '100000'. That edit fires this method again, but
                // the new text parses to exactly 100000, so it stops there.
                override fun afterTextChanged(s: Editable?) {
                    val length: Int = s?.length!!
                    var count = 0
                    for (i in 0 until length) {
                        if (s?.get(i) == '.') {
                            count++
                        }
                    }
                    if (count > 1) {
                        s!!.delete(s.length - 1, s.length)
                    }

                    //限制有功功率和无功功率的范围最大为100000
                    val value: Double = NumberUtil.parseDouble(s.toString())
                    if (value > 100000) {
                        s!!.replace(0, s.length, "100000")
                    }
                }
            }

            // The labels are the localized names with the fixed units kW and kVar appended.
            tvActivePowerNote?.text = getString(R.string.电站详情_有功功率) + " (kW)"
            tvReactivePowerNote?.text = getString(R.string.电站详情_无功功率) + " (kVar)"

            if (data != null) {
                tvPlanTitle?.setText(data?.timeName.toString())
                tvStart?.text=data?.startTime
                tvEnd?.text =data?.endTime
                // A missing power counts as 0.0, which selects discharge and negative below.
                val activePower = data?.activePower ?: 0.0
                val reactivePower = data?.reactivePower ?: 0.0
                    // The sign of the stored value picks the toggle: negative active power selects
                    // charge, anything else selects discharge. The field shows the absolute value,
                    // so -50.0 selects charge and shows '50.0'. saveData applies the reverse
                    // mapping.
                    if (activePower<0){
                        tvActivePowerCharge?.isSelected = true
                        tvActivePowerDischarge?.isSelected = false
                    }else{
                        tvActivePowerCharge?.isSelected = false
                        tvActivePowerDischarge?.isSelected = true
                    }

                // Reactive power works the same way: a negative value selects the positive toggle,
                // and zero or more selects negative.
                if (reactivePower<0) {
                    tvReactivePowerPositive?.isSelected =true
                    tvReactivePowerNegative?.isSelected=false
                }else{
                    tvReactivePowerPositive?.isSelected =false
                    tvReactivePowerNegative?.isSelected=true
                }
                etActivePower?.setText(abs(activePower).toString())
                etReactivePower?.setText(abs(reactivePower).toString())
                // The watcher is attached only after the initial text is set, so filling the
                // fields does not pass through the dot and range filter.
                etReactivePower?.addTextChangedListener(textWatcher)
                etActivePower?.addTextChangedListener(textWatcher)
            }else{

                // A new slot defaults to the whole day, 00:00–23:59, with zero power. The bean is
                // kept in data, so the time pickers and saveData write into it.
                data = PeakCutBean()
                 data!!.timeName=""
                 data?.startTime="00:00"
                 data?.endTime="23:59"
                 data?.activePower=0.0
                 data?.reactivePower=0.0

                tvPlanTitle?.setText("")
                tvStart?.text=data?.startTime
                tvEnd?.text=data?.endTime
                // Discharge and negative are preselected, so the default zero powers pass
                // saveData's zero checks, which reject 0 only when charge or positive is selected.
                tvActivePowerCharge?.isSelected = false
                tvActivePowerDischarge?.isSelected = true

                tvReactivePowerPositive?.isSelected =false
                tvReactivePowerNegative?.isSelected=true

                etActivePower?.setText((data?.activePower ?: 0.0).toString())
                etReactivePower?.setText((data?.reactivePower ?: 0.0).toString())
                etReactivePower?.addTextChangedListener(textWatcher)
                etActivePower?.addTextChangedListener(textWatcher)
            }
            // Listeners are wired after the views are filled, and super.create builds the dialog
            // last.
            initListener()
            return super.create()
        }

        private fun initListener() {
            // The picker starts at the current text plus ':00', with seconds hidden. The chosen
            // hour and minute are zero-padded, so 9 and 5 become '09:05'. The time is refused
            // unless it is strictly earlier than the shown end time. If accepted, both the view
            // and data.startTime change at once, before the dialog is confirmed.
            ClickUtils.applySingleDebouncing(tvStart) { // 选择开始时间
                 TimeDialog.Builder(context)
                    .setTitle(getString(R.string.公共_开始时间))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setTime("${tvStart?.text}"+":00")
                    .setIgnoreSecond()
                    .setListener(object : TimeDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            hour: Int,
                            minute: Int,
                            second: Int
                        ) {
                            var hourStr: String = "" + hour
                            if (hourStr.length == 1) {
                                hourStr = "0$hourStr"
                            }
                            var minuteStr: String = "" + minute
                            if (minuteStr.length == 1) {
                                minuteStr = "0$minuteStr"
                            }
                            val time = "$hourStr:$minuteStr"
                            if (transTimeToInt(tvEnd?.text.toString()) <= transTimeToInt(time)) {
                                ToastUtils.showShort(getString(R.string.时间比较_开始时间应早于结束时间))
                                return
                            }

                            tvStart?.text = time
                            data?.startTime = time
                        }

                        override fun onCancel(dialog: BaseDialog?) {}
                    })
                    .show()
            }

            // Mirrors the start picker: the new end must be strictly later than the shown start,
            // and data.endTime is updated at once.
            ClickUtils.applySingleDebouncing(tvEnd) { // 选择结束时间
                 TimeDialog.Builder(context)
                    .setTitle(getString(R.string.公共_结束时间))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setTime("${tvEnd?.text}"+":00")
                    .setIgnoreSecond()
                    .setListener(object : TimeDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            hour: Int,
                            minute: Int,
                            second: Int
                        ) {
                            var hourStr: String = "" + hour
                            if (hourStr.length == 1) {
                                hourStr = "0$hourStr"
                            }
                            var minuteStr: String = "" + minute
                            if (minuteStr.length == 1) {
                                minuteStr = "0$minuteStr"
                            }
                            val time = "$hourStr:$minuteStr"
                            if (transTimeToInt(tvStart?.text.toString()) >= transTimeToInt(time)) {
                                ToastUtils.showShort(getString(R.string.时间比较_结束时间应晚于开始时间))
                                return
                            }
                            tvEnd?.text = time
                            data?.endTime = time
                        }

                        override fun onCancel(dialog: BaseDialog?) {}
                    })
                    .show()
            }


            // Each pair acts as a two-way switch: a click selects its own side and clears the
            // other. Clicking the side that is already selected returns early.
            ClickUtils.applySingleDebouncing(tvActivePowerCharge) { // 有功功率 充电
                if (tvActivePowerCharge?.isSelected == true) return@applySingleDebouncing
                tvActivePowerCharge?.isSelected = true
                tvActivePowerDischarge?.isSelected = false
            }

            ClickUtils.applySingleDebouncing(tvActivePowerDischarge) { // 有功功率 放电
                if (tvActivePowerDischarge?.isSelected == true) return@applySingleDebouncing
                tvActivePowerCharge?.isSelected = false
                tvActivePowerDischarge?.isSelected = true
            }

            ClickUtils.applySingleDebouncing(tvReactivePowerPositive) {  // 无功功率 正
                if (tvReactivePowerPositive?.isSelected == true) return@applySingleDebouncing
                tvReactivePowerPositive?.isSelected = true
                tvReactivePowerNegative?.isSelected = false
            }

            ClickUtils.applySingleDebouncing(tvReactivePowerNegative) {  // 无功功率 负
                if (tvReactivePowerNegative?.isSelected == true) return@applySingleDebouncing
                tvReactivePowerPositive?.isSelected = false
                tvReactivePowerNegative?.isSelected = true
            }
        }

        /**
         * Copies the view state into data. After a toast, it returns false when a zero power is
         * paired with the charge or positive toggle. The name, start and end are written before
         * these checks, so a false result leaves them already changed. When data is null nothing
         * is written and true is returned.
         */
        fun saveData():Boolean{

            val startTime = tvStart?.text.toString()
            val endTime =  tvEnd?.text.toString()
            if (data != null) {
                var name = tvPlanTitle?.text.toString()
                // onClick rejects an empty title before calling this, so the numbered default here
                // is used only by other callers. It is the localized slot label plus the count of
                // existing slots plus one, e.g. 3 slots give 4.
                if (name.isEmpty()){
                    name=getString(R.string.工作模式_时段) + (timeGatList.size+1)
                }
                data?.timeName =name
                data?.startTime = startTime
                data?.endTime = endTime
                val activePower: Double = NumberUtil.parseDouble(etActivePower?.text.toString())
                val reactivePower: Double = NumberUtil.parseDouble(etReactivePower?.text.toString())

                // For example, '0.0' with charge selected parses to 0.0 and the save is refused.
                // With discharge selected, the same value is accepted.
                if (activePower == 0.0) {
                    if (tvActivePowerCharge?.isSelected == true) {
                        ToastUtils.showShort(getString(R.string.充电状态有功功率不能为0))
                        return false
                    }
                }
                if (reactivePower == 0.0) {
                    if (tvReactivePowerPositive?.isSelected == true) {
                        ToastUtils.showShort(getString(R.string.感性状态无功功率不能为0))
                        return false
                    }
                }
                //功率转换
                var setActivePower = activePower
                var setReactivePower = reactivePower
                // The text fields hold magnitudes, so the toggles set the sign: discharge stores a
                // positive value and charge a negative one, e.g. 50 with charge becomes -50.0. A
                // sign is flipped only when it disagrees with the toggle, so a value that already
                // has the right sign is left alone.
                if (tvActivePowerCharge?.isSelected == false) {
                    if (activePower < 0) {
                        setActivePower = -activePower
                    }
                } else {
                    if (tvActivePowerDischarge?.isSelected == false) {
                        if (activePower > 0) {
                            setActivePower = -activePower
                        }
                    }
                }
                // Reactive power follows the same rule: the positive toggle stores a negative
                // value and the negative toggle a non-negative one. This matches how create picks
                // the toggle from the sign.
                if (tvReactivePowerPositive?.isSelected == false) {
                    if (reactivePower < 0) {
                        setReactivePower = -reactivePower
                    }
                } else {
                    if (tvReactivePowerNegative?.isSelected == false) {
                        if (reactivePower > 0) {
                            setReactivePower = -reactivePower
                        }
                    }
                }

                data?.activePower =setActivePower
                data?.reactivePower =setReactivePower
            }
            return true
        }
        /**
         * Confirm runs its checks in this order: title not empty, title unique, time range valid
         * and not overlapping, and at most one decimal digit in each power. It then runs saveData
         * and calls onConfirm only if everything passes. Each failure shows a toast and returns.
         * Cancel only forwards to the listener.
         */
        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {

                    val title = tvPlanTitle?.text.toString()
                    if (title.isEmpty()) {
                        ToastUtils.showShort(getString(R.string.时段名称不能为空))
                        return
                    }

                    if (!checkTimeName(title)) {
                        ToastUtils.showShort(getString(R.string.时段名称不能重复))
                        return
                    }
                    val startTime = tvStart?.text.toString()
                    val endTime = tvEnd?.text.toString()
                    if (!checkTimeRange(
                            startTime,endTime
                        )
                    ) {
                        return
                    }
                    // Splitting on '.' isolates the digits after the point: '12.5' passes, '12.34'
                    // has two and is refused, and '12.' leaves an empty tail and passes.
                    val activePowerString: String = etActivePower?.text.toString()
                    if (activePowerString.isNotEmpty()) {
                        val split =
                            activePowerString.split(".").toTypedArray()
                        if (split.size > 1) {
                            if (split[1].length > 1) {
                                ToastUtils.showShort(getString(R.string.正则_只允许输入数字且最多含有一位小数))
                                return
                            }
                        }
                    }
                    val reactivePowerString: String = etReactivePower?.text.toString()
                    if (reactivePowerString.isNotEmpty()) {
                        val split =
                            reactivePowerString.split(".").toTypedArray()
                        if (split.size > 1) {
                            if (split[1].length > 1) {
                                ToastUtils.showShort(getString(R.string.正则_只允许输入数字且最多含有一位小数))
                                return
                            }
                        }
                    }

                    if (!saveData()){
                        return
                    }
                    listener?.onConfirm(dialog, data)
                }
                R.id.tv_ui_cancel -> listener?.onCancel(dialog)
            }
        }


        /**
         *  检查时间段名称是否重复
         *
         */
        private fun checkTimeName(
            titileName: String?
        ): Boolean {
            //新增
            if (data?.timeId == null) {
                // A new slot (no timeId) clashes with any group of the same name. Groups with
                // fewer than four entries are skipped.
                for (group in  timeGatList) {
                    if (group.size < 4) continue
                        val timeNames = group[3] as? String
                        if (titileName == timeNames) return false
                }
            } else {
                //编辑
                for (group in  timeGatList) {
                    if (group.size < 4) continue
                        val timeId = group[2] as? Int
                        val timeNames = group[3] as? String
                        // When editing, the group with the same timeId is this slot itself and is
                        // skipped, so the slot may keep its own name.
                        if (timeId != data?.timeId) {
                            if (titileName == timeNames) return false
                        }
                }
            }
            return true
        }



        /**
         * Returns false, with a toast, when either time is empty, when start is not strictly
         * before end, or when the range overlaps any slot in timeGatList. All comparisons are in
         * minutes.
         */
        fun checkTimeRange(startTime:String, endTime:String):Boolean{
            if (startTime.isEmpty()) {
                ToastUtils.showShort(getString(R.string.公共_请选择开始时间))
                return false
            }
            if (endTime.isEmpty()) {
                ToastUtils.showShort(getString(R.string.公共_请选择截止时间))
                return false
            }

            val startT = transTimeToInt(startTime)
            val endT = transTimeToInt(endTime)

            if (startT >= endT) {
                ToastUtils.showShort(getString(R.string.公共_截止时间必须大于起始时间))
                return false
            }


            if (timeGatList.size > 0) {
                val size: Int =timeGatList.size
                for (i in 0 until size) {
                    // A missing or non-Int bound falls back to 0.
                    val groupStartTime = timeGatList[i][0] as? Int ?: 0
                    val groupEndTime = timeGatList[i][1] as? Int ?: 0
                    // The start is shifted by one minute, so slots may touch. Against 08:00–10:00
                    // (480–600), 10:00–11:00 gives 601 and 660, which fall outside both tests, so
                    // it passes. 09:00–11:00 gives 541, which falls inside, so it is refused. The
                    // else branch catches a new range that covers a whole group, e.g. 07:00–11:00.
                    if (groupStartTime <= startT + 1 && startT + 1 <= groupEndTime
                        || groupStartTime < endT && endT <= groupEndTime
                    ) {
                        ToastUtils.showShort(getString(R.string.设置_时段不可重叠))
                        return false
                    } else if (startT <= groupStartTime && endT >= groupEndTime) {
                        ToastUtils.showShort(getString(R.string.设置_时段不可重叠))
                        return false
                    }
                }
            }
            return true
        }


        /**
         * Converts 'HH:mm' to minutes since midnight, so '08:30' gives 510. Any parse failure
         * yields 0, including text without a ':' such as '8', where reading split[1] throws and is
         * caught.
         */
        fun transTimeToInt(time: String): Int {
            return try {
                val split: Array<String> =
                    time.split(":").toTypedArray()
                if (split.isNotEmpty()) {
                    split[0].toInt() * 60 + split[1].toInt()
                } else {
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        /**
         * The inverse of transTimeToInt: 510 gives '08:30', with hour and minute each padded to
         * two digits.
         */
        fun transIntTimeToString(time: Int): String {
            val h = time / 60
            val m = time % 60
            var hourStr: String = "" + h
            if (hourStr.length == 1) {
                hourStr = "0$hourStr"
            }
            var minuteStr: String = "" + m
            if (minuteStr.length == 1) {
                minuteStr = "0$minuteStr"
            }
            return "$hourStr:$minuteStr"
        }



    }
}

/*
 * Builds a bottom or centered filter dialog for store-system alarms, where the user picks a date
 * range, a device type, a device name and an alarm level. The Builder sets its layout in init, and
 * its views are looked up lazily, so setters such as needDate, setDeviceTypeList, fromDevice and
 * setDeviceNameList can run before create(). create() then attaches the adapters and wires every
 * click handler. currentStartTime and currentEndTime mirror the two date labels in epoch millis,
 * and each date picker may move the opposite bound to keep the range valid. Confirm collects the
 * current selections and passes them to OnListener.onConfirm.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.SmartTextView
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.ui.storesystem.StoreSystemAlarmDeviceNameBean
import com.zallavia.main.ui.storesystem.StoreSystemAlarmFilterBean
import com.zallavia.main.util.ClickUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds the Builder and the OnListener callback interface and keeps no state of its own.
 */
class StoreSystemAlarmFilterDialog {

    /**
     * Each configuring call returns the same Builder so calls can be chained. onLayoutChange posts
     * this Builder as a Runnable.
     */
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener, Runnable {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        /**
         * Each lookup runs on first access against the content view set in init, and !! throws if
         * the layout lacks the id.
         */
        private val tvReset: SmartTextView by lazy { findViewById(R.id.tv_alarm_filter_reset)!! }
        private val tvConfirm: SmartTextView by lazy { findViewById(R.id.tv_alarm_filter_confirm)!! }
        private val clDate: ConstraintLayout by lazy { findViewById(R.id.cl_alarm_filter_date)!! }
        private val tvDateStart: AppCompatTextView by lazy { findViewById(R.id.tv_alarm_filter_date_start)!! }
        private val tvDateEnd: AppCompatTextView by lazy { findViewById(R.id.tv_alarm_filter_date_end)!! }
        private val rvAlarmType: RecyclerView by lazy { findViewById(R.id.rv_alarm_filter_type)!! }
        private val tvDeviceName: AppCompatTextView by lazy { findViewById(R.id.et_alarm_filter_device_name)!! }
        private val rvAlarmLevel: RecyclerView by lazy { findViewById(R.id.rv_alarm_filter_level)!! }
        private val clType: ConstraintLayout by lazy { findViewById(R.id.cl_alarm_filter_type)!! }
        private val clName: ConstraintLayout by lazy { findViewById(R.id.cl_alarm_filter_device_name)!! }

        /**
         * While null, every callback (confirm, type, name) is skipped without error.
         */
        private var listener: OnListener? = null
        /**
         * Only onClick reads this; the confirm button dismisses regardless of it.
         */
        private var autoDismiss = true
        /**
         * Decides whether onConfirm receives the label dates or nulls, and whether reset restores
         * the default range.
         */
        var isNeedDate: Boolean = false

        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, used both as a one-day margin and to build the
         * 365-day span limit.
         */
        var oneDayMill = (24 * 60 * 60 * 1000).toLong()
        /**
         * Zero until needDate(true) or setStartDateAndEndDate sets them; the pickers compare new
         * picks against these values.
         */
        var currentStartTime: Long = 0L
        var currentEndTime: Long = 0L

        val mDeviceTypeAdapter = ItemSelectAdapter()
        val mAlarmLevelAdapter = ItemSelectAdapter()
        /**
         * Kept as the one instance handed to the type adapter, so a type click can index it with
         * the adapter position.
         */
        var mDeviceTypeList: ArrayList<StoreSystemAlarmFilterBean> = arrayListOf()
        /**
         * Stays null until setDeviceNameList, and tapping the device-name field does nothing while
         * it is null.
         */
        var mDeviceNameList: ArrayList<StoreSystemAlarmDeviceNameBean>? = null
        /**
         * Sent to onConfirm as the device. A device-type click and reset both clear it together
         * with the name label.
         */
        var mSelectDeviceNameItem: StoreSystemAlarmDeviceNameBean? = null

        var fromDevice: Boolean = false


        init {
            // Setting the layout here lets the lazy view properties resolve in any builder call
            // made before create().
            setContentView(R.layout.store_system_alarm_filter_dialog)
            setAnimStyle(-1)
        }

        /**
         * With isNeed true, shows the date section and fills a seven-day default range ending
         * today. For example, if today is the 10th, the start is the 4th and the end is the 10th.
         * Both millis keep the current time of day.
         */
        fun needDate(isNeed: Boolean): Builder {
            isNeedDate = isNeed
            if (isNeedDate) {
                clDate.visibility = View.VISIBLE
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, -6)
                tvDateStart.text = simpleDateFormat.format(calendar.time)
                currentStartTime = calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_MONTH, 6)
                tvDateEnd.text = simpleDateFormat.format(calendar.time)
                currentEndTime = calendar.timeInMillis
            } else {
                clDate.visibility = View.GONE
            }
            return this
        }

        /**
         * Prefills the device name, stores the bean for confirm, and preselects the type matching
         * dev_type, using 0 when it is null.
         */
        fun fromDevice(fromDevice: StoreSystemAlarmDeviceNameBean): Builder {
            this.fromDevice = true
            tvDeviceName.text = fromDevice.name
            mSelectDeviceNameItem = fromDevice
            mDeviceTypeAdapter.setSelectById(fromDevice.dev_type ?: 0)
            return this
        }

        /**
         * Clears and refills the existing list instead of replacing it, so the adapter and
         * mDeviceTypeList keep sharing one instance.
         */
        fun setDeviceTypeList(deviceTypeList: ArrayList<StoreSystemAlarmFilterBean>): Builder {
            this.mDeviceTypeList.clear()
            this.mDeviceTypeList.addAll(deviceTypeList)
            mDeviceTypeAdapter.setNewInstance(mDeviceTypeList)
            return this
        }

        /**
         * Creates the list on first use and replaces its contents. Unlike the other setters it
         * does not return the Builder.
         */
        fun setDeviceNameList(list: ArrayList<StoreSystemAlarmDeviceNameBean>) {
            if (mDeviceNameList == null) {
                mDeviceNameList = ArrayList()
            }
            mDeviceNameList?.clear()
            mDeviceNameList?.addAll(list)
        }

        /**
         * Opens a menu of device names, with a null name shown as an empty string. The chosen
         * position indexes straight back into list, so the menu order must match it.
         */
        fun showDeviceNameDialog(list: ArrayList<StoreSystemAlarmDeviceNameBean>) {
            MenuDialog.Builder(context)
                .setList(arrayListOf<String>().apply {
                    list.forEach { add(it.name ?: "") }
                })
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        tvDeviceName.text = data
                        mSelectDeviceNameItem = list[position]
                        // The listener is told about the chosen device before the menu dialog is
                        // dismissed.
                        listener?.onDeviceNameSelect(dialog, list[position])
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }

                })
                .show()

        }

        /**
         * Adapters and listeners are wired here once per create; without a content view the dialog
         * is built unwired.
         */
        override fun create(): BaseDialog {
            if (contentView != null) {
                initView()
                initObserver()
            }
            return super.create()
        }

        private fun initView() {
            // Both option grids use two columns.
            rvAlarmType.layoutManager = GridLayoutManager(context, 2)
            rvAlarmType.adapter = mDeviceTypeAdapter

            rvAlarmLevel.layoutManager = GridLayoutManager(context, 2)
            rvAlarmLevel.adapter = mAlarmLevelAdapter


            // Alarm levels are fixed here with ids 3, 4 and 5, and the selected id is what
            // onConfirm receives as alarmLevel.
            val levelList = arrayListOf<StoreSystemAlarmFilterBean>()
            levelList.add(StoreSystemAlarmFilterBean().apply {
                id = 3
                name = context.resources.getString(R.string.告警_提示)
            })
            levelList.add(StoreSystemAlarmFilterBean().apply {
                id = 4
                name = context.resources.getString(R.string.告警_次要)
            })
            levelList.add(StoreSystemAlarmFilterBean().apply {
                id = 5
                name = context.resources.getString(R.string.告警_重要)
            })
            mAlarmLevelAdapter.setNewInstance(levelList)

            initListener()

            // For users that RoleUtil.isUser reports, the type and name sections are hidden, but
            // confirm still reads their adapters and the stored device.
            if (RoleUtil.isUser()) {
                clType.visibility = View.GONE
                clName.visibility = View.GONE
            } else {
                clType.visibility = View.VISIBLE
                clName.visibility = View.VISIBLE
            }
        }

        private fun initListener() {
            ClickUtil.applySingleDebouncing(tvReset) {
                reset()
            }
            ClickUtil.applySingleDebouncing(tvDateStart) {
                DateDialog.Builder(context)
                    .setTitle(getString(R.string.公共_起始))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDateStart.text.toString())
                    .setListener(object :
                        DateDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // A pick is rejected only if it lies more than one day past the
                            // current moment.
                            val currentTime =
                                System.currentTimeMillis() + oneDayMill
                            val selectDate = Calendar.getInstance()
                            // The picker month is used as-is in the label, so it is treated as
                            // 1-based; Calendar months are 0-based, hence month - 1. set() leaves
                            // the current time of day in place.
                            selectDate.set(year, month - 1, day)
                            if (selectDate.timeInMillis > currentTime) {
                                ToastUtils.showShort(R.string.提示_时间不能晚于当前时间)
                                return
                            }
                            // Move the end date when the range exceeds 365 days or the start passes the end
                            if ((currentEndTime - selectDate.timeInMillis > 365 * oneDayMill) || (selectDate.timeInMillis - oneDayMill - currentEndTime > 0)) {
                                // The end moves to start + 365 days, capped at now plus one day.
                                // For example, a start picked 400 days before the current end
                                // pulls the end forward to 365 days after that start.
                                val time = selectDate.timeInMillis + 365 * oneDayMill
                                if (time > currentTime) {
                                    currentEndTime = currentTime
                                } else {
                                    currentEndTime = time
                                }
                                val calendar = Calendar.getInstance()
                                calendar.timeInMillis = currentEndTime
                                val yyyy = calendar[Calendar.YEAR]
                                val mm = calendar[Calendar.MONTH] + 1
                                val dd = calendar[Calendar.DAY_OF_MONTH]
                                // Zero-pads month and day, so month 3 and day 7 become "03-07"
                                // before the year is prefixed, matching the yyyy-MM-dd labels.
                                var date = (if (mm < 10) "0$mm" else mm.toString())
                                date = (if (dd < 10) "$date-0$dd" else date + "-" + dd.toString())
                                date = "$yyyy-$date"
                                tvDateEnd.text = date
                            }


                            // The start label comes from the picker values directly, not from
                            // selectDate.
                            var date = if (month < 10) "0$month" else month.toString()
                            date = if (day < 10) "$date-0$day" else "$date-$day"
                            date = "$year-$date"
                            tvDateStart.text = date
                            // Stored only after the end check, so that check compares against the
                            // previous end.
                            currentStartTime = selectDate.timeInMillis
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }

            ClickUtil.applySingleDebouncing(tvDateEnd) {
                DateDialog.Builder(context)
                    .setTitle(getString(R.string.公共_截止))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDateEnd.text.toString())
                    .setListener(object :
                        DateDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // Same one-day allowance past now as the start picker.
                            val currentTime =
                                System.currentTimeMillis() + oneDayMill
                            val selectDate = Calendar.getInstance()
                            selectDate.set(year, month - 1, day)
                            if (selectDate.timeInMillis > currentTime) {
                                ToastUtils.showShort(R.string.提示_时间不能晚于当前时间)
                                return
                            }
                            // Move the start date when the range exceeds 365 days or the end is not after the start
                            if ((selectDate.timeInMillis - currentStartTime > 365 * oneDayMill) || (currentStartTime - selectDate.timeInMillis >= 0)) {
                                // The start moves to 365 days before the chosen end, with no lower
                                // cap. For example, picking an end on or before the current start
                                // sets the start a full 365 days earlier.
                                val time = selectDate.timeInMillis - 365 * oneDayMill
                                currentStartTime = time
                                val calendar = Calendar.getInstance()
                                calendar.timeInMillis = currentStartTime
                                val yyyy = calendar[Calendar.YEAR]
                                val mm = calendar[Calendar.MONTH] + 1
                                val dd = calendar[Calendar.DAY_OF_MONTH]
                                var date = (if (mm < 10) "0$mm" else mm.toString())
                                date = (if (dd < 10) "$date-0$dd" else date + "-" + dd.toString())
                                date = "$yyyy-$date"
                                tvDateStart.text = date
                            }


                            var date = if (month < 10) "0$month" else month.toString()
                            date = if (day < 10) "$date-0$day" else "$date-$day"
                            date = "$year-$date"
                            tvDateEnd.text = date
                            // Stored after the start adjustment, so the check above used the
                            // previous start.
                            currentEndTime = selectDate.timeInMillis
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }
            // Takes the first selected item in each grid. A missing type becomes 0, while a
            // missing level stays null.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                val type = mDeviceTypeAdapter.data.find { it.isSelect }?.id
                val deviceName = mSelectDeviceNameItem
                val level = mAlarmLevelAdapter.data.find { it.isSelect }?.id
                if (isNeedDate) {
                    // The dates are passed as the label text in yyyy-MM-dd form.
                    listener?.onConfirm(
                        dialog,
                        tvDateStart.text.toString(),
                        tvDateEnd.text.toString(),
                        type ?: 0,
                        deviceName,
                        level
                    )
                } else {
                    listener?.onConfirm(
                        dialog,
                        null,
                        null,
                        type ?: 0,
                        deviceName,
                        level
                    )
                }
                // The dialog closes after the listener runs, whatever autoDismiss holds.
                dismiss()
            }

            // Opens the name menu only after setDeviceNameList has supplied a list.
            ClickUtil.applySingleDebouncing(tvDeviceName) {
                mDeviceNameList?.let { list ->
                    showDeviceNameDialog(list)
                }
            }


            // A type change clears the chosen device name. isSelect is read before setSelect runs,
            // so tapping an already selected type reports null and any other tap reports the type
            // from mDeviceTypeList at that position.
            mDeviceTypeAdapter.setOnItemClickListener { _, _, position ->
                val item = mDeviceTypeAdapter.getItem(position)
                tvDeviceName.text = ""
                mSelectDeviceNameItem = null
                if (item?.isSelect == true) {
                    listener?.onDeviceTypeSelect(dialog, null)
                } else {
                    listener?.onDeviceTypeSelect(dialog, mDeviceTypeList[position])
                }
                mDeviceTypeAdapter.setSelect(position)
            }

            // Level taps only change the grid selection; the chosen level is read at confirm.
            mAlarmLevelAdapter.setOnItemClickListener { _, _, position ->
                val item = mAlarmLevelAdapter.getItem(position)
                mAlarmLevelAdapter.setSelect(position)
            }

        }

        /**
         * Centered gravities switch to the scale animation before the base class applies the
         * gravity.
         */
        override fun setGravity(gravity: Int): Builder {
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        /**
         * Throws ParseException when either string does not match yyyy-MM-dd. The parsed millis
         * fall at local midnight, unlike needDate, which keeps the time of day.
         */
        @Throws(ParseException::class)
        fun setStartDateAndEndDate(startDate: String, endDate: String): Builder {
            tvDateStart.text = startDate
            tvDateEnd.text = endDate
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            currentStartTime = simpleDateFormat.parse(startDate).time
            currentEndTime = simpleDateFormat.parse(endDate).time
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            if (autoDismiss) {
                dismiss()
            }
        }

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Defers to run() on the next pass of the view's message queue.
            post(this)
        }

        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }

        override fun run() {

        }

        /**
         * Clears every selection, notifies the listener of a null type, and leaves onConfirm
         * uncalled. The date range is restored only when isNeedDate is true.
         */
        private fun reset() {
            if (isNeedDate) {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val calendar = Calendar.getInstance()
                // The labels and currentStartTime and currentEndTime are reset to the default
                // seven-day range.
                calendar.add(Calendar.DAY_OF_MONTH, -6)
                tvDateStart.text = simpleDateFormat.format(calendar.time)
                currentStartTime = calendar.timeInMillis
                calendar.add(Calendar.DAY_OF_MONTH, 6)
                tvDateEnd.text = simpleDateFormat.format(calendar.time)
                currentEndTime = calendar.timeInMillis
            }
            mAlarmLevelAdapter.unSelectAll()
            mDeviceTypeAdapter.unSelectAll()
            tvDeviceName.text = ""
            mSelectDeviceNameItem = null
            listener?.onDeviceTypeSelect(dialog, null)
        }

        private fun initObserver() {
        }
    }

    /**
     * Receives the dialog's results and the live selection changes.
     */
    interface OnListener {
        /**
         * startDate and endDate are null when needDate was false. deviceType is 0 when no type is
         * selected.
         */
        fun onConfirm(
            dialog: BaseDialog?,
            startDate: String?,
            endDate: String?,
            deviceType: Int,
            deviceBean : StoreSystemAlarmDeviceNameBean?,
            alarmLevel: Int?,
        )

        /**
         * Fires when a name is picked from the device-name menu, before that menu closes.
         */
        fun onDeviceNameSelect(dialog: BaseDialog?, item: StoreSystemAlarmDeviceNameBean)

        /**
         * item is null when a selected type is tapped again or the filter is reset.
         */
        fun onDeviceTypeSelect(dialog: BaseDialog?, item: StoreSystemAlarmFilterBean?)
    }
}

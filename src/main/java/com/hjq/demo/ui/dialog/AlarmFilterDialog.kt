/*
 * Builds a filter dialog where the user picks a station, a device SN and, when shown, a date
 * range, and reports the choices to an OnListener. setVm must be called before create, which
 * requests stations and registers an observer. A station result fills the station column with at
 * most three entries and then requests devices, and a device result fills the device column the
 * same way. Typing restarts a 500 ms CountDownTimer that filters the cached full lists. Clicks,
 * date picks and reset all end in onSearch, which reads the adapters' selected ids (-2 for none
 * yet, -1 for 公共_全部) and the start and end millis that the pickers keep at most six days apart.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.SmartTextView
import com.zallavia.main.ui.home.alarm.AlarmAction
import com.zallavia.main.ui.home.alarm.AlarmVm
import com.zallavia.main.ui.home.alarm.PlantBean
import com.zallavia.main.ui.home.alarm.bean.AlarmDeviceBean
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.DeepCopyUtil
import com.zallavia.main.util.EmojiFilter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds only the Builder and the OnListener callback; the dialog itself comes from Builder.create
 * through BaseDialog.
 */
class AlarmFilterDialog{

     /**
      * Drives the whole dialog and is also its own OnLayoutChangeListener and Runnable, so
      * onLayoutChange can post run() to clamp list heights; lifecycleOwner scopes the view model
      * requests and the LiveData observer.
      */
     class Builder(context: Context, val lifecycleOwner: LifecycleOwner) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        /**
         * Views are looked up lazily with a non-null assertion, so they resolve only after
         * setContentView in init, and each one throws if the layout lacks its id.
         */
        private val etStation by lazy { findViewById<ClearEditText>(R.id.et_alarm_filter_station)!! }
        private val rvStation by lazy { findViewById<RecyclerView>(R.id.rv_alarm_filter_station)!! }
        private val etSn by lazy { findViewById<ClearEditText>(R.id.et_alarm_filter_sn)!! }
        private val rvSn by lazy { findViewById<RecyclerView>(R.id.rv_alarm_filter_sn)!! }
        private val tvReset by lazy { findViewById<SmartTextView>(R.id.tv_alarm_filter_reset)!! }
        private val tvConfirm by lazy { findViewById<SmartTextView>(R.id.tv_alarm_filter_confirm)!! }
        private val ivScan by lazy { findViewById<ImageView>(R.id.iv_alarm_filter_scan)!! }
        private val clDate by lazy { findViewById<ConstraintLayout>(R.id.cl_alarm_filter_date)!! }
        private val tvDateStart by lazy { findViewById<AppCompatTextView>(R.id.tv_alarm_filter_date_start)!! }
        private val  tvDateEnd by lazy { findViewById<AppCompatTextView>(R.id.tv_alarm_filter_date_end)!! }
        /**
         * Supplied by setVm; while it is null, create makes no station request and registers no
         * observer.
         */
        private var mVm: AlarmVm? = null
        private var listener: OnListener? = null

        /**
         * Read only by onClick; setAutoDismiss changes it.
         */
        private var autoDismiss = true

        /**
         * Full station list from the last station response, held as a Gson round-trip copy; the
         * station search filters this list.
         */
        private var mStationAllList = ArrayList<PlantBean>()
        /**
         * Stations currently shown, at most three.
         */
        private var mStationList = ArrayList<PlantBean>()
        /**
         * Full device list from the last device response; the SN search filters this list.
         */
        private var mSnAllList = ArrayList<AlarmDeviceBean>()
        /**
         * Devices currently shown, at most three, before the 公共_全部 row is put in front of them.
         */
        private var mSnList = ArrayList<AlarmDeviceBean>()

        /**
         * Start and end of the chosen range in epoch millis. The date pickers keep end minus start
         * within six days, a seven-day span, and onSearch with isReset sets them to six days ago
         * and now.
         */
        var currentStartTime = 0L
        var currentEndTime :Long = 0
        /**
         * Formats the reset range; its zero-padded yyyy-MM-dd output is what the text comparison
         * in onSearch relies on.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var firstTime: Long = 0


        private val stationAdapter: ItemAdapter
        private val snAdapter: ItemAdapter
        /**
         * Set by setDateViewShow. With dates, the station column has no 公共_全部 row and the first
         * station is picked by default; without dates, -1 (all stations) is the default.
         */
        private var needDate = false

        /**
         * Debounce timers for the two search boxes; startCountDown cancels and replaces the
         * matching one on every change.
         */
        var mStationCountDownTimer: CountDownTimer? = null
        var mSnCountDownTimer: CountDownTimer? = null

        /**
         * Milliseconds in a day, set to 86,400,000 in init; it is an Int, and six days
         * (518,400,000) still fits.
         */
        var oneDayMill =0


        /**
         * Wires the views only when a content view exists: it requests stations, then attaches
         * listeners and the observer that receives the result. Both search boxes are capped at 60
         * characters and pass their input through EmojiFilter.
         */
        override fun create(): BaseDialog {
            if (contentView != null) {
                mVm?.getStationList(lifecycleOwner,context)
                initView()
                initObserver()
            }
            hideKeyboard(etStation)


            etStation.filters = arrayOf(InputFilter.LengthFilter(60),EmojiFilter())
            etSn.filters = arrayOf(InputFilter.LengthFilter(60),EmojiFilter())
            return super.create()
        }




        /**
         * Sets the layout first because the lazy views used below need it; setAnimStyle(-1) is
         * replaced later if setGravity is called with CENTER or CENTER_VERTICAL.
         */
        init {
            setContentView(R.layout.alarm_filter_dialog)
            setAnimStyle(-1)
            stationAdapter = ItemAdapter()
            snAdapter = ItemAdapter()
            rvStation.layoutManager = LinearLayoutManager(context)
            rvSn.layoutManager = LinearLayoutManager(context)
            rvStation.adapter = stationAdapter
            rvSn.adapter = snAdapter

            oneDayMill = 24 * 60 * 60 * 1000
        }

        /**
         * Attaches the search watchers and every click handler. It ends by setting the station
         * selection to the -2 sentinel, meaning nothing picked yet; the observer replaces this
         * with the first station when dates are shown.
         */
        private fun initView() {
            etStation.addTextChangedListener(etStationSearchWatcher)
            etSn.addTextChangedListener(etSNSearchWatcher)

            stationAdapter.setOnItemClickListener { adapter, view, position ->
                etStation.removeTextChangedListener(etStationSearchWatcher)
                // With dates, a click always reselects the station, even one that is already
                // selected, and reloads its devices. onSearch(true) reports the station with
                // device id -1 and an empty SN.
                if(needDate){
                    stationAdapter.mCurrentPosition = position
                    val item = adapter.getItem(position) as AlarmSelectBean
                    stationAdapter.mCurrentSelectId = item.id
                    adapter.notifyDataSetChanged()
                    mVm?.getDeviceList(lifecycleOwner,context,item.id)
                    onSearch(true)
                    // The device selection returns to -1 because devices for the new station were
                    // just requested.
                    snAdapter.mCurrentSelectId = -1L
                    etStation.clearFocus()
                    etStation.addTextChangedListener(etStationSearchWatcher)
                    stationAdapter.setSelect(position)
                }else{
                    // Without dates, clicking the row that is already selected only re-attaches
                    // the watcher; otherwise every mark is cleared before the new row is selected.
                    if (!(adapter.getItem(position) as AlarmSelectBean).isSelected) {
                        stationAdapter.mCurrentPosition = position
                        val item = adapter.getItem(position) as AlarmSelectBean
                        stationAdapter.setUnSelect()
                        stationAdapter.mCurrentSelectId = item.id
                        adapter.notifyDataSetChanged()
                        mVm?.getDeviceList(lifecycleOwner,context,item.id)
                        onSearch(true)
                        etStation.clearFocus()
                        etStation.addTextChangedListener(etStationSearchWatcher)
                        stationAdapter.setSelect(position)
                    } else {
                        etStation.addTextChangedListener(etStationSearchWatcher)
                    }
                    snAdapter.mCurrentSelectId = -1L
                }
            }

            // Clicking an unselected device clears the other marks, stores its id and position,
            // and reports it through onSearch(false), which reads the name at mCurrentPosition;
            // clicking a selected row changes nothing.
            snAdapter.setOnItemClickListener { adapter, v, position ->
                etSn.removeTextChangedListener(etSNSearchWatcher)
                val item = adapter.getItem(position) as AlarmSelectBean
                if (!item.isSelected){
                    snAdapter.mCurrentPosition = position
                    snAdapter.setUnSelect()
                    snAdapter.mCurrentSelectId = item.id
                    adapter.notifyDataSetChanged()
                    onSearch(false)
                    etSn.clearFocus()
                    etSn.addTextChangedListener(etSNSearchWatcher)
                    snAdapter.setSelect(position)
                } else {
                    etSn.addTextChangedListener(etSNSearchWatcher)
                }
            }

            // Scanning is left to the listener; the scanned text comes back through setScanResult.
            ClickUtil.applySingleDebouncing(ivScan) {
                listener?.onToScan()
            }

            ClickUtil.applySingleDebouncing(tvReset) {
                reset()
            }

            ClickUtil.applySingleDebouncing(tvDateStart) {
                DateDialog.Builder(context)
                    .setTitle(getString(R.string.公共_起始))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDateStart.text.toString())
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            // The latest allowed moment is now plus one day. cal keeps the current
                            // time of day because only year, month and day are set, and month - 1
                            // converts DateDialog's 1-based month to Calendar's 0-based one.
                            val currentTime = System.currentTimeMillis() + oneDayMill
                            val cal = Calendar.getInstance()
                            cal.set(year, month - 1, day)
                            if (cal.timeInMillis > currentTime){
                                ToastUtils.showShort(R.string.提示_时间不能晚于当前时间)
                                return
                            }
                            // The end is pulled to start + 6 days, capped at the latest allowed
                            // moment, when the span would exceed six days or the new start lies
                            // more than a day after the end. Example: a start ten days before the
                            // current end moves the end to start + 6 days.
                            if (currentEndTime - cal.timeInMillis > oneDayMill * 6 || cal.timeInMillis - oneDayMill - currentEndTime > 0) {
                                var endTime = cal.timeInMillis + oneDayMill * 6
                                endTime = if (endTime > currentTime) currentTime else endTime
                                currentEndTime = endTime
                                val calE = Calendar.getInstance()
                                calE.timeInMillis = currentEndTime
                                val yearE: Int = calE[Calendar.YEAR]
                                val monthE: Int = calE[Calendar.MONTH] + 1
                                val dayE: Int = calE[Calendar.DAY_OF_MONTH]
                                val endTimeDate = yearE.toString() + "-" +
                                        (if (monthE < 10) "0" + monthE else monthE.toString()) + "-" +
                                        if (dayE < 10) "0" + dayE else dayE.toString()
                                tvDateEnd.text = endTimeDate
                            }

                            // Zero-pads month and day, so month 3 and day 7 become -03-07,
                            // matching the yyyy-MM-dd text used elsewhere.
                            val startTimeDate = year.toString() + "-" +
                                    (if (month < 10) "0" + month else month.toString()) + "-" +
                                    if (day < 10) "0" + day else day.toString()
                            tvDateStart.text = startTimeDate
                            // The new start is stored after any end adjustment and reported
                            // through onSearch(true), with the device unset.
                            currentStartTime = cal.timeInMillis
                            onSearch(true)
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
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            val currentTime = System.currentTimeMillis() + oneDayMill
                            val cal = Calendar.getInstance()
                            cal.set(year, month - 1, day)
                            if (cal.timeInMillis > currentTime){
                                ToastUtils.showShort(R.string.提示_时间不能晚于当前时间)
                                return
                            }
                            // The start moves to end - 6 days when the span would exceed six days
                            // or when the end is not after the start. An end equal to the start
                            // therefore also widens the range to seven days. Unlike the end in the
                            // start picker, the moved start is not capped.
                            if (cal.timeInMillis - currentStartTime > oneDayMill * 6 || currentStartTime - cal.timeInMillis >= 0) {
                                currentStartTime = cal.timeInMillis - oneDayMill * 6
                                val calS = Calendar.getInstance()
                                calS.timeInMillis = currentStartTime
                                val yearS: Int = calS[Calendar.YEAR]
                                val monthS: Int = calS[Calendar.MONTH] + 1
                                val dayS: Int = calS[Calendar.DAY_OF_MONTH]
                                val startTimeDate = yearS.toString() + "-" +
                                        (if (monthS < 10) "0" + monthS else monthS.toString()) + "-" +
                                        if (dayS < 10) "0" + dayS else dayS.toString()
                                tvDateStart.text = startTimeDate
                            }

                            val endTimeDate = year.toString() + "-" +
                                    (if (month < 10) "0" + month else month.toString()) + "-" +
                                    if (day < 10) "0" + day else day.toString()
                            tvDateEnd.text = endTimeDate

                            // Reported the same way as the start, with the device unset.
                            currentEndTime = cal.timeInMillis
                            onSearch(true)
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }

            // Confirm only dismisses; onSearch has already reported each choice as it was made.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                dismiss()
            }

            // -2 marks that no station has been picked yet; the station observer and the station
            // search both check for it.
            stationAdapter?.mCurrentSelectId = -2

        }



        /**
         * Handles the view model's two results. A station list refills the station column and
         * triggers a device request; a device list refills the device column.
         */
        private fun initObserver() {
            mVm?.action?.observe(lifecycleOwner, DataObserver<AlarmAction> { action ->
                when(action.action){
                    "ACTION_GET_STATION_LIST_SUCCESS" -> {
                        mStationList.clear()
                        val list = ArrayList<AlarmSelectBean>()
                        // This is replaced on the next line by a Gson round-trip copy, so
                        // mStationAllList holds objects separate from the message's list.
                        mStationAllList = (action.msg as? ArrayList<PlantBean>) ?: arrayListOf()
                        mStationAllList = GsonUtils.fromJson(GsonUtils.toJson(action.msg as? ArrayList<PlantBean>), object : TypeToken<ArrayList<PlantBean>>() {}.type)
                        (action.msg as? ArrayList<PlantBean>)?.run {
                            // Only the first three stations are shown; with three or fewer, the
                            // message list itself is used.
                            mStationList = if(this.size > 3){
                                ArrayList(this.subList(0,3))
                            }else{
                                this
                            }
                        }

                        mStationList.forEach {
                            list.add(AlarmSelectBean(it.stationName, it.stationId))
                        }
                        // Without dates, 公共_全部 is put first with id -1; with dates, the column has
                        // no such row.
                        if(!needDate){
                            list.add(0,AlarmSelectBean(context!!.resources.getString(R.string.公共_全部), -1))
                        }
                        stationAdapter.setNewInstance(list)
                        stationAdapter.setUnSelect()
                        // With dates, the first station is picked only while the -2 sentinel is
                        // still set, so an earlier choice survives a reload; without dates, the -1
                        // row is selected.
                        if(needDate){
                            if (stationAdapter.data.size > 0 && stationAdapter.mCurrentSelectId == -2L ) {
                                stationAdapter.mCurrentSelectId = stationAdapter.data.get(0).id
                                stationAdapter.setSelect(0)
                            }
                        }else{
                            stationAdapter.mCurrentSelectId = -1L
                            stationAdapter.setSelect(0)
                        }

                       // Devices are requested for the chosen station when dates are shown, and
                       // without a station id otherwise.
                       if(needDate){
                           mVm?.getDeviceList(lifecycleOwner,context,stationAdapter.mCurrentSelectId)
                       }else{
                           mVm?.getDeviceList(lifecycleOwner,context)
                       }

                    }
                    "ACTION_GET_STATION_DEVICE_SUCCESS" -> {
                        mSnList.clear()
                        val list = ArrayList<AlarmSelectBean>()
                        // The full list is kept for the SN search, while the three shown entries
                        // are deep copies.
                        mSnAllList =  (action.msg as? ArrayList<AlarmDeviceBean>) ?: arrayListOf()
                        (action.msg as? ArrayList<AlarmDeviceBean>)?.let {
                            mSnList = if(it.size > 3){
                                val subList = it.subList(0, 3)
                                DeepCopyUtil.deepCopy(ArrayList(subList)) as ArrayList<AlarmDeviceBean>
                            }else{
                                DeepCopyUtil.deepCopy(it) as ArrayList<AlarmDeviceBean>
                            }
                        }

                        mSnList.forEach {
                            // sn and deviceId are asserted non-null, so a device missing either
                            // one throws here.
                            list.add(AlarmSelectBean(it.sn!!, it.deviceId!!))
                        }
                        // The 公共_全部 row, id -1, goes first and starts selected.
                        list.add(0,AlarmSelectBean(context!!.resources.getString(R.string.公共_全部), -1).also {
                             it.isSelected = true
                        })
                        snAdapter.setNewInstance(list)
                        // Runs the SN filter at once if a timer was ever started, so text already
                        // in the SN box, such as a scan result, is applied to the new list.
                        mSnCountDownTimer?.onFinish()
                    }
                }

            })
        }

        /**
         * CENTER and CENTER_VERTICAL switch to the scale animation before the base builder applies
         * the gravity.
         */
        override fun setGravity(gravity: Int): Builder {
            if (gravity == Gravity.CENTER_VERTICAL
                || gravity == Gravity.CENTER) {
                // 动画效果决定
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: AlarmVm):Builder{
            this.mVm = vm
            return this
        }

        /**
         * Shows or hides the date row and sets needDate. Every branch on needDate reads it when
         * its event is handled, not in create.
         */
        fun setDateViewShow(showView:Boolean):Builder{
            if (showView) {
                clDate.visibility = View.VISIBLE
            }
            else{
                clDate.visibility = View.GONE
            }
            needDate = showView
            return this
        }
        /**
         * Parses both yyyy-MM-dd strings to local-midnight millis; SimpleDateFormat.parse throws
         * ParseException on text it cannot read. The pickers' six-day rule is not applied here.
         */
        fun setStartDateAndEndDate(startDate:String,endDate:String):Builder{
            tvDateStart.text = startDate
            tvDateEnd.text = endDate
            val sdf = SimpleDateFormat("yyyy-MM-dd",Locale.getDefault())
            currentStartTime = sdf.parse(startDate).time
            currentEndTime = sdf.parse(endDate).time
            return this
        }

        /**
         * Once create has attached the SN watcher, setting this text restarts the SN debounce, so
         * the device list is filtered 500 ms later.
         */
        fun setScanResult(result:String){
            etSn.setText(result)
        }

        fun setListener(listener: OnListener) :Builder{
            this.listener = listener
            return this
        }

        /**
         * Dismisses only while autoDismiss is true.
         */
        @SingleClick
        override fun onClick(view: View) {
            if (autoDismiss) {
                dismiss()
            }
        }


        /**
         * Removes itself from both lists so the height check runs once per registration, then
         * posts run().
         */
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
            // 因为这个方法调用比较频繁，所以这里做一个判断，当宽高达到一定条件才进行对话框高度的处理
            rvStation.removeOnLayoutChangeListener(this)
            rvSn.removeOnLayoutChangeListener(this)
            post(this)

        }

        /**
         * [Runnable]
         */
        override fun run() {
            // With no layout params there is nothing to clamp.
            val layoutParams = rvStation.layoutParams ?: return

            // A station list taller than three quarters of the screen is fixed at that height, for
            // example 2000 / 4 * 3 = 1500 px on a 2000 px screen; a shorter one goes back to
            // WRAP_CONTENT. Once the station list is capped, the method returns before the device
            // list is checked.
            if (rvStation.height > screenHeight / 4 * 3) {
                if (layoutParams.height != screenHeight / 4 * 3) {
                    layoutParams.height = screenHeight / 4 * 3
                    rvStation.layoutParams = layoutParams
                }
                return
            } else {
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    rvStation.layoutParams = layoutParams
                }
            }

            if (rvSn.height > screenHeight / 4 * 3) {
                if (layoutParams.height != screenHeight / 4 * 3) {
                    layoutParams.height = screenHeight / 4 * 3
                    rvSn.layoutParams = layoutParams
                }
            } else {
                if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    rvSn.layoutParams = layoutParams
                }
            }
        }

        /**************************************Private**********************************************/

        private val screenHeight: Int
            /**
             * Read on each access, so it follows the current display metrics.
             */
            private get() =  resources.displayMetrics.heightPixels

        /**
         * Collects the current choices and sends them to onSelected. noSn forces device id -1 and
         * an empty SN. Otherwise the selected device row is looked up by id and its name is read
         * at mCurrentPosition; the 公共_全部 row maps back to -1 and an empty name.
         */
        private fun onSearch(noSn: Boolean,isReset:Boolean = false) {
            var snId = -1L
            var snName = ""
            if(!noSn){
                val selectItem = snAdapter.data.find { it.id == snAdapter.mCurrentSelectId }
                if (selectItem != null) {
                    snId = snAdapter.mCurrentSelectId
                    if(snAdapter.mCurrentPosition!= -1){
                        snName = snAdapter.getItem(snAdapter.mCurrentPosition).name
                        if(snName == context.resources.getString(R.string.公共_全部)){
                            snName = ""
                            snId = -1L
                        }
                    }else{
                        // An id that is found but has no stored position keeps the id and sends an
                        // empty name.
                        snName = ""
                    }
                }

            }
            // With dates, isReset first sets the range to the last seven days: start is now minus
            // six days and end is now, both keeping the current time of day.
            if(needDate){
                if(isReset){
                    val cal = Calendar.getInstance()
                    cal.add(Calendar.DATE, -6)
                    tvDateStart.text = sdf.format(cal.time)
                    currentStartTime = cal.timeInMillis
                    cal.add(Calendar.DATE, 6)
                    tvDateEnd.text = sdf.format(cal.time)
                    currentEndTime = cal.timeInMillis
                }
                val startDate = tvDateStart.text.toString()
                val endDate = tvDateEnd.text.toString()
                // Both strings are zero-padded and the same width, so text order matches date
                // order; a start after the end shows a toast and nothing is reported.
                if(startDate.compareTo(endDate) > 0){
                    ToastUtils.showShort(R.string.时间比较_结束时间不应早于开始时间)
                    return
                }
                // The station name comes from the full list; an id that is not found there sends
                // an empty name.
                val stationData = mStationAllList.find { it.stationId == stationAdapter.mCurrentSelectId }
                var stationName = ""
                if (stationData != null) {
                    stationName = stationData.stationName
                }
                listener?.onSelected(getDialog(),stationAdapter.mCurrentSelectId,snId,snName,stationName,startDate,endDate,isReset)
            }else{
                // Without dates, the station name and both dates are sent as null.
                listener?.onSelected(getDialog(),stationAdapter.mCurrentSelectId,snId,snName,null,null,null,isReset)
            }


        }

        var TYPE_STATION = 0 //站点搜索防抖
        var TYPE_SN = 1 //SN搜索防抖

         /**
          * Each change restarts the station debounce. Without dates, each change also requests
          * devices with no station id right away, without debouncing.
          */
         val etStationSearchWatcher =
         object : TextWatcher {
             override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
             }

             override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
             }

             override fun afterTextChanged(s: Editable?) {
                 if(needDate){
                     startCountDown(TYPE_STATION)
                 }else{
                     startCountDown(TYPE_STATION)
                     if(!needDate){
                         mVm?.getDeviceList(lifecycleOwner,context)
                     }
                 }

             }
         }

        /**
         * Debounces one search box: any running timer of that type is cancelled and a new 500 ms
         * timer is started, so filtering runs only once input pauses for half a second. Matching
         * is a case-sensitive contains on the cached full list, so an empty box matches
         * everything, and at most three hits are shown.
         */
        private fun startCountDown(type:Int) {
            if (type == TYPE_STATION) {
                if (mStationCountDownTimer != null) {
                    mStationCountDownTimer?.cancel()
                    mStationCountDownTimer = null
                }
                mStationCountDownTimer = object : CountDownTimer( 500, 100) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        if (type == TYPE_STATION) {
                            val searchName = etStation.text.toString()
                            val list = ArrayList<AlarmSelectBean>()
                            mStationList.clear()
                            if(!needDate){
                                list.add(AlarmSelectBean(context!!.resources.getString(R.string.公共_全部), -1))
                            }
                            for (item in mStationAllList) {
                                if (item.stationName.contains(searchName)) {
                                    // Matches are copied through Gson, so the shown stations do
                                    // not share objects with mStationAllList.
                                    mStationList.add(GsonUtils.fromJson(GsonUtils.toJson(item),PlantBean::class.java))
                                }
                            }
                            if(mStationList.size > 3){
                                mStationList = ArrayList(mStationList.subList(0,3))
                            }
                            mStationList.forEach {
                                list.add(AlarmSelectBean(it.stationName, it.stationId))
                            }
                            // After the new list is set, all marks are cleared and the stored
                            // station id is applied again through setSelect.
                            stationAdapter.setNewInstance(list)
                            stationAdapter.setUnSelect()
                            val need = needDate

                            if(stationAdapter.findIdIndex(stationAdapter.mCurrentSelectId)!= -1){
                                if (stationAdapter.data.size > 0 && stationAdapter.mCurrentSelectId == -2L) {
                                    stationAdapter.mCurrentSelectId = stationAdapter.data.get(0).id
                                }
                            }
                            stationAdapter.setSelect(stationAdapter.mCurrentSelectId)
                        } else if (type == TYPE_SN) {
                            val searchSn = etSn.text.toString()
                            val list = ArrayList<AlarmSelectBean>()
                            mSnList.clear()
                            list.add(AlarmSelectBean(context!!.resources.getString(R.string.公共_全部), -1))
                            for (item in mSnAllList) {
                                if (item.sn?.contains(searchSn)==true) {
                                    mSnList.add(item)
                                }
                            }
                            if(mSnList.size > 3){
                                mSnList = ArrayList(mSnList.subList(0,3))
                            }
                            mSnList.forEach {
                                list.add(AlarmSelectBean(it.sn!!, it.deviceId!!))
                            }
                            snAdapter.setNewInstance(list)
                        }
                    }
                }.start()
            } else {
                // The SN path filters mSnAllList by sn, always puts the 公共_全部 row first, and keeps
                // matching devices as they are, without copying.
                if (mSnCountDownTimer != null) {
                    mSnCountDownTimer?.cancel()
                    mSnCountDownTimer = null
                }
                mSnCountDownTimer = object : CountDownTimer( 500, 100) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        val searchSn = etSn.text.toString()
                        val list = ArrayList<AlarmSelectBean>()
                        list.add(AlarmSelectBean(context!!.resources.getString(R.string.公共_全部), -1))
                        mSnList.clear()
                        for (item in mSnAllList) {
                            if (item.sn?.contains(searchSn)==true) {
                                mSnList.add(item)
                            }
                        }


                        if(mSnList.size > 3){
                            mSnList = ArrayList(mSnList.subList(0,3))
                        }
                        mSnList.forEach {
                            list.add(AlarmSelectBean(it.sn!!, it.deviceId!!))
                        }
                        snAdapter.setNewInstance(list)
                        if(snAdapter.findIdIndex(snAdapter.mCurrentSelectId)!= -1){
                            if (snAdapter.data.size > 0 && snAdapter.mCurrentSelectId == -2L) {
                                snAdapter.mCurrentSelectId = snAdapter.data.get(0).id
                            }
                        }
                        // Marks are cleared and the stored device id is applied again through
                        // setSelect.
                        snAdapter.setUnSelect()
                        snAdapter.setSelect(snAdapter.mCurrentSelectId)
                    }
                }.start()
            }
        }
          /**
           * Every SN change, whether typed or set by setScanResult, restarts the SN debounce.
           */
          val etSNSearchWatcher =
          object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                startCountDown(TYPE_SN)
            }
        }

        /**
         * Returns the dialog to its default choices. Both watchers are detached so clearing the
         * boxes starts no debounced search, and they are re-attached only after the lists are
         * rebuilt. onSearch(false, true) then reports the reset state with isReset set.
         */
        private fun reset() {
            etStation.removeTextChangedListener(etStationSearchWatcher)
            etSn.removeTextChangedListener(etSNSearchWatcher)
            snAdapter.mCurrentSelectId = -1L
            stationAdapter.mCurrentSelectId = -1L
            snAdapter.mCurrentPosition = -1
            etSn.setText("")
            etStation.setText("")
            // The device column stays empty until the device request below is answered.
            snAdapter.data.clear()
            snAdapter.notifyDataSetChanged()
            mStationList.clear()
            val list = ArrayList<AlarmSelectBean>()
            // The station column is rebuilt from a Gson copy of mStationAllList, cut to its first
            // three entries.
            mStationList = if(mStationAllList.size > 3){
                 ArrayList(GsonUtils.fromJson<ArrayList<PlantBean>>(GsonUtils.toJson(mStationAllList),object : TypeToken<ArrayList<PlantBean>>(){}.type)
                   .subList(0,3))
            }else{
                GsonUtils.fromJson<ArrayList<PlantBean>>(GsonUtils.toJson(mStationAllList),object : TypeToken<ArrayList<PlantBean>>(){}.type)
            }
            mStationList.forEach {
                list.add(AlarmSelectBean(it.stationName, it.stationId))
            }
            if(!needDate){
                list.add(0,AlarmSelectBean(context!!.resources.getString(R.string.公共_全部), -1))
            }
            stationAdapter.setNewInstance(list)
            if(list.size > 0){
                stationAdapter.setSelect(0)
            }

            // With dates, the first station is selected and its devices are fetched. Without
            // dates, every mark is cleared, the id stays -1 and devices are fetched with -1.
            if(needDate){
                if (stationAdapter.data.size > 0) {
                    stationAdapter.data.get(0).isSelected = true
                    stationAdapter.mCurrentSelectId = stationAdapter.data.get(0).id
                    stationAdapter.mCurrentPosition = 0
                    stationAdapter.notifyItemChanged(0)
                    mVm?.getDeviceList(lifecycleOwner, context, stationAdapter.mCurrentSelectId)
                }
            }else{
                 stationAdapter.data.forEach { it.isSelected = false }
                 stationAdapter.setSelect(-1L)
                stationAdapter.notifyDataSetChanged()
                mVm?.getDeviceList(lifecycleOwner,context,-1)
            }
            etStation.addTextChangedListener(etStationSearchWatcher)
            etSn.addTextChangedListener(etSNSearchWatcher)
            onSearch(false,true)
        }
    }


    /**
     * Callbacks to the dialog's owner: onToScan when the scan icon is tapped, and onSelected
     * whenever a station, device, date or reset changes the filter.
     */
    interface OnListener {
        fun onToScan()
        /**
         * -1 is the id of the 公共_全部 row; stationName, startDate and endDate are null when the
         * dates are hidden.
         */
        fun onSelected(dialog: BaseDialog?, stationId:Long,deviceId:Long,sn:String,stationName:String?,startDate:String?,endDate:String?,isReset:Boolean? = false)
    }
}

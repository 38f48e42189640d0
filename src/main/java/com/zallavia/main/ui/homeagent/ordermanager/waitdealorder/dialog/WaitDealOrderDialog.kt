/*
 * Builds a filter popup for a pending-order list that lets the user narrow it by order type,
 * urgency level, a start and end date, and one sponsoring user. Every tap, date pick, sponsor
 * choice or reset writes the matching field on the builder and immediately pushes the whole filter
 * set to the registered OnListener through sendData, so the caller can refresh live. The sponsor
 * box debounces typing and asks WaitDealOrderVm for matching users, whose LiveData result fills
 * the sponsor RecyclerView with an "all" entry plus at most three users. The view model must be
 * set before create, because the views, listeners and observer are wired there.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateDialog
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentAlarmInverterListAdapter
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter.UsernameAdapter
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.module.WaitDealOrderVm
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_CONSULTATION
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_SERVICE

/**
 *  describe ：筛选弹窗
 *  type -1 全部 0设备故障工单 1咨询工单  2站内工单
 *  level 0普通 1紧急

 */
class WaitDealOrderDialog {

    /**
     * Holds the current filter state in its mutable fields and owns all view wiring;
     * lifecycleOwner scopes both the user-list observer and the view model's getUserList requests.
     */
    class Builder(context: Context,val lifecycleOwner: LifecycleOwner)
        : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable
    {

        val llFaultOrder: LinearLayout? by lazy { findViewById(R.id.llFaultOrder) }
        val llConsultationOrder: LinearLayout? by lazy { findViewById(R.id.llConsultationOrder) }
        val llStationOrder: LinearLayout? by lazy { findViewById(R.id.llStationOrder) }
        val llCommon: LinearLayout? by lazy { findViewById(R.id.llCommon) }
        val llUrgent: LinearLayout? by lazy { findViewById(R.id.llUrgent) }
        val etSponsor: AppCompatEditText? by lazy { findViewById(R.id.etSponsor) }
        val rvSponsor: RecyclerView? by lazy { findViewById(R.id.rvSponsor) }
        val tvStartTime: TextView? by lazy { findViewById(R.id.tvStartTime) }
        val tvEndTime: TextView? by lazy { findViewById(R.id.tvEndTime) }
        val tvReset: TextView by lazy { findViewById<TextView>(R.id.tv_logger_filter_reset)!! }
        val tvConfirm: TextView by lazy { findViewById<TextView>(R.id.tv_logger_filter_confirm)!! }

        val sponsorAdapter: UsernameAdapter by lazy { UsernameAdapter() }

        // Filled by initView with each order-type row, so the select helpers can clear every row
        // except the one tapped.
        val filterTypeIconList = ArrayList<View>()
        val filterLevelIconList = ArrayList<View>()

        private var listener:  OnListener? = null
        private var mVm: WaitDealOrderVm? = null
        var stationCountDownTimer: CountDownTimer? = null
        var searchCountDownTimer: CountDownTimer? = null

        // Read by onClick; when true, a click routed there closes the dialog.
        private var autoDismiss = true
        // Empty values mean "no filter": type -1 and empty level, dates and customId are what
        // reset restores and what the listener receives when nothing is chosen.
        var type: Int = -1
        var level: String = ""
        var startTime: String = ""
        var endTime: String = ""
        var customId: String = ""
        init {
            setContentView(R.layout.agent_wait_deal_order_filter_dialog)
            setAnimStyle(AnimAction.ANIM_DEFAULT)
        }

        // Wiring runs only when a content view exists, and before super.create builds the dialog;
        // a view model set after this point never gets its observer attached, because initObserver
        // skips a null mVm.
        override fun create(): BaseDialog {
            if (contentView != null) {
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        private fun initListener() {


            // A null customerId becomes an empty string, which the observer treats as "all" and
            // marks that entry selected on the next list refresh.
            sponsorAdapter.setOnItemClickListener { adapter, view, position ->
                customId = sponsorAdapter.getItem(position).customerId ?: ""
                refreshSelectStationName(sponsorAdapter,position)
                sendData()

            }

            // The date picker keeps itself open on confirm, so an invalid pick leaves it showing
            // after the toast and only a valid date dismisses it.
            ClickUtil.applySingleDebouncing(tvStartTime) {
                DateDialog.Builder(context)
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(startTime)
                    .setAutoDismiss(false)
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            // Month and day are zero-padded so the string matches the yyyy-MM-dd
                            // pattern used for parsing; month 3 and day 7 become "03" and "07".
                            val yy = String.format("%02d", month)
                            val ee = String.format("%02d", day)
                            val start =  "${year}-${yy}-${ee}"
                            // A start date after an existing end date is rejected; an empty end
                            // date skips the comparison.
                            if(!TextUtils.isEmpty(endTime) && TimeUtils.string2Millis(endTime,"yyyy-MM-dd") < TimeUtils.string2Millis(start,"yyyy-MM-dd")) {
                                ToastUtils.showShort(getString(R.string.电价配置_开始时间不能大于结束时间))
                                return
                            }
                            // The limit is now plus one day, so a date passes when its midnight is
                            // not later than that moment; tomorrow's date therefore passes, while
                            // the day after fails.
                            val date = TimeUtils.getDateByNow(1, TimeConstants.DAY)
                            val s =  "${year}-${yy}-${ee} 00:00:00"
                            if(TimeUtils.string2Millis(s,"yyyy-MM-dd HH:mm:ss") > TimeUtils.date2Millis(date)) {
                                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                                return
                            }
                            startTime = "${year}-${yy}-${ee}"
                            tvStartTime?.setText(startTime)
                            sendData()
                            dialog?.dismiss()



                        }
                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }
            ClickUtil.applySingleDebouncing(tvEndTime) {
                DateDialog.Builder(context)
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(endTime)
                    .setAutoDismiss(false)
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            val mm = String.format("%02d", month)
                            val dd = String.format("%02d", day)
                            val end =  "$year-$mm-$dd"

                            // Mirrors the start-date check: the end date may equal the start date
                            // but not precede it, and an empty start date skips the test.
                            if(!TextUtils.isEmpty(startTime) && TimeUtils.string2Millis(end,"yyyy-MM-dd") < TimeUtils.string2Millis(
                                    startTime,"yyyy-MM-dd")) {
                                ToastUtils.showShort(getString(R.string.电价配置_结束时间必须不小于开始时间))
                                return
                            }
                            val date = TimeUtils.getDateByNow(1, TimeConstants.DAY)
                            val s =  "${year}-${mm}-${dd} 00:00:00"
                            if(TimeUtils.string2Millis(s,"yyyy-MM-dd HH:mm:ss") > TimeUtils.date2Millis(date)) {
                                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                                return
                            }
                            endTime = "${year}-${mm}-${dd}"
                            tvEndTime?.setText(endTime)
                            sendData()
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }

            // Clears every field back to its "no filter" value, then pushes that empty set to the
            // listener without closing the dialog.
            ClickUtil.applySingleDebouncing(tvReset) {
                type = -1
                level = ""
                startTime = ""
                endTime = ""
                customId = ""
                // Passing clean as true clears the selection on every type row, since the helper
                // first deselects all other rows and then clears this one.
                llFaultOrder?.let { setFilterTypeIconSelect(it,type, true) }
                llCommon?.let { setFilterLevelIconSelect(it,level, true) }
                // The watcher is detached around setText so that clearing the box does not trigger
                // afterTextChanged and its extra user-list request.
                etSponsor?.removeTextChangedListener(sponsorWatcher)
                etSponsor?.setText("")
                mVm?.userInfos?.value = null
                etSponsor?.addTextChangedListener(sponsorWatcher)
                tvStartTime?.text = ""
                tvEndTime?.text = ""
                sendData()
            }

            // Confirm sends the same data again and then closes; it does not depend on
            // autoDismiss.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                sendData()
                dismiss()
            }
        }



        // Tags each row with its filter value, registers it in the selection list and binds a
        // debounced click that toggles it and sends the new state.
        private fun initView() {

            this.llFaultOrder?.setTag(ORDER_TYPE_REPAIR)
            this.llFaultOrder?.let {
                filterTypeIconList.add(it)
            }
            this.llFaultOrder?.let {
                ClickUtil.applySingleDebouncing(it) { view ->
                    type = ORDER_TYPE_REPAIR
                    setFilterTypeIconSelect(view,type)
                    sendData()
                }
            }
            this.llConsultationOrder?.setTag(ORDER_TYPE_CONSULTATION)
            this.llConsultationOrder?.let {
                filterTypeIconList.add(it)
            }
            this.llConsultationOrder?.let {
                ClickUtil.applySingleDebouncing(it) { view ->
                    type = ORDER_TYPE_CONSULTATION
                    setFilterTypeIconSelect(view,type)
                    sendData()
                }
            }

            this.llStationOrder?.setTag(ORDER_TYPE_SERVICE)
            this.llStationOrder?.let {
                filterTypeIconList.add(it)
            }
            this.llStationOrder?.let {
                ClickUtil.applySingleDebouncing(it) { view ->
                    type = ORDER_TYPE_SERVICE
                    setFilterTypeIconSelect(view,type)
                    sendData()
                }
            }

            // Level values are strings, "0" for the ordinary row and "1" for the urgent row,
            // matching the level field.
            this.llCommon?.setTag("0")
            this.llCommon?.let {
                filterLevelIconList.add(it)
            }
            this.llCommon?.let {
                ClickUtil.applySingleDebouncing(it) { view ->
                    level = "0"
                    setFilterLevelIconSelect(view,level)
                    sendData()
                }
            }



            this.llUrgent?.setTag("1")
            this.llUrgent?.let {
                filterLevelIconList.add(it)
            }
            this.llUrgent?.let {
                ClickUtil.applySingleDebouncing(it) { view ->
                    level = "1"
                    setFilterLevelIconSelect(view,level)
                    sendData()
                }
            }

            // Drops any list the view model still holds from an earlier use before initObserver
            // attaches.
            rvSponsor?.adapter = sponsorAdapter
            mVm?.userInfos?.value = null
            // Focusing an empty sponsor box requests the unfiltered user list, with an empty query
            // string.
            etSponsor?.setOnFocusChangeListener { _, hasFocus ->
                if(hasFocus && TextUtils.isEmpty(etSponsor?.text)){
                    mVm?.getUserList(lifecycleOwner,context,"")

                }
            }

        }

        // Rebuilds the whole adapter list on every emission: an "all" entry first, selected when
        // no customId is chosen, then users from the result.
        private fun initObserver() {
            mVm?.userInfos?.observe(lifecycleOwner, DataObserver {
                val agentList = mutableListOf<UserBean>()
                val agentAll = UserBean()
                agentAll.customerName = getString(R.string.公共_全部)
                if(TextUtils.isEmpty(customId)){
                    agentAll.isSelected = true
                }
                agentList.add(agentAll)
                // Only the first three matching users are listed
                if(!it.isNullOrEmpty()){
                    // The loop bound is capped at index 2: five users give size 2 and three
                    // entries (indices 0 to 2), while a single user gives size 0 and one entry.
                    val size = if(it.size >= 2)2 else it.size - 1
                    for (i in 0..size){
                        if(it.size > i &&it[i] !=null){
                            agentList.add(it[i])
                        }
                    }
                }
                sponsorAdapter.setList(agentList)
            })
        }

        // Works like a radio group that can be emptied: tapping an unselected row selects it and
        // sets type, and tapping the selected row again deselects it and sets type back to -1.
        private fun setFilterTypeIconSelect(icon: View, type: Int, clean: Boolean = false) {
            filterTypeIconList.forEach {
                // Rows are compared by hashCode to find every row other than the tapped one, and
                // those are all deselected.
                if(it.hashCode() != icon.hashCode()){
                    it.isSelected = false
                }
            }
            if(clean){
                this.type = -1
                icon.isSelected = false
            }else{
                icon.isSelected = !icon.isSelected
                if(icon.isSelected){
                    this.type = type
                }else{
                    this.type = -1
                }
            }
        }

        // Same toggle rule as the type helper, applied to level, with an empty string meaning no
        // level.
        private fun setFilterLevelIconSelect(icon: View, type: String, clean: Boolean = false) {
            filterLevelIconList.forEach {
                if(it.hashCode() != icon.hashCode()){
                    it.isSelected = false
                }
            }
            if(clean){
                level = ""
                icon.isSelected = false
            }else{
                icon.isSelected = !icon.isSelected
                if(icon.isSelected){
                    this.level = type
                }else{
                    this.level = ""
                }
            }
        }

        // Vertically centered or centered dialogs switch to the scale animation before the base
        // gravity is applied.
        override fun setGravity(gravity: Int): Builder {
            if (gravity == Gravity.CENTER_VERTICAL ||
                    gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            return super.setGravity(gravity)
        }

        /**
         * 点击按钮后是否自动关闭
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: WaitDealOrderVm): Builder {
            mVm = vm
            return this
        }
        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        // Closes the dialog only while autoDismiss is true, which setAutoDismiss controls.
        @SingleClick
        override fun onClick(view: View) {
            if (autoDismiss) {
                dismiss()
            }
        }

        // Any layout change posts this builder as a Runnable onto the view's message queue.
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
            post(this)
        }

        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }



        override fun run() {}

        // Marks only the item at position as selected, clears all others, then redraws the whole
        // list.
        private fun refreshSelectAgentName(agentNameAdapter: AgentAlarmInverterListAdapter, position: Int) {
            agentNameAdapter.data?.forEachIndexed{ index, any ->
                any.let {
                    if(index == position){
                        it.isSelected = true
                    }else{
                        it.isSelected = false
                    }
                }

            }
            agentNameAdapter.notifyDataSetChanged()
        }


        // Keeps a single selected sponsor row: the item at position becomes selected, every other
        // item is cleared, and the full list is redrawn.
        private fun refreshSelectStationName(
            stationNameAdapter: UsernameAdapter,
            position: Int
        ) {
            stationNameAdapter.data?.forEachIndexed{ index, any ->
                any.let {
                    if(index == position){
                        it.isSelected = true
                    }else{
                        it.isSelected = false
                    }
                }

            }
            stationNameAdapter.notifyDataSetChanged()
        }


        // Added in show and removed in dismiss, so text changes trigger lookups only while the
        // dialog is showing.
        val sponsorWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the box also clears the chosen sponsor and reloads the unfiltered list at
            // once; any other text goes through the debounce timer.
            override fun afterTextChanged(s: Editable?) {
                if(s.toString().isEmpty()){
                    customId = ""
                    mVm?.getUserList(lifecycleOwner,context,"")
                }else {
                    startStationCountDown()
                }
            }
        }
        // Each keystroke cancels the running timer and starts a new one, so a lookup is sent only
        // after 500 ms without further typing.
        private fun startStationCountDown() {
            this.stationCountDownTimer?.cancel()
            this.stationCountDownTimer = null
            this.stationCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    var sponsor = etSponsor?.text?.toString() ?: ""
                    // If the box holds exactly the "all" label, it is sent as an empty query so
                    // the full user list comes back.
                    sponsor = if( sponsor== getContext().getResources().getString(R.string.公共_全部))"" else  sponsor
                    mVm?.getUserList(lifecycleOwner,context,sponsor)
                }
            }
            this.stationCountDownTimer?.start()
        }


        // The watcher is attached before the base dialog shows.
        override fun show() {
            etSponsor?.addTextChangedListener(sponsorWatcher)
            super.show()
        }

        override fun dismiss() {
            etSponsor?.removeTextChangedListener(sponsorWatcher)
            super.dismiss()
        }


        // Sends the builder's current filter values to the listener as one snapshot, together with
        // the dialog instance; nothing is sent when no listener is set.
        fun sendData(){
            listener?.onSelected(dialog,type, level, startTime, endTime, customId)
        }
    }

    /**
     * Callback for filter changes, invoked by sendData after every change and on confirm, so
     * implementations may receive the same values several times.
     */
    interface OnListener {
        /**
         * type -1 全部 0设备故障工单 1咨询工单  2站内工单
         * level 0普通 1紧急
         */
        fun onSelected(dialog: BaseDialog?, type: Int, level: String, startTime: String, endTime: String, customId: String)

    }

}

/*
 * Builds a filter dialog where the user picks at most one order type, at most one level, a start
 * and end date, and a sponsor found by typing into a search box. Every change is pushed at once
 * through OnListener.onSelected with the whole current state (type, level, startTime, endTime,
 * customId), so the host can refilter live; confirm sends once more and closes. Typing in
 * etSponsor restarts a 500 ms countdown whose end asks MyCreateOrderVm.getUserList for matches,
 * and the observer set up in create() shows up to three of them in rvSponsor. setVm must come
 * before create() for that observer to attach, and the text watcher is registered only between
 * show() and dismiss().
 */
package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.dialog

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
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.module.MyCreateOrderVm
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.adapter.UsernameAdapter
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_CONSULTATION
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_SERVICE

/**
 * MyCreateOrderFilterDialog only namespaces Builder and OnListener; the dialog itself is the
 * BaseDialog returned by Builder.create().
 */
class MyCreateOrderFilterDialog {
    /**
     * Holds the whole filter state in its mutable fields; lifecycleOwner scopes the view-model
     * observer and the user-list request.
     */
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener,
        Runnable {
        /**
         * Views are looked up lazily on first access, after setContentView in init has run; all
         * are nullable except the reset and confirm buttons, which are force-unwrapped and throw
         * if the layout lacks them.
         */
        val llFaultOrder: LinearLayout? by lazy { findViewById(R.id.llFaultOrder) }
        val llConsultationOrder: LinearLayout? by lazy { findViewById(R.id.llConsultationOrder) }
        val llStationOrder: LinearLayout? by lazy { findViewById(R.id.llStationOrder) }
        val llCommon: LinearLayout? by lazy { findViewById(R.id.llCommon) }
        val llUrgent: LinearLayout? by lazy { findViewById(R.id.llUrgent) }
        val llSponsor: LinearLayout? by lazy { findViewById(R.id.llSponsor) }
        val etSponsor: AppCompatEditText? by lazy { findViewById(R.id.etSponsor) }
        val rvSponsor: RecyclerView? by lazy { findViewById(R.id.rvSponsor) }
        val tvStartTime: TextView? by lazy { findViewById(R.id.tvStartTime) }
        val tvEndTime: TextView? by lazy { findViewById(R.id.tvEndTime) }
        val tvReset: TextView by lazy { findViewById(R.id.tv_logger_filter_reset)!! }
        val tvConfirm: TextView by lazy { findViewById(R.id.tv_logger_filter_confirm)!! }

        val sponsorAdapter: UsernameAdapter by lazy { UsernameAdapter() }
        private var listener: OnListener? = null
        /**
         * Filled in initView with the type and level rows, so the select helpers can clear every
         * sibling when one is picked.
         */
        val filterTypeIconList = arrayListOf<View>()
        val filterLevelIconList = arrayListOf<View>()
        private var autoDismiss = true
        /**
         * -1 means no order type is chosen; otherwise it holds one of the ORDER_TYPE_* constants
         * set by the type rows.
         */
        var type = -1
        /**
         * "" for no level, "0" for llCommon or "1" for llUrgent, matching the tags set in
         * initView.
         */
        var level = ""
        /**
         * Dates are held as yyyy-MM-dd strings, empty when unset; the pickers compare them through
         * TimeUtils.string2Millis with that same pattern.
         */
        var startTime = ""
        var endTime = ""
        /**
         * Sponsor filter sent to the listener; empty means none.
         */
        var customId = ""
        private var mVm: MyCreateOrderVm? = null
        var searchCountDownTimer: CountDownTimer? = null
        var stationCountDownTimer: CountDownTimer? = null
        val sponsorWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Empty text clears the sponsor filter and reports it at once. Any other text only
            // shows the list and defers the search to the countdown, so a burst of keystrokes
            // yields one request.
            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().isEmpty()) {
                    customId = ""
                    sponsorAdapter.setList(null)
                    rvSponsor?.visibility = View.GONE
                    sendData()
                } else {
                    rvSponsor?.visibility = View.VISIBLE
                    startStationCountDown()
                }
            }
        }

        init {
            setContentView(R.layout.agent_wait_deal_order_filter_dialog)
            setAnimStyle(-1)
        }

        /**
         * The three init steps run only when a content view exists, and before super.create(), so
         * handlers and the observer are in place before the dialog is built; mVm must already be
         * set by setVm or initObserver attaches nothing.
         */
        override fun create(): BaseDialog {
            if (getContentView() != null) {
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        private fun initListener() {
            // A tapped row takes its customerId when non-null; a null id keeps whatever customId
            // held before. The 公共_全部 string resource is treated as no sponsor and mapped to "".
            sponsorAdapter.setOnItemClickListener { adapter, view, position ->
                if (sponsorAdapter.getItem(position).customerId != null) {
                    customId = sponsorAdapter.getItem(position).customerId.toString() + ""
                }
                if (customId == context.resources.getString(R.string.公共_全部)) {
                    customId = ""
                }
                refreshSelectStationName(sponsorAdapter, position)
                sendData()
            }
            // The picker is opened with setAutoDismiss(false), so when onSelected refuses a date
            // and returns early the picker stays open for another choice; only an accepted date or
            // cancel closes it.
            ClickUtil.applySingleDebouncing(tvStartTime) {
                DateDialog.Builder(context)
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(startTime)
                    .setAutoDismiss(false)
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // Month and day are zero-padded to fit the yyyy-MM-dd pattern used for
                            // parsing, e.g. month 3 and day 7 become 03 and 07.
                            val months = String.format("%02d", month)
                            val days = String.format("%02d", day)
                            val date = "$year-$months-$days"
                            // An end date earlier than the new start is refused; equal days pass
                            // because the test is strict.
                            if (!TextUtils.isEmpty(endTime)) {
                                if (TimeUtils.string2Millis(
                                        endTime,
                                        "yyyy-MM-dd"
                                    ) < TimeUtils.string2Millis(date, "yyyy-MM-dd")
                                ) {
                                    ToastUtils.showShort(
                                        getString(R.string.电价配置_开始时间不能大于结束时间)
                                    )
                                    return
                                }
                            }
                            // getDateByNow(1, DAY) is this moment plus one day, and the chosen
                            // day's midnight must not exceed it: at 10:00 today, tomorrow's 00:00
                            // is allowed but the following day's is refused.
                            val curDate =
                                TimeUtils.getDateByNow(1, TimeConstants.DAY)
                            if (TimeUtils.string2Millis(
                                    "$date 00:00:00",
                                    "yyyy-MM-dd HH:mm:ss"
                                ) > TimeUtils.date2Millis(curDate)
                            ) {
                                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                                return
                            }
                            startTime = date
                            tvStartTime?.text = startTime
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
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            val months = String.format("%02d", month)
                            val days = String.format("%02d", day)
                            val date = "$year-$months-$days"
                            // Mirror of the start check: the new end may equal but not precede
                            // startTime, and the same one-day-ahead limit follows.
                            if (!TextUtils.isEmpty(startTime)) {
                                if (TimeUtils.string2Millis(
                                        date,
                                        "yyyy-MM-dd"
                                    ) < TimeUtils.string2Millis(startTime, "yyyy-MM-dd")
                                ) {
                                    ToastUtils.showShort(
                                        getString(R.string.电价配置_结束时间必须不小于开始时间)
                                    )
                                    return
                                }
                            }
                            val curDate =
                                TimeUtils.getDateByNow(1, TimeConstants.DAY)
                            if (TimeUtils.string2Millis(
                                    "$date 00:00:00",
                                    "yyyy-MM-dd HH:mm:ss"
                                ) > TimeUtils.date2Millis(curDate)
                            ) {
                                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                                return
                            }
                            endTime = date
                            tvEndTime?.text = endTime
                            sendData()
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }
            // Clears every field, then passing clean = true through one icon of each group
            // deselects that whole group. Setting etSponsor to empty fires sponsorWatcher while
            // the dialog is showing, which also hides rvSponsor and calls sendData, so the
            // listener gets the reset state from both paths.
            ClickUtil.applySingleDebouncing(tvReset) {
                type = -1
                level = ""
                startTime = ""
                endTime = ""
                customId = ""
                llFaultOrder?.let { setFilterTypeIconSelect(it, type, true) }
                llCommon?.let { setFilterLevelIconSelect(it, level, true) }
                etSponsor?.setText("")
                tvStartTime?.text = ""
                tvEndTime?.text = ""
                sendData()
            }
            // Sends the current state once more before closing, so the listener sees the final
            // values even if nothing changed since the last update.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                sendData()
                dismiss()
            }
        }

        private fun initView() {
            // Each row's tag holds the value it stands for, and the row joins its group list; its
            // click assigns the value and then lets the select helper toggle, which resets type to
            // -1 when the row was already selected.
            llFaultOrder?.let {
                it.setTag(ORDER_TYPE_REPAIR)
                filterTypeIconList.add(it)
                ClickUtil.applySingleDebouncing(it) {
                    type = ORDER_TYPE_REPAIR
                    setFilterTypeIconSelect(it, type)
                    sendData()
                }
            }
            llConsultationOrder?.let {
                it.setTag(ORDER_TYPE_CONSULTATION)
                filterTypeIconList.add(it)
                ClickUtil.applySingleDebouncing(it) {
                    type = ORDER_TYPE_CONSULTATION
                    setFilterTypeIconSelect(it, type)
                    sendData()
                }
            }
            llStationOrder?.let {
                it.setTag(ORDER_TYPE_SERVICE)
                filterTypeIconList.add(it)
                ClickUtil.applySingleDebouncing(it) {
                    type = ORDER_TYPE_SERVICE
                    setFilterTypeIconSelect(it, type)
                    sendData()
                }
            }
            // Level rows work the same way with the string values "0" and "1".
            llCommon?.let {
                it.setTag("0")
                filterLevelIconList.add(it)
                ClickUtil.applySingleDebouncing(it) {
                    level = "0"
                    setFilterLevelIconSelect(it, level)
                    sendData()
                }
            }
            llUrgent?.let {
                it.setTag("1")
                filterLevelIconList.add(it)
                ClickUtil.applySingleDebouncing(it) {
                    level = "1"
                    setFilterLevelIconSelect(it, level)
                    sendData()
                }
            }
            // The sponsor section starts hidden and nothing in this class shows it again;
            // rvSponsor still gets its adapter.
            llSponsor?.visibility = View.GONE
            rvSponsor?.adapter = sponsorAdapter
        }

        private fun initObserver() {
            // Keeps up to the first three non-null users, e.g. a reply of five users shows three
            // and a reply of two shows both; a null or empty reply clears the list.
            mVm?.userInfos?.observe(lifecycleOwner, DataObserver<List<UserBean>?> {
                if (it != null && it.isNotEmpty()) {
                    // Only the first three matches are offered
                    val arrayList = arrayListOf<UserBean>()
                    for (i in 0 until 3) {
                        if (it.size > i) {
                            if (it[i] != null) {
                                arrayList.add(it[i])
                            }
                        }
                    }
                    sponsorAdapter.setList(arrayList)
                } else {
                    sponsorAdapter.setList(null)
                }
            })
        }

        /**
         * Group selection with toggle: every other view in filterTypeIconList is deselected
         * (matched by hashCode), then the given icon flips. Tapping the repair row twice gives
         * type ORDER_TYPE_REPAIR and then -1. With clean, the icon is deselected and type forced
         * to -1, which clears the whole group. The helper writes this.type itself, so the argument
         * only matters when the icon ends selected.
         */
        private fun setFilterTypeIconSelect(icon: View, type: Int, clean: Boolean = false) {
            for (view in filterTypeIconList) {
                if (view.hashCode() != icon.hashCode()) {
                    view.isSelected = false
                }
            }
            if (clean) {
                this.type = -1
                icon.isSelected = false
            } else {
                icon.isSelected = !icon.isSelected
                if (icon.isSelected) {
                    this.type = type
                } else {
                    this.type = -1
                }
            }

        }

        /**
         * Same toggle rules for the level group, writing level; e.g. tapping llUrgent twice gives
         * "1" and then "".
         */
        private fun setFilterLevelIconSelect(icon: View, type: String, clean: Boolean = false) {
            for (view in filterLevelIconList) {
                if (view.hashCode() != icon.hashCode()) {
                    view.isSelected = false
                }
            }
            if (clean) {
                this.level = ""
                icon.isSelected = false
            } else {
                icon.isSelected = !icon.isSelected
                if (icon.isSelected) {
                    this.level = type
                } else {
                    this.level = ""
                }
            }

        }

        /**
         * Centered gravities switch to the scale animation before the base class applies the
         * gravity; other gravities keep whatever style was set, which init sets to -1.
         */
        override fun setGravity(gravity: Int): Builder {
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * Only read by onClick: when true, any click routed there closes the dialog.
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        /**
         * Must be called before create(), since initObserver reads mVm only once, there;
         * startStationCountDown reads mVm on each finish, so later calls still reach the search.
         */
        fun setVm(vm: MyCreateOrderVm): Builder {
            this.mVm = vm
            return this
        }

        /**
         * Can be set at any time; sendData reads it on each call and does nothing while it is
         * null.
         */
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

        override fun run() {
        }

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            post(this)
        }

        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }

        private fun refreshSelectAgentName(
            agentNameAdapter: AgentAlarmInverterListAdapter,
            position: Int
        ) {
            val data = agentNameAdapter.data
            if (data != null) {
                data.forEachIndexed { index, any ->
                    if (index == position) {
                        any.isSelected = true
                    } else {
                        any.isSelected = false
                    }
                }
            }
            agentNameAdapter.notifyDataSetChanged()
        }

        /**
         * Marks only the row at position as selected and redraws the whole list, so one sponsor is
         * highlighted at a time.
         */
        private fun refreshSelectStationName(stationNameAdapter: UsernameAdapter, position: Int) {
            val data = stationNameAdapter.data
            if (data != null) {
                data.forEachIndexed { index, any ->
                    if (index == position) {
                        any.isSelected = true
                    } else {
                        any.isSelected = false
                    }
                }
            }
            stationNameAdapter.notifyDataSetChanged()
        }

        /**
         * Debounce for the sponsor search: any running countdown is cancelled and a new 500 ms one
         * is started; ticks are ignored. Typing three characters 200 ms apart cancels twice and
         * sends one request, 500 ms after the last key, with the text as it is then.
         */
        private fun startStationCountDown() {
            if (stationCountDownTimer != null) {
                stationCountDownTimer?.cancel()
                stationCountDownTimer = null
            }
            val timer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    var filterStr = (etSponsor?.text ?: "").toString()
                    // The 公共_全部 text is sent as an empty filter, matching how the row click treats
                    // it.
                    if (filterStr.equals(context.resources.getString(R.string.公共_全部))) {
                        filterStr = ""
                    }

                    if (mVm != null) {
                        mVm?.getUserList(
                            lifecycleOwner,
                            context,
                            filterStr.toString()
                        )
                    }
                }
            }
            stationCountDownTimer = timer
            timer.start()
        }

        /**
         * The watcher is registered only while the dialog is showing, so text set before show does
         * not trigger a search, and removing it in dismiss keeps a single registration across
         * repeated showings.
         */
        override fun show() {
            etSponsor?.addTextChangedListener(sponsorWatcher)
            super.show()
        }

        override fun dismiss() {
            etSponsor?.removeTextChangedListener(sponsorWatcher)
            super.dismiss()
        }

        /**
         * Reports the whole current filter on every call, not just the field that changed,
         * together with the built dialog so the listener can close it.
         */
        fun sendData() {
            listener?.onSelected(getDialog(), type, level, startTime, endTime, customId)
        }
    }

    /**
     * Callback receiving the full filter: a type of -1, or an empty level, date or customId, means
     * that part is unset.
     */
    interface OnListener {
        fun onSelected(dialog: BaseDialog?, type: Int, level: String, startTime: String, endTime: String, customId: String)

    }

}

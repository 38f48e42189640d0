/*
 * Builds a filter dialog that narrows an alarm list by severity level, station and inverter, and
 * reports changes through OnListener.onSelected with the current level, stationId and
 * inverterName. Two search fields query AlarmVm after a 500 ms CountDownTimer debounce. Observers
 * on AlarmVm's inverterInfos and stationInfos LiveData fill two RecyclerView adapters with an
 * "all" row plus at most three results. setVm must be called before create(), because every
 * view-model call is skipped while mVm is null. Text watchers are added in show() and removed in
 * dismiss(), and are detached around each programmatic setText so that clearing a field does not
 * start a search.
 */
package com.zallavia.main.ui.homeagent.monitor.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.device.bean.ListDevice
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentAlarmInverterListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.StationNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.monitor.module.AlarmVm
import com.zallavia.main.ui.homeagent.monitor.module.LEVEL_IMPORTANT
import com.zallavia.main.ui.homeagent.monitor.module.LEVEL_LESS_IMPORTANT
import com.zallavia.main.ui.homeagent.monitor.module.LEVEL_POINT_OUT
import com.zallavia.main.util.ClickUtil

class AlarmFilterDialog {

    /**
     * Keeps the filter state in level, stationId and inverterName, where an empty string means no
     * filter on that field; onLayoutChange posts this object as a Runnable to the dialog.
     */
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        /**
         * Each lookup runs on first access and throws through !! if the layout has no view with
         * that id; init sets the layout before any of them can be read.
         */
        val etInverterName by lazy {findViewById<AppCompatEditText>(R.id.etInverterName)!!}
        val rvInverterName by lazy {findViewById<RecyclerView>(R.id.rvInverterName)!!}
        val etStationName by lazy { findViewById<AppCompatEditText>(R.id.etStationName)!!}
        val rvStationName by lazy { findViewById<RecyclerView>(R.id.rvStationName)!!}
        val tvImportant by lazy {findViewById<AppCompatTextView>(R.id.tvImportant)!!}
        val tvLessImportant by lazy {findViewById<AppCompatTextView>(R.id.tvLessImportant)!!}
        val tvPointOut by lazy {findViewById<AppCompatTextView>(R.id.tvPointOut)!!}
        val tvReset by lazy { findViewById<TextView>(R.id.tv_logger_filter_reset)!! }
        val tvConfirm by lazy { findViewById<TextView>(R.id.tv_logger_filter_confirm)!! }
        private var listener: OnListener? = null
        private var autoDismiss = true
        val stationNameAdapter by lazy { StationNameListAdapter() }
        val agentNameAdapter by lazy { AgentAlarmInverterListAdapter() }
        var level = ""
        var stationId = ""
        var inverterName = ""
        /**
         * Stays null until setVm; every view-model call below uses ?., so without it no list is
         * ever loaded.
         */
        private var mVm: AlarmVm? = null
        /**
         * Filled with the three level views in initView; setFilterIconSelect walks it so that at
         * most one level view stays selected.
         */
        val filterIconList = arrayListOf<View>()

        init {
            setContentView(R.layout.agent_alarm_filter_dialog)
            setAnimStyle(-1)
        }

        /**
         * Views, listeners and observers are wired onto the content view before super.create()
         * builds the dialog, so setVm and setListener must already have been called.
         */
        override fun create(): BaseDialog {
            contentView?.run {
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        private fun initListener() {
            agentNameAdapter.setOnItemClickListener { _, _, position ->
                val sn = if (position == 0) "" else agentNameAdapter.getItem(position).deviceId.toString()
                inverterName = sn
                refreshSelectAgentName(agentNameAdapter, position)
                sendData()
            }
            stationNameAdapter.setOnItemClickListener { _, _, position ->
                val stationName = stationNameAdapter.getItem(position).stationId?.toString()?:""
                stationId = stationName
                refreshSelectStationName(stationNameAdapter, position)
                // The inverter search is scoped by stationId, so a station change clears the
                // inverter choice and its field. The watcher is detached during setText so the
                // emptied text does not reload devices and report twice.
                inverterName = ""
                etInverterName.removeTextChangedListener(searchWatcher)
                etInverterName.setText("")
                mVm?.inverterInfos?.value = null
                etInverterName.addTextChangedListener(searchWatcher)
                sendData()
            }
            // Reset clears all three filters, deselects every level view, empties both fields with
            // their watchers detached, clears cached results, and then reports once with all
            // values empty.
            ClickUtil.applySingleDebouncing(tvReset) {
                level = ""
                inverterName = ""
                stationId = ""
                setFilterIconSelect(tvImportant, level, true)
                etInverterName.removeTextChangedListener(searchWatcher)
                etInverterName.setText("")
                mVm?.inverterInfos?.value = null
                etInverterName.addTextChangedListener(searchWatcher)
                etStationName.removeTextChangedListener(stationWatcher)
                etStationName.setText("")
                mVm?.stationInfos?.value = null
                etStationName.addTextChangedListener(stationWatcher)
                sendData()
            }
            ClickUtil.applySingleDebouncing(tvConfirm) {
                // Confirm only closes the dialog, because each selection has already been reported
                // when it was made.
                dismiss()
            }
        }

        private fun initView() {
            rvInverterName.adapter = agentNameAdapter
            mVm?.inverterInfos?.value = null
            // Focusing an empty inverter field loads devices for the current station with no name
            // filter.
            etInverterName.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(etInverterName.text)) {
                    mVm?.listDeviceOfOm(context, lifecycleOwner, "", stationId)
                }
            }
            rvStationName.adapter = stationNameAdapter
            mVm?.stationInfos?.value = null
            etStationName.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(stationId)) {
                    mVm?.getStationModel(context, lifecycleOwner, "")
                }
            }
            tvImportant.tag = LEVEL_IMPORTANT
            // Order here sets filterIconList order but has no effect on selection, which is
            // decided per view.
            filterIconList.add(tvImportant)
            tvLessImportant.tag = LEVEL_LESS_IMPORTANT
            filterIconList.add(tvLessImportant)
            tvPointOut.tag = LEVEL_POINT_OUT
            filterIconList.add(tvPointOut)
            ClickUtil.applySingleDebouncing(tvImportant) {
                // level is set before setFilterIconSelect because that method toggles. Tapping an
                // already selected level deselects it and resets level to "".
                level = LEVEL_IMPORTANT
                setFilterIconSelect(tvImportant, level)
                sendData()
            }
            ClickUtil.applySingleDebouncing(tvLessImportant) {
                level = LEVEL_LESS_IMPORTANT
                setFilterIconSelect(tvLessImportant, level)
                sendData()
            }
            ClickUtil.applySingleDebouncing(tvPointOut) {
                level = LEVEL_POINT_OUT
                setFilterIconSelect(tvPointOut, level)
                sendData()
            }
        }

        private fun initObserver() {
            // Rebuilds the inverter list each time results arrive: the "all" row comes first and
            // is marked selected when no inverter is chosen, then up to the first three non-null
            // results. For example, five results give four rows.
            mVm?.inverterInfos?.observe(lifecycleOwner, DataObserver() {
                val listCurrent = arrayListOf<ListDevice>()
                val listAll = ListDevice()
                listAll.sn = getString(R.string.公共_全部)
                if (TextUtils.isEmpty(inverterName)) {
                    listAll.selected = true
                }
                listCurrent.add(listAll)
                if (!it.isNullOrEmpty()) {
                    for (index in 0 until 3) {
                        if (it.size > index && it[index] != null) {
                            listCurrent.add(it[index])
                        }
                    }
                }
                agentNameAdapter.setList(listCurrent)
            })

            // Builds the station list the same way as the inverter list: an "all" row, selected
            // when stationId is empty, followed by at most three results.
            mVm?.stationInfos?.observe(lifecycleOwner, DataObserver() {
                val listCurrent = arrayListOf<StationInfo>()
                val listAll = StationInfo()
                listAll.stationName = getString(R.string.公共_全部)
                if (TextUtils.isEmpty(stationId)) {
                    listAll.isSelected = true
                }
                listCurrent.add(listAll)
                if (!it.isNullOrEmpty()) {
                    for (index in 0 until 3) {
                        if (it.size > index && it[index] != null) {
                            listCurrent.add(it[index])
                        }
                    }
                }
                stationNameAdapter.setList(listCurrent)
            })
        }

        override fun setGravity(gravity: Int): Builder {
            // Centered gravity switches to the scale animation; any other gravity keeps the
            // current style.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                // 居中显示动画用缩放动画
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * Only onClick reads this flag.
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: AlarmVm) = apply {
            this.mVm = vm
        }

        fun setListener(listener: OnListener) = apply {
            this.listener = listener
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
            post(this)
        }

        override fun run() {
        }

        /**
         * 获取屏幕的高度
         */
        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }

        private fun refreshSelectAgentName(adapter: AgentAlarmInverterListAdapter, selectedPosition: Int) {
            // Marks only the row at selectedPosition as selected and clears the rest, then redraws
            // everything; a position outside the list leaves every row cleared.
            adapter.data?.forEachIndexed { index, listDevice ->
                if (index == selectedPosition) {
                    listDevice.selected = true
                } else {
                    listDevice.selected = false
                }
            }
            adapter.notifyDataSetChanged()
        }

        private fun refreshSelectStationName(adapter: StationNameListAdapter, selectedPosition: Int) {
            adapter.data?.forEachIndexed { index, stationInfo ->
                if (index == selectedPosition) {
                    stationInfo.isSelected = true
                } else {
                    stationInfo.isSelected = false
                }
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * First deselects every level view other than the target, comparing them by hashCode. The
         * target is then cleared when isClear is true, or toggled otherwise. For example, with
         * Important selected, tapping Point Out clears Important, selects Point Out and sets level
         * to LEVEL_POINT_OUT. Tapping Point Out again clears it and sets level to "".
         */
        private fun setFilterIconSelect(tvImportant: View, type: String, isClear: Boolean = false) {
            filterIconList.forEach {
                if (it.hashCode() != tvImportant.hashCode()) {
                    it.isSelected = false
                }
            }
            if (isClear) {
                level = ""
                tvImportant.isSelected = false
            } else {
                tvImportant.isSelected = !tvImportant.isSelected
                if (tvImportant.isSelected) {
                    level = type
                } else {
                    level = ""
                }
            }
        }

        val searchWatcher: TextWatcher = object : TextWatcher {

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // An emptied field clears the inverter filter, reloads unfiltered devices for the
                // current station and reports at once; other text only schedules a debounced
                // search.
                if (p0.toString().isEmpty()) {
                    inverterName = ""
                    mVm?.listDeviceOfOm(context, lifecycleOwner,"", stationId)
                    sendData()
                } else {
                    startCountDown()
                }
            }
        }
        val stationWatcher: TextWatcher = object : TextWatcher {

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Clearing the station text resets stationId but leaves inverterName as it is.
                if (p0.toString().isEmpty()) {
                    stationId = ""
                    mVm?.getStationModel(context, lifecycleOwner, "")
                    sendData()
                } else {
                    startStationCountDown()
                }
            }
        }
        var searchCountDownTimer: CountDownTimer? = null
        var stationCountDownTimer: CountDownTimer? = null
        private fun startCountDown() {
            // Cancelling the previous timer means only the last edit within 500 ms queries. For
            // example, keystrokes at 0 ms and 200 ms give one search at 700 ms. Ticks are ignored.
            searchCountDownTimer?.cancel()
            searchCountDownTimer = null
            searchCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(p0: Long) {
                }

                override fun onFinish() {
                    // Text equal to the localized "all" label is searched as an empty name. The
                    // search only refreshes the list; the filter changes when a row is clicked.
                    val name = etInverterName.text.toString().run { if (this == context.resources?.getString(R.string.公共_全部)) "" else this }
                    mVm?.listDeviceOfOm(context, lifecycleOwner,name, stationId)
                }

            }.apply { start() }
        }

        private fun startStationCountDown() {
            stationCountDownTimer?.cancel()
            stationCountDownTimer = null
            stationCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(p0: Long) {
                }

                override fun onFinish() {
                    // Same debounce and "all" label mapping as the inverter search, applied to
                    // station names.
                    val name = etStationName.text.toString().run { if (this == context.resources?.getString(R.string.公共_全部)) "" else this }
                    mVm?.getStationModel(context, lifecycleOwner,name)
                }

            }.apply { start() }
        }

        override fun show() {
            // Watchers are added on each show and removed on each dismiss, so repeated
            // show/dismiss cycles do not stack duplicate watchers.
            etInverterName.addTextChangedListener(searchWatcher)
            etStationName.addTextChangedListener(stationWatcher)
            super.show()
        }

        override fun dismiss() {
            etInverterName.removeTextChangedListener(searchWatcher)
            etStationName.removeTextChangedListener(stationWatcher)
            super.dismiss()
        }

        private fun sendData() {
            // Does nothing when no listener is set; otherwise it passes the live dialog and the
            // three current filter values.
            listener?.onSelected(dialog, level, stationId, inverterName)
        }

    }

    /**
     * Receives the filters as strings, empty meaning unfiltered; the deviceId argument carries the
     * builder's inverterName value.
     */
    interface OnListener {

        /**
         * 筛选条件被选择
         *
         * @param dialog        对话框对象
         */
        fun onSelected(dialog: BaseDialog?, level: String, stationId: String, deviceId: String)
    }
}

/*
 * Builds a bottom filter dialog for an alarm list in which the user picks an alarm level, a
 * station and an inverter, and each change is reported at once through OnListener.onSelected as
 * the current level, stationId and deviceId strings, where an empty string means that field is not
 * filtered. Typing in either search box restarts a 500 ms countdown, and when it runs out the view
 * model is asked for matching stations or devices. Observers on the view model's LiveData rebuild
 * each list as an "all" row followed by at most three results. The text watchers are attached in
 * show() and detached in dismiss(), and every programmatic clearing of a box briefly detaches its
 * watcher so the reset itself does not start a query or send a callback.
 */
package com.zallavia.main.ui.homeagent.alarmlist.dialog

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
import com.zallavia.main.ui.homeagent.alarmlist.module.AlarmListVm
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentAlarmInverterListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.StationNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.monitor.module.LEVEL_IMPORTANT
import com.zallavia.main.ui.homeagent.monitor.module.LEVEL_LESS_IMPORTANT
import com.zallavia.main.ui.homeagent.monitor.module.LEVEL_POINT_OUT
import com.zallavia.main.util.ClickUtil

/**
 * Holds only the Builder and the OnListener callback; the dialog shown is the BaseDialog that
 * Builder.create returns.
 */
class AlarmListFilterDialog {

    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener,
        Runnable {

        /**
         * Each view is looked up lazily in the content view set in init, and the !! makes a
         * missing id throw on first access.
         */
        val etInverterName by lazy { findViewById<AppCompatEditText>(R.id.etInverterName)!! }
        val rvInverterName by lazy { findViewById<RecyclerView>(R.id.rvInverterName)!! }
        val etStationName by lazy { findViewById<AppCompatEditText>(R.id.etStationName)!! }
        val rvStationName by lazy { findViewById<RecyclerView>(R.id.rvStationName)!! }
        val tvImportant by lazy { findViewById<AppCompatTextView>(R.id.tvImportant)!! }
        val tvLessImportant by lazy { findViewById<AppCompatTextView>(R.id.tvLessImportant)!! }
        val tvPointOut by lazy { findViewById<AppCompatTextView>(R.id.tvPointOut)!! }
        val tvReset by lazy { findViewById<TextView>(R.id.tv_logger_filter_reset)!! }
        val tvConfirm by lazy { findViewById<TextView>(R.id.tv_logger_filter_confirm)!! }

        /**
         * Read only by onClick; setAutoDismiss changes it.
         */
        private var autoDismiss = true
        private var listener: OnListener? = null

        private var mVm: AlarmListVm? = null

        val stationNameAdapter by lazy { StationNameListAdapter() }
        val agentNameAdapter by lazy { AgentAlarmInverterListAdapter() }

        /**
         * The three current filter values sent by sendData, where "" means no filter; they are
         * changed by the level views, the list clicks, the watchers and reset.
         */
        var level = ""
        var stationId = ""
        var deviceId = ""

        /**
         * At most one pending timer of each kind, because the start methods cancel the previous
         * one before creating a new one.
         */
        var searchCountDownTimer: CountDownTimer? = null
        var stationCountDownTimer: CountDownTimer? = null

        /**
         * Filled in initView with the three level views, so that setFilterIconSelect can clear
         * every level view except the clicked one.
         */
        val filterIconList = arrayListOf<View>()

        init {
            setContentView(R.layout.agent_alarm_filter_dialog)
            setAnimStyle(-1)
        }

        /**
         * Setup runs only when a content view exists; initView clears the LiveData values before
         * initObserver registers observers, so results from an earlier search are not shown first.
         */
        override fun create(): BaseDialog {
            if (contentView != null) {
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        val searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the box resets deviceId, reloads the unfiltered device list for the current
            // station and reports the change at once; any other text shows the list and restarts
            // the debounce instead of querying on every keystroke.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {//删除所有字符
                    deviceId = ""
                    mVm?.listDeviceOfOm(context, lifecycleOwner, "", stationId)
                    sendData()
                } else {
                    rvInverterName.setVisibility(View.VISIBLE)
                    startCountDown()
                }
            }
        }

        val stationWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the station box resets only stationId and leaves deviceId as it was, then
            // reloads all stations and reports.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {//删除所有字符
                    stationId = ""
                    mVm?.getStationModel(context, lifecycleOwner, "")
                    sendData()
                } else {
                    rvStationName.setVisibility(View.VISIBLE)
                    startStationCountDown()
                }
            }

        }

        private fun initListener() {
            // Position 0 is the "all" row added by the observer, so it clears deviceId; another
            // row sets deviceId only when its sn is non-null, otherwise deviceId keeps its
            // previous value.
            agentNameAdapter.setOnItemClickListener { adapter, view, position ->
                if (position == 0) {//选择全部
                    deviceId = ""
                } else if (agentNameAdapter.getItem(position).sn != null) {//选择具体的逆变器
                    deviceId = "" + agentNameAdapter.getItem(position).deviceId
                }
                refreshSelectAgentName(agentNameAdapter,position)
                sendData()
            }
            // Any station row, including "all" (whose null stationId becomes ""), also clears the
            // inverter filter; the watcher is detached around setText("") because afterTextChanged
            // would otherwise refetch devices and send an extra callback.
            stationNameAdapter.setOnItemClickListener { adapter, view, position ->
                stationId = stationNameAdapter.getItem(position).stationId?.toString() ?: ""
                refreshSelectStationName(stationNameAdapter,position)

                //清空逆变器名称筛选
                deviceId = ""
                etInverterName.removeTextChangedListener(searchWatcher)
                etInverterName.setText("")
                mVm?.inverterInfos?.value = null
                etInverterName.addTextChangedListener(searchWatcher)

                sendData()
            }

            // setFilterIconSelect with atOnce=true turns off all three level views and keeps level
            // "", both boxes are cleared with their watchers detached, and a single sendData then
            // reports all three filters empty.
            ClickUtil.applySingleDebouncing(tvReset) {
                level = ""
                deviceId = ""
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

            // Confirm only closes the dialog, because each filter change has already been sent.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                dismiss()
            }
        }

        private fun initView() {

            rvInverterName.setAdapter(agentNameAdapter)
            mVm?.inverterInfos?.value = null
            // Focusing an empty inverter box loads devices for the current stationId, so
            // suggestions appear before any typing.
            etInverterName.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(etInverterName.text)) {
                    mVm?.listDeviceOfOm(context, lifecycleOwner, "", stationId)
                }
            }

            rvStationName.setAdapter(stationNameAdapter)
            mVm?.stationInfos?.value = null
            // Same as the inverter box, but stations are loaded with no extra filter.
            etStationName.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(etStationName.text)) {
                    mVm?.getStationModel(context, lifecycleOwner, "")
                }
            }
            // Each level view gets its level constant as its tag and joins filterIconList.
            filterIconList.add(tvImportant.apply {
                tag = LEVEL_IMPORTANT
            })
            filterIconList.add(tvLessImportant.apply {
                tag = LEVEL_LESS_IMPORTANT
            })
            filterIconList.add(tvPointOut.apply {
                tag = LEVEL_POINT_OUT
            })
            // The click sets level, then setFilterIconSelect toggles the view and sets level
            // again, so a second tap on Important turns it off and level goes back to "".
            ClickUtil.applySingleDebouncing(tvImportant) {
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
            mVm?.inverterInfos?.observe(lifecycleOwner,
                DataObserver<List<ListDevice>?> {
                    // The list is the "all" row, selected only when no deviceId is chosen,
                    // followed by the first three non-null results (indices 0..2); for example 5
                    // results give 4 rows, and a null or empty result gives only the "all" row.
                    val list = mutableListOf<ListDevice>()
                    val seleteAll = ListDevice()
                    seleteAll.sn = getString(R.string.公共_全部)
                    if (TextUtils.isEmpty(deviceId)) {
                        seleteAll.selected = true
                    }
                    list.add(seleteAll)
                    if (!it.isNullOrEmpty()) {
                        for (i in 0..2) {
                            if (it.size > i && it[i] != null) {
                                list.add(it[i])
                            }
                        }
                    }
                    agentNameAdapter.setList(list)
                },
            )

            mVm?.stationInfos?.observe(lifecycleOwner,
                DataObserver<List<StationInfo>?> {
                    // Built the same way as the device list: the "all" row is selected when
                    // stationId is empty, followed by at most three stations.
                    val list = mutableListOf<StationInfo>()
                    val seleteAll = StationInfo()
                    seleteAll.stationName = getString(R.string.公共_全部)
                    if (TextUtils.isEmpty(stationId)) {
                        seleteAll.isSelected = true
                    }
                    list.add(seleteAll)
                    if (!it.isNullOrEmpty()) {
                        for (i in 0..2) {
                            if (it.size > i && it[i] != null) {
                                list.add(it[i])
                            }
                        }
                    }
                    stationNameAdapter.setList(list)
                }
            )
        }


        override fun setGravity(gravity: Int): Builder {
            // 垂直居中或居中时使用缩放动画
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            return super.setGravity(gravity)
        }

        /**
         * 设置点击后是否自动关闭
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        /**
         * Call this before create(), because all setup in create goes through mVm and does nothing
         * for it while it is null.
         */
        fun setVm(vm: AlarmListVm): Builder {
            mVm = vm
            return this
        }


        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Closes the dialog only while autoDismiss is true, which is the default.
            if (autoDismiss) {
                dismiss()
            }
        }

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            post(this)
        }

        override fun run() {
        }

        /**
         * 获取手机屏幕高度
         */
        private fun getScreenHeight(): Int {
            val dm = resources.displayMetrics
            return dm.heightPixels
        }

        /**
         * Marks exactly the row at seleteIndex as selected and redraws the whole list; when the
         * observer replaces the list, only the "all" row's flag is derived again, from deviceId.
         */
        private fun refreshSelectAgentName(adapter: AgentAlarmInverterListAdapter, seleteIndex: Int) {
            val data = adapter.data
            if (data != null) {
                for ((index, item) in data.withIndex()) {
                    item.selected = index == seleteIndex
                }
            }
            adapter.notifyDataSetChanged()
        }

        private fun refreshSelectStationName(adapter: StationNameListAdapter, seleteIndex: Int) {
            val data = adapter.data
            if (data != null) {
                for ((index, item) in data.withIndex()) {
                    item.isSelected = index == seleteIndex
                }
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Views are compared by hashCode to skip the clicked one while turning the others off.
         * With atOnce, level is forced to "" and the icon turned off; otherwise the icon toggles
         * and level becomes type or "", overriding what the click handler set.
         */
        private fun setFilterIconSelect(icon: View, type: String, atOnce: Boolean = false) {
            for (iconItem in filterIconList) {
                if (iconItem.hashCode() != icon.hashCode()) {
                    iconItem.isSelected = false
                }
            }
            if (atOnce) {
                level = ""
                icon.isSelected = false
            } else {
                icon.isSelected = !icon.isSelected
                if (icon.isSelected) {
                    level = type
                } else {
                    level = ""
                }
            }

        }


        /**
         * 输入停止计时回调
         */
        private fun startCountDown() {
         // Cancelling the pending timer means only text left unchanged for 500 ms starts a query;
         // the 100 ms ticks do nothing.
         if (searchCountDownTimer != null) {
             searchCountDownTimer?.cancel()
             searchCountDownTimer = null
         }
            searchCountDownTimer = object : CountDownTimer(500L, 100L) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    // Text equal to the "all" label is sent as an empty query; stationId is read
                    // when the timer fires, not when typing began.
                    var inputValue: String = etInverterName?.text.toString()
                    if (inputValue == context?.getResources()?.getString(R.string.公共_全部)) {
                        inputValue = ""
                    }
                    mVm?.listDeviceOfOm(context, lifecycleOwner, inputValue, stationId)

                }
            }
            searchCountDownTimer?.start()
        }

        /**
         * 输入停止计时回调
         */
        private fun startStationCountDown() {
            // Same debounce as startCountDown, but for the station box.
            if (stationCountDownTimer != null) {
                stationCountDownTimer?.cancel()
                stationCountDownTimer = null
            }
                stationCountDownTimer = object : CountDownTimer(500L, 100L) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        // The "all" label is sent as an empty station query.
                        var inputValue: String = etStationName?.text.toString()
                        if (inputValue == context?.getResources()?.getString(R.string.公共_全部)) {
                            inputValue = ""
                        }
                        mVm?.getStationModel(context, lifecycleOwner, inputValue)

                    }
                }
                stationCountDownTimer?.start()

        }

        override fun show() {
            // Watchers are attached only while the dialog is shown, and dismiss removes them, so
            // text changes before show or after dismiss start no query.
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
            // Passes the base builder's dialog and the three current values, and does nothing when
            // no listener has been set.
            listener?.onSelected(super.dialog, level, stationId, deviceId)
        }
    }

    /**
     * The shown code always passes non-null strings, with "" meaning that field is not filtered.
     */
    interface OnListener {
        /**
         * 选择完成后的回调
         */
        fun onSelected(
            dialog: BaseDialog?,
            level: String?,
            stationId: String?,
            deviceId: String?
        )
    }
}

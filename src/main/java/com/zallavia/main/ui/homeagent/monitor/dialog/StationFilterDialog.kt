/*
 * A bottom-sheet style filter for a station list: the user narrows by station name, device type,
 * one of four status rows and an agent company, and most changes are pushed at once to
 * OnListener.onSelected together with the full current filter set. The Builder inflates the layout
 * in init, and create then wires views, click handlers and view-model observers, so setVm must be
 * called before create or no data is loaded. Text watchers are attached in show and detached in
 * dismiss. Typing in the two text fields is debounced by 500 ms CountDownTimers before reporting
 * or querying the view model.
 */
package com.zallavia.main.ui.homeagent.monitor.dialog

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
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.StationDeviceTypeListAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationDeviceType
import com.zallavia.main.ui.homeagent.monitor.module.StationVm
import com.zallavia.main.util.ClickUtil

class StationFilterDialog {

    /**
     * lifecycleOwner scopes both the view-model requests and the LiveData observers registered in
     * initObserver.
     */
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {

        private var listener: OnListener? = null

        private var mVm: StationVm? = null

        /**
         * Each timer is kept so that a new keystroke can cancel the pending one before starting
         * another.
         */
        var searchCountDownTimer: CountDownTimer? = null
        var stationNameCountDownTimer: CountDownTimer? = null

        /**
         * The lazy lookups use !!, so each one throws if the inflated layout lacks that id; the
         * content view is set in init, before any of them can be read.
         */
        val etStationSearch: AppCompatEditText by lazy { findViewById<AppCompatEditText>(R.id.etStationSearch)!! }
        val rvDeviceType: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_logger_device_type)!! }
        val llNormal: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llNormal)!! }
        val llAbnormal: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llAbnormal)!! }
        val llOffline: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llOffline)!! }
        val llVacant: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llVacant)!! }
        val etAgentName: AppCompatEditText by lazy { findViewById<AppCompatEditText>(R.id.etAgentName)!! }
        val rvAgentName: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvAgentName)!! }

        val tvReset: TextView by lazy { findViewById<TextView>(R.id.tv_logger_filter_reset)!! }
        val tvConfirm: TextView by lazy { findViewById<TextView>(R.id.tv_logger_filter_confirm)!! }
        val etType: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.et_logger_filter_model)!! }

        private var autoDismiss = true
        /**
         * Holds the four status rows so that setFilterIconSelect can clear every row except the
         * one tapped.
         */
        val filterIconList = ArrayList<View>()

        val adapter by lazy {
            StationDeviceTypeListAdapter()
        }

        val agentNameAdapter by lazy {
            AgentNameListAdapter()
        }

        /**
         * Filter state sent with every onSelected call; an empty string means that filter is not
         * applied, and currentDeviceStatue otherwise holds one of "1" to "4".
         */
        var stationName: String = ""
        var currentDeviceType: String = ""
        var currentDeviceStatue: String = ""
        var agentName: String = ""

        init {
            setContentView(R.layout.agent_station_filter_dialog)
            // 设置默认的动画效果
            setAnimStyle(AnimAction.ANIM_DEFAULT)

        }

        /**
         * Setup runs only when a content view exists, and initObserver reads mVm here, so a view
         * model set after create is never observed.
         */
        override fun create(): BaseDialog {
            getContentView()?.let {
                initView()
                initListener()
                initObserver()
            }

            return super.create()
        }

        private fun initListener() {

            // Tapping the type field toggles the device-type dropdown between shown and hidden.
            ClickUtil.applySingleDebouncing(etType) {
                if (rvDeviceType.visibility == View.VISIBLE) {
                    rvDeviceType.visibility = View.GONE
                } else {
                    rvDeviceType.visibility = View.VISIBLE
                }
            }

            // isSelected is read before setSelect runs, so choosing the "All" entry or the entry
            // already marked selected clears the type filter; any other entry stores its value as
            // a string and closes the list.
            adapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as StationDeviceType
                etType.text = item.getName()
                rvDeviceType.visibility = View.GONE
                if (item.getName().equals(getContext().resources.getString(R.string.公共_全部)) || item.isSelected()) {
                    currentDeviceType = ""
                } else {
                    currentDeviceType = "${item.getValue()}"
                }
                this.adapter.setSelect(position)
                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
            }

            // The code is assigned first, but setFilterIconSelect then toggles the row and may
            // overwrite it: tapping llNormal while it is selected sets "2", unselects the row and
            // leaves currentDeviceStatue as "".
            ClickUtil.applySingleDebouncing(llNormal) {
                currentDeviceStatue = "2"
                setFilterIconSelect(llNormal, currentDeviceStatue)
                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
            }

            ClickUtil.applySingleDebouncing(llAbnormal) {
                currentDeviceStatue = "3"
                setFilterIconSelect(llAbnormal, currentDeviceStatue)
                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
            }

            ClickUtil.applySingleDebouncing(llOffline) {
                currentDeviceStatue = "4"
                setFilterIconSelect(llOffline, currentDeviceStatue)
                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
            }

            ClickUtil.applySingleDebouncing(llVacant) {
                currentDeviceStatue = "1"
                setFilterIconSelect(llVacant, currentDeviceStatue)
                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
            }

            // agentName receives the company id, and only when the company name is non-null;
            // otherwise the previous value is kept.
            agentNameAdapter.setOnItemClickListener { adapter, view, position ->
                agentNameAdapter.getItem(position).getCompanyName()?.let {
                    agentName = "${agentNameAdapter.getItem(position).getCompanyId()}"
                }
                if (agentName == getContext().getResources().getString(R.string.公共_全部)) {
                    agentName = ""
                }
                refreshSelectAgentName(agentNameAdapter, position)
                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
            }

            rvAgentName.adapter = agentNameAdapter

            // Reset clears every filter and deselects all status rows through the clean path.
            // Setting both text fields to "" also runs their watchers while the dialog is shown,
            // so listeners may receive more than one report.
            ClickUtil.applySingleDebouncing(tvReset) {

                stationName = ""
                currentDeviceType = ""
                currentDeviceStatue = ""
                agentName = ""
                etStationSearch.setText("")
                etType.setText(R.string.公共_全部)
                etType.clearFocus()
                rvDeviceType.visibility = View.GONE
                adapter.setSelect(0)
                setFilterIconSelect(llNormal, currentDeviceStatue, true)
                etAgentName.setText("")

                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
            }

            // The current filters are reported before dismiss, which also detaches both text
            // watchers.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
                dismiss()
            }
        }

        /**
         * Each tag holds the same status code that the row's click handler assigns.
         */
        private fun initView() {
            llNormal.tag = "2"
            llAbnormal.tag = "3"
            llOffline.tag = "4"
            llVacant.tag = "1"


            filterIconList.add(llNormal)
            filterIconList.add(llAbnormal)
            filterIconList.add(llOffline)
            filterIconList.add(llVacant)

            rvDeviceType.adapter = adapter
            rvDeviceType.layoutManager = LinearLayoutManager(getContext())
        }

        private fun initObserver() {
            // Station types are requested first and then observed. Only an ArrayList emission gets
            // a pre-selected "All" entry inserted at index 0 of that same list; any other list
            // type reaches setList as null.
            mVm?.listStationType(lifecycleOwner, getContext())
            mVm?.stationDeviceTypes?.observe(lifecycleOwner, DataObserver<List<StationDeviceType>?> { list ->
                var arrayList = (list as? ArrayList<StationDeviceType>)?.apply {
                    this.add(0, StationDeviceType("", getContext().resources.getString(R.string.公共_全部)).apply {
                        this.setSelected(true)
                    })
                }
                adapter.setList(arrayList)
            })

            // A null or empty result clears the list. Otherwise at most the first three companies
            // are kept: five companies yield indices 0, 1 and 2, while two yield only 0 and 1,
            // because size must exceed position.
            mVm?.agentCompanys?.observe(lifecycleOwner, DataObserver<List<CompanyInfo>?> { list ->
                if (list.isNullOrEmpty()) {
                    agentNameAdapter.setList(null)
                    return@DataObserver
                }

                // 最多展示前三个代理商
                val arrayList = ArrayList<CompanyInfo>()
                for (position in 0..2) {
                    if (list?.size ?: 0 > position) {
                        if (list?.get(position) != null) {
                            (list?.get(position) as? CompanyInfo)?.let {
                                arrayList.add(it)
                            }
                        }
                    }
                }

                agentNameAdapter.setList(arrayList)
            })


        }

        /**
         * Centred gravity switches to the scale animation before the base class applies the
         * gravity.
         */
        override fun setGravity(gravity: Int): Builder {
            when (gravity) {
                Gravity.CENTER, Gravity.CENTER_VERTICAL -> {
                    setAnimStyle(AnimAction.ANIM_SCALE)
                }
            }
            super.setGravity(gravity)
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Clicks dismiss the dialog only while autoDismiss is true, which is the default.
            if (autoDismiss) {
                dismiss()
            }
        }

        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int,
                                    bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            post(this)

        }

        override fun run() {
        }

        /**
         * 获取屏幕高度
         */
        private fun getScreenHeight(): Int {
            return resources.displayMetrics.heightPixels
        }


        /**
         * @param clean 是否清空筛选条件
         */
        private fun setFilterIconSelect(icon: View, type: String, clean: Boolean = false) {
            // Every status row other than icon is deselected, whichever path follows.
            for (item in filterIconList) {
                if (item.hashCode() != icon.hashCode()) {
                    item.isSelected = false
                }
            }
            // The clean path leaves all four rows unselected and the status filter empty.
            if (clean) {
                currentDeviceStatue = ""
                icon.isSelected = false
            } else {
                // A second tap on the same row turns it off and clears the status, so each row
                // acts as an on/off toggle.
                icon.isSelected = !icon.isSelected
                if (icon.isSelected) {
                    currentDeviceStatue = type
                } else {
                    currentDeviceStatue = ""
                }
            }
        }

        /**
         * Exactly the item at position is marked selected, and the whole list is redrawn to show
         * it.
         */
        private fun refreshSelectAgentName(arg: AgentNameListAdapter, position: Int) {
            arg.data?.forEachIndexed { index, companyInfo ->
                companyInfo.isSelected = index == position
            }
            arg.notifyDataSetChanged()
        }

        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: StationVm): Builder {
            mVm = vm
            return this
        }

        /**
         * Before show the watcher is not yet attached, so this initial text sets stationName
         * without reporting. The cursor moves to the end only when the field has focus and is not
         * empty.
         */
        fun setCurrentStationName(name: String): Builder {
            etStationSearch.setText(name)
            stationName = name
            if (etStationSearch.isFocused && !TextUtils.isEmpty(etStationSearch.text)) {
                etStationSearch.setSelection(etStationSearch.text!!.length)
            }
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        /**
         * Each call cancels any pending timer and starts a new 500 ms one whose ticks do nothing.
         * Typing "a" and then "b" 200 ms later cancels the first timer, so one query for "ab" runs
         * about 700 ms after the first key; the "All" label is sent as an empty keyword.
         */
        private fun startCountDown() {
            if (null != searchCountDownTimer) {
                searchCountDownTimer?.cancel()
                searchCountDownTimer = null
            }
            searchCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    var searchKeyword = etAgentName.text.toString()
                    if (searchKeyword == getContext().resources.getString(R.string.公共_全部)) {
                        searchKeyword = ""
                    }
                    mVm?.getAgentNameModel(getContext(), lifecycleOwner, searchKeyword)
                }
            }.start()
        }

        /**
         * This uses the same cancel-and-restart debounce; when it ends it reads the field again
         * and reports the full filter set.
         */
        private fun startStationNameCountDown() {
            if (null != stationNameCountDownTimer) {
                stationNameCountDownTimer?.cancel()
                stationNameCountDownTimer = null
            }
            stationNameCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    this@Builder.stationName = etStationSearch.text?.toString() ?: ""
                    listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
                }
            }.start()
        }

        /**
         * Watchers are attached only here, so text set while the dialog is hidden is not reported
         * through them.
         */
        override fun show() {
            etStationSearch.addTextChangedListener(stationNameWatcher)
            etAgentName.addTextChangedListener(searchWatcher)
            super.show()
        }

        override fun dismiss() {
            etStationSearch.removeTextChangedListener(stationNameWatcher)
            etAgentName.removeTextChangedListener(searchWatcher)
            super.dismiss()
        }


        val stationNameWatcher = object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the field reports the empty station name at once with no delay; any other
            // text waits for the debounce.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length == 0) {
                    this@Builder.stationName = ""
                    listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
                } else {
                    startStationNameCountDown()
                }
            }
        }

        val searchWatcher = object : TextWatcher {


            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Empty input clears the agent filter, empties and hides the suggestion list, and
            // reports. Non-empty input shows the list and schedules a debounced lookup, without
            // reporting.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length == 0) {
                    agentName = ""
                    agentNameAdapter.setList(null)
                    rvAgentName.visibility = View.GONE
                    listener?.onSelected(getDialog(), stationName, currentDeviceType, currentDeviceStatue, agentName)
                } else {
                    rvAgentName.visibility = View.VISIBLE
                    startCountDown()
                }

            }
        }

    }

    /**
     * The dialog calls this with the complete filter state, and an empty string in any argument
     * means that filter is not applied.
     */
    interface OnListener {

        /**
         * 选择完成
         */
        fun onSelected(dialog: BaseDialog, stationName: String, deviceTypeId: String, statueId: String, companyId: String)
    }
}

/*
 * Builds a filter dialog for collector lists and reports the full set of criteria through
 * OnListener.onSelected every time any single criterion changes, not only on confirm. The Builder
 * keeps the criteria in plain string fields: search text, device type code, the two status codes,
 * company and station ids, and software version. Click handlers, debounced text watchers and
 * CollectManagerVM LiveData observers update those fields, then call sendData, which turns the
 * status codes into online/active flags. Agent and station suggestions come through the VM and are
 * shown as an "all" entry plus at most three results. setVm must be called before create(), and
 * the text watchers are attached only between show() and dismiss().
 */
package com.zallavia.main.ui.homeagent.collectmanager.dialog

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.collectmanager.adapter.CollecterDeviceAdapter
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceType
import com.zallavia.main.ui.homeagent.collectmanager.module.CollectManagerVM
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.StationNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.util.ClickUtil

import java.util.ArrayList

/**
 * Serves only as a container for the listener contract and the Builder; all behaviour lives in
 * Builder.
 */
class CollectManagerFilterDialog {
    /**
     * Receives the whole criteria set on every change. online and active are each "1", "0" or "",
     * and an empty string in any field means that criterion was cleared or never chosen.
     */
    interface OnListener {
        /**
         * 选择完成
         */
        fun onSelected(
            dialog: BaseDialog,
            sn: String,
            collectorType: String,
            online: String,
            active: String,
            stationId: String,
            companyId: String,
            softwareVersion:String
        )
    }

    /**
     * All filter state lives in this builder's fields, and dismiss() does not reset them, so a
     * builder that is shown again keeps its previous criteria.
     */
    class Builder(
        context: Context,
        val lifecycleOwner: LifecycleOwner
    ) : BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener, Runnable {
        private var listener: OnListener? = null
        /**
         * Read only by onClick; the filter controls themselves never dismiss the dialog.
         */
        private var autoDismiss = true
        /**
         * Text typed here is debounced into inverterName, which is passed to the listener as sn.
         */
        val etSearch: AppCompatEditText by lazy { findViewById(R.id.etCollecterSearch) }
        val rvDeviceType: RecyclerView by lazy { findViewById(R.id.rv_logger_device_type) }
        val llOnline: LinearLayout by lazy { findViewById(R.id.llOnline) }
        val llOffline: LinearLayout by lazy { findViewById(R.id.llOffline) }
        val llActive: LinearLayout by lazy { findViewById(R.id.llActive) }
        val llNoActive: LinearLayout by lazy { findViewById(R.id.llNoActive) }


        val etAgentName: AppCompatEditText by lazy { findViewById(R.id.etAgentName) }
        val rvAgentName: RecyclerView by lazy { findViewById(R.id.rvAgentName) }

        val etStationName: AppCompatEditText by lazy { findViewById(R.id.etStationName) }
        val rvStationName: RecyclerView by lazy { findViewById(R.id.rvStationName) }
        val etType: AppCompatEditText by lazy{ findViewById(R.id.et_logger_filter_model) }
        val etSoftwareVersion: AppCompatEditText by lazy { findViewById(R.id.et_software_version) }
        val tvReset: TextView by lazy{ findViewById(R.id.tv_logger_filter_reset) }
        val tvConfirm: TextView by lazy{ findViewById(R.id.tv_logger_filter_confirm) }


        /**
         * Online/offline views; setFilterIconSelect keeps at most one of them selected.
         */
        val filterIconList = arrayListOf<View>()
        /**
         * Active/inactive views; setFilterIconSelectActive keeps at most one of them selected.
         */
        val filterIconListActive = arrayListOf<View>()

        /**
         * One debounce timer per text field. Each edit cancels and replaces the field's timer, so
         * only the last edit within 500 ms acts. modelCountDownTimer serves the software version
         * field and inverterCountDownTimer serves etSearch.
         */
        var searchCountDownTimer: CountDownTimer? = null
        var modelCountDownTimer: CountDownTimer? = null
        var stationCountDownTimer: CountDownTimer? = null
        var inverterCountDownTimer: CountDownTimer? = null


        /**
         * Every VM call goes through ?., so without setVm no lists load and no requests are sent.
         */
        private var mVm: CollectManagerVM? = null
        val adapter: CollecterDeviceAdapter by lazy{ CollecterDeviceAdapter() }
        val agentNameAdapter: AgentNameListAdapter by lazy { AgentNameListAdapter() }
        val stationNameAdapter: StationNameListAdapter by lazy { StationNameListAdapter() }

        /**
         * Holds a dictionaryCode, or "" for no type filter.
         */
        var currentDeviceType = ""
        /**
         * Holds "1" (online), "2" (offline) or "".
         */
        var currentDeviceStatue = ""
        /**
         * Holds "3" (active), "4" (inactive) or "".
         */
        var currentDeviceStatueActive = ""
        var companyId = ""
        var stationId = ""
        var softwareVersion =""
        var inverterName = ""

        init {
            // Setting the content view here lets the lazy findViewById fields resolve before
            // create(), for example in setCurrentCollectName.
            setContentView(R.layout.agent_collect_manager_filter_dialog)
            setAnimStyle(-1)
        }
        /**
         * Views, listeners and observers are wired here and nowhere else, so the VM must already
         * be set. The listener may be set later because sendData reads it at call time.
         */
        override fun create(): BaseDialog {
            if(contentView!=null){
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        override fun setGravity(gravity: Int): Builder {
            // Only centred gravities switch to the scale animation; any other gravity keeps the
            // style set in init.
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            return super.setGravity(gravity)
        }

        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: CollectManagerVM ): Builder {
            mVm = vm
            return this
        }

        /**
         * The text is set before show() attaches inverterWatcher, so this assignment alone sends
         * no data. inverterName is therefore set directly. The cursor moves to the end only when
         * the field is focused and non-empty.
         */
        fun setCurrentCollectName(name: String): Builder {
            etSearch.setText(name)
            inverterName = name
            if (etSearch.isFocused && !TextUtils.isEmpty(
                    etSearch.text)
            ) {
                etSearch.setSelection(
                    etSearch.text!!.length)
            }
            return this
        }

        private fun initView() {
            // The tags mirror the status codes used by the click handlers.
            filterIconListActive.add(llActive.apply { this.tag = "3" })
            filterIconListActive.add(llNoActive.apply { this.tag = "4" })

            filterIconList.add(llOffline.apply { this.tag = "2" })
            filterIconList.add(llOnline.apply { this.tag = "1" })

            rvDeviceType.adapter = adapter
            rvDeviceType.layoutManager = LinearLayoutManager(context)


            rvAgentName.adapter = agentNameAdapter
            // LiveData replays its latest value to a new observer. Nulling it here keeps the
            // observer added in initObserver from receiving earlier search results.
            mVm?.agentCompanys?.value = null
            // Focusing an empty agent field loads the unfiltered agent list, using an empty query.
            etAgentName.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus && TextUtils.isEmpty(
                            etAgentName.text)
                    ) {
                        mVm?.getAgentNameModel(
                            context,
                            lifecycleOwner, "")
                    }
                }

            rvStationName.adapter = stationNameAdapter
            mVm?.stationInfos?.value = null
            // The station list loaded on focus is scoped to the currently chosen companyId, which
            // is "" when no company is chosen.
            etStationName.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus && TextUtils.isEmpty(
                            etStationName.text)
                    ) {
                        mVm?.getStationModel(
                            context,
                            lifecycleOwner,
                            "",
                            companyId
                        )
                    }
                }
        }

        private fun initListener() {
            // The device type list is visible only while the type field has focus. The item click
            // clears focus, which hides the list again.
            etType.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    rvDeviceType.visibility = View.VISIBLE
                } else {
                    rvDeviceType.visibility = View.GONE
                }
            }
            adapter.setOnItemClickListener { _, view, position ->  // 选中的item
                val item = adapter.getItem(position)
                etType.setText(item.dictionaryName ?: "")
                etType.clearFocus()
                // item.isSelected is read before setSelect runs. Picking an unselected type stores
                // its code; tapping the already-selected type, or the "all" entry, stores "". For
                // example, tapping the same type twice yields its code and then "".
                currentDeviceType = if ((item.dictionaryName
                        != context.resources.getString(R.string.公共_全部)) && !item.isSelected
                ) {
                    item.dictionaryCode ?: ""
                } else {
                    ""
                }
                adapter.setSelect(position)
                sendData()
            }

            ClickUtil.applySingleDebouncing(llActive) {
                // The helper recomputes this value from the toggle state, so this assignment only
                // supplies the type argument.
                currentDeviceStatueActive = "3"
                setFilterIconSelectActive(llActive, currentDeviceStatueActive)
                sendData()
            }
            ClickUtil.applySingleDebouncing(llNoActive) {
                currentDeviceStatueActive = "4"
                setFilterIconSelectActive(llNoActive, currentDeviceStatueActive)
                sendData()
            }
            ClickUtil.applySingleDebouncing(llOffline) {
                currentDeviceStatue = "2"
                // For example, tapping Offline while Online is selected deselects Online, selects
                // Offline and leaves currentDeviceStatue at "2". Tapping Offline again deselects
                // it and leaves "".
                setFilterIconSelect(llOffline, currentDeviceStatue)
                sendData()
            }
            ClickUtil.applySingleDebouncing(llOnline) {
                currentDeviceStatue = "1"
                setFilterIconSelect(llOnline, currentDeviceStatue)
                sendData()
            }

            agentNameAdapter.setOnItemClickListener { adapter, view, position ->
                companyId = agentNameAdapter.getItem(position).companyId?.toString() ?: ""
                refreshSelectAgentName(agentNameAdapter, position)
                sendData()
            }
            stationNameAdapter.setOnItemClickListener { adapter, view, position ->
                stationId = stationNameAdapter.getItem(position).stationId?.toString() ?: ""
                refreshSelectStationName(stationNameAdapter, position)
                sendData()
            }

            // Clears every criterion and control, then reports the empty set.
            ClickUtil.applySingleDebouncing(tvReset) {
                inverterName=""
                currentDeviceType = ""
                currentDeviceStatue = ""
                currentDeviceStatueActive = ""
                companyId = ""
                stationId = ""
                softwareVersion =""

                // While the dialog is showing, this fires inverterWatcher's empty branch, which
                // calls sendData on its own.
                etSearch.setText("")
                etType.setText("")
                etType.clearFocus()
                // clean = true deselects every view in the group, not just the one passed in.
                setFilterIconSelect(llOnline, currentDeviceStatue,true)
                setFilterIconSelectActive(llActive, currentDeviceStatueActive,true)

                // The watcher is detached around setText so that clearing the text neither starts
                // a station reload nor sends data. Nulling the LiveData then removes the old
                // results in the same way as in initView.
                etStationName.removeTextChangedListener(stationWatcher)
                etStationName.setText("")
                mVm?.stationInfos?.value = null
                etStationName.addTextChangedListener(stationWatcher)

                etAgentName.removeTextChangedListener(searchWatcher)
                etAgentName.setText("")
                mVm?.agentCompanys?.value = null
                etAgentName.addTextChangedListener(searchWatcher)

                // Clearing this field with its watcher attached sends data through the watcher's
                // empty branch, so one reset can reach the listener several times with the same
                // values.
                etSoftwareVersion.setText("")
                sendData()
            }

            ClickUtil.applySingleDebouncing(tvConfirm) {
                // Sends once more before dismiss() detaches the watchers, so a pending debounce
                // timer does not have to fire first.
                sendData()
                dismiss()
            }
        }

        private fun initObserver() {
            // Requests the dictionary before observing; the result arrives through
            // devcieTypeInfos.
            mVm?.listBsDataDictionary(context, lifecycleOwner)
            mVm?.devcieTypeInfos?.observe(lifecycleOwner, DataObserver { list ->
                val dataList = list as? ArrayList<CollectDeviceType>
                // 列表首项为“全部”
                val allType = CollectDeviceType()
                allType.dictionaryCode = ""
                allType.dictionaryName = getString(R.string.公共_全部)
                // An "all" entry with an empty code is inserted at position 0 of the posted list
                // object itself. Its name matches the check in the item click, so picking it
                // clears currentDeviceType.
                dataList?.add(0, allType)
                adapter.setList(dataList)
            })
            mVm?.agentCompanys?.observe(lifecycleOwner, DataObserver { list ->
                val dataList = ArrayList<CompanyInfo>()
                val allInfo = CompanyInfo()
                allInfo.companyName = getString(R.string.公共_全部)
                // The "all" entry starts selected only when no company is chosen, so a chosen
                // company keeps its highlight state across reloads only when that company appears
                // in the new results and carries isSelected itself.
                if (TextUtils.isEmpty(companyId)) {
                    allInfo.isSelected = true
                }
                dataList.add(allInfo)
                if (list != null && list.isNotEmpty()) {
                    // 最多取前三项
                    val lastIndex = if (list.size < 2) list.size - 1 else 2
                    for (index in 0..lastIndex) {
                        if (list.size > index) {
                            list[index]?.let { dataList.add(it) }
                        }
                    }
                }
                agentNameAdapter.setList(dataList)
            })
            mVm?.stationInfos?.observe(lifecycleOwner, DataObserver { list ->
                val dataList = ArrayList<StationInfo>()
                val allInfo = StationInfo()
                allInfo.stationName = getString(R.string.公共_全部)
                // Same rule as for agents, keyed on stationId.
                if (TextUtils.isEmpty(stationId)) {
                    allInfo.isSelected = true
                }
                dataList.add(allInfo)
                if (list != null && list.isNotEmpty()) {
                    // 最多取前三项
                    val lastIndex = if (list.size < 2) list.size - 1 else 2
                    for (index in 0..lastIndex) {
                        if (list.size > index) {
                            list[index]?.let { dataList.add(it) }
                        }
                    }
                }
                stationNameAdapter.setList(dataList)
            })
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(v: View) {
            // autoDismiss gates dismissal only for clicks routed through this handler.
            if (autoDismiss) {
                dismiss()
            }
        }
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Posts this builder as a Runnable, so run() executes after the current layout pass.
            post(this)
        }
        override fun run() {
        }



        private fun getScreenHeight(): Int {
            return context.resources.displayMetrics.heightPixels
        }

        private fun setFilterIconSelect(icon: View, type:String, clean: Boolean = false) {
            filterIconList.forEach{
                // Views are matched by hashCode, so every other view in the group is deselected
                // while the tapped view keeps its state for the toggle below.
                if(it.hashCode()!=icon.hashCode()){
                    it.isSelected = false
                }
            }
            if (clean) {
                currentDeviceStatue = ""
                icon.isSelected = false
            } else {
                // Toggling means a second tap on the selected icon clears the filter, for example
                // "1" becoming "".
                icon.isSelected = !icon.isSelected // 切换选中状态
                currentDeviceStatue = if(icon.isSelected) type else ""
            }
        }

        private fun setFilterIconSelectActive(icon: View, type:String, clean: Boolean = false) {
            filterIconListActive.forEach{
                // Same exclusion rule as setFilterIconSelect, applied to the active/inactive
                // group.
                if(it.hashCode()!=icon.hashCode()){
                    it.isSelected = false
                }
            }
            if (clean) {
                currentDeviceStatueActive = ""
                icon.isSelected = false
            } else {
                icon.isSelected = !icon.isSelected // 切换选中状态
                currentDeviceStatueActive = if(icon.isSelected) type else ""
            }
        }

        /**
         * Single selection: only selectPosition stays selected, then the whole list is redrawn.
         * This mutates the items themselves, which the observer reads on the next setList.
         */
        private fun refreshSelectAgentName(adapter: AgentNameListAdapter, selectPosition: Int) {
            val dataList: List<CompanyInfo>? = adapter.data
            if (dataList != null) {
                for ((index, result) in dataList.withIndex()) {
                    // 处理每个索引和结果的逻辑
                    if (index == selectPosition) {
                        result.isSelected = true
                    } else {
                        result.isSelected = false
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }

        private fun refreshSelectStationName(adapter: StationNameListAdapter, selectPosition: Int) {
            val dataList: List<StationInfo>? = adapter.data
            if (dataList != null) {
                for ((index, result) in dataList.withIndex()) {
                    // 处理每个索引和结果的逻辑
                    if (index == selectPosition) {
                        result.isSelected = true
                    } else {
                        result.isSelected = false
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }

        private fun startCountDown() {
            // Each agent-field edit cancels the previous timer, so the query runs only after 500
            // ms without further edits.
            if (searchCountDownTimer != null) {
                searchCountDownTimer!!.cancel()
                searchCountDownTimer = null
            }
            searchCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // The text is read when the timer finishes, not when it starts. Text equal to
                    // the "all" label is sent as an empty query.
                    val result = etAgentName.text.toString()
                    mVm?.getAgentNameModel(
                        context,
                        lifecycleOwner,
                        if (result == context.resources
                                .getString(R.string.公共_全部)
                        ) "" else result
                    )
                }
            }.start()
        }

        private fun startStationCountDown() {
            if (stationCountDownTimer != null) {
                stationCountDownTimer!!.cancel()
                stationCountDownTimer = null
            }
            stationCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // companyId is also read when the timer finishes, so a company picked during
                    // the wait still scopes the query.
                    val result = etStationName.text.toString()
                    mVm?.getStationModel(
                        context,
                        lifecycleOwner,
                        if (result == context.resources
                                .getString(R.string.公共_全部)
                        ) "" else result,
                        companyId
                    )
                }
            }.start()
        }

        private fun startInverterCountDown() {
            if (inverterCountDownTimer != null) {
                inverterCountDownTimer!!.cancel()
                inverterCountDownTimer = null
            }
            inverterCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // The search text reaches the listener only after 500 ms without edits; the
                    // empty case is handled immediately in inverterWatcher.
                    inverterName = etSearch.text?.toString() ?: ""
                    sendData()
                }
            }.start()

        }

        private fun startModelCountDown() {
            if (modelCountDownTimer != null) {
                modelCountDownTimer!!.cancel()
                modelCountDownTimer = null
            }
            modelCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // Software version is debounced in the same way and reported when the timer
                    // finishes.
                    softwareVersion = etSoftwareVersion.text?.toString() ?: ""
                    sendData()
                }
            }.start()
        }

        private fun sendData(){

            var online = ""
            var active = ""

            // Both when blocks accept all four codes, but each field only ever holds its own pair.
            // For example, currentDeviceStatue "2" with currentDeviceStatueActive "3" gives online
            // "0" and active "1". With both empty, each flag stays "".
            when (currentDeviceStatue) {
                "1" -> online = "1"
                "2" -> online = "0"
                "3" -> active = "1"
                "4" -> active = "0"
                else -> {}
            }

            when (currentDeviceStatueActive) {
                "1" -> online = "1"
                "2" -> online = "0"
                "3" -> active = "1"
                "4" -> active = "0"
                else -> {}
            }

            // The listener is read at call time. With no listener set, the change is silently
            // dropped.
            listener?.onSelected(
                dialog,
                inverterName,
                currentDeviceType,
                online,
                active,
                stationId,
                companyId,
                softwareVersion
            )
        }

        override fun show() {
            // Attaching watchers here means text set before show(), or by reset while the dialog
            // is hidden, fires no callbacks.
            etSearch.addTextChangedListener(inverterWatcher)
            etAgentName.addTextChangedListener(searchWatcher)
            etStationName.addTextChangedListener(stationWatcher)
            etSoftwareVersion.addTextChangedListener(softwareVersionWatcher)
            super.show()
        }
        override fun dismiss() {
            // Detaching here keeps text changes made while the dialog is hidden from reaching the
            // VM or the listener. Pending debounce timers are not cancelled.
            etSearch.removeTextChangedListener(inverterWatcher)
            etAgentName.removeTextChangedListener(searchWatcher)
            etStationName.removeTextChangedListener(stationWatcher)
            etSoftwareVersion.removeTextChangedListener(softwareVersionWatcher)
            super.dismiss()
        }

        val inverterWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Emptying the field reports at once, while any other text waits for the 500 ms
            // debounce.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    inverterName = ""
                    sendData()
                } else {
                    startInverterCountDown()
                }
            }
        }
        val softwareVersionWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Same immediate-empty, debounced-otherwise rule as inverterWatcher, applied to
            // softwareVersion.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    softwareVersion = ""
                    sendData()
                } else {
                    startModelCountDown()
                }
            }
        }
        val searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // An empty agent field clears companyId and reloads the full agent list without
            // calling sendData. The cleared companyId reaches the listener on the next sendData.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    companyId = ""
                    mVm?.getAgentNameModel(context, lifecycleOwner, "")
                } else {
                    startCountDown()
                }
            }
        }
        val stationWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty station field clears stationId, reloads stations for the current
                // companyId and sends data.
                if (s.toString().isEmpty()) {
                    stationId = ""
                    mVm?.getStationModel(context, lifecycleOwner, "", companyId)
                    sendData()
                } else {
                    startStationCountDown()
                }
            }
        }
    }
}

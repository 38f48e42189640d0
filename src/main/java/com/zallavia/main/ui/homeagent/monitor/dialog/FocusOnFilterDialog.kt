/*
 * Builds a filter dialog for a monitoring list that reports every filter change to the caller's
 * OnListener at once, so confirming only closes the dialog. Status tiles, the device-type list and
 * the agent and station rows set fields directly and call sendData. The four text fields go
 * through TextWatchers and 500 ms CountDownTimers, which either update a filter or ask the
 * FocusOnVm for suggestions. Suggestions come back through LiveData observers registered in
 * create(). setVm must run before create(), and the watchers are live only between show() and
 * dismiss().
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
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.invertermanager.adapter.InverterDeviceAdapter
import com.zallavia.main.ui.homeagent.invertermanager.bean.InverterDeviceTypeBean
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.StationNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.monitor.module.FocusOnVm
import com.zallavia.main.util.ClickUtil
import org.angmarch.views.NiceSpinner

/**
 * Holds only the Builder and the OnListener callback interface; it has no state of its own.
 */
class FocusOnFilterDialog{
    /**
     * Each builder owns one dialog's filter state; the view model and listener are injected
     * through the fluent setters before create() and show() are called.
     */
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        val etInverterSearch: AppCompatEditText by lazy { findViewById(com.hjq.demo.R.id.etInverterSearch) }
        val rvDeviceType: RecyclerView by lazy { findViewById(com.hjq.demo.R.id.rv_logger_device_type) }
        val llNormal: LinearLayout by lazy { findViewById(com.hjq.demo.R.id.llNormal) }
        val llAbnormal: LinearLayout by lazy { findViewById(com.hjq.demo.R.id.llAbnormal) }
        val llOffline: LinearLayout by lazy { findViewById(com.hjq.demo.R.id.llOffline) }
        val llOnline: LinearLayout by lazy { findViewById(com.hjq.demo.R.id.llOnline) }
        val etAgentName: AppCompatEditText by lazy { findViewById(com.hjq.demo.R.id.etAgentName) }
        val rvAgentName: RecyclerView by lazy { findViewById(com.hjq.demo.R.id.rvAgentName) }
        val etStationName: AppCompatEditText by lazy { findViewById(com.hjq.demo.R.id.etStationName) }
        val rvStationName: RecyclerView by lazy { findViewById(com.hjq.demo.R.id.rvStationName) }
        val etType: AppCompatEditText by lazy { findViewById(com.hjq.demo.R.id.et_logger_filter_model) }
        val tvModelTitle: TextView by lazy { findViewById(com.hjq.demo.R.id.tvModelTitle) }
        val nsModel: NiceSpinner by lazy { findViewById(com.hjq.demo.R.id.nsModel) }
        val etModel: AppCompatEditText by lazy { findViewById(com.hjq.demo.R.id.etModel) }
        val tvReset: TextView by lazy { findViewById(com.hjq.demo.R.id.tv_logger_filter_reset) }
        val tvConfirm: TextView by lazy { findViewById(com.hjq.demo.R.id.tv_logger_filter_confirm) }

        /**
         * Stays null until setVm; every use is a null-safe call, so without it no lists load and
         * no suggestions appear.
         */
        private var mVm:FocusOnVm? = null
        private var listener:OnListener? = null
        private var autoDismiss = true
        /**
         * Filled in initView with the four status tiles in a fixed order; setFilterIconSelect and
         * show() walk it to clear selection.
         */
        val filterIconList = arrayListOf<View>()
        val adapter: InverterDeviceAdapter by lazy {InverterDeviceAdapter() }
        val agentNameAdapter: AgentNameListAdapter by lazy { AgentNameListAdapter() }
        val stationNameAdapter: StationNameListAdapter by lazy { StationNameListAdapter() }
        /**
         * The filter fields below are what sendData reports, and an empty string means no filter;
         * agentName actually holds a company id.
         */
        var inverterName = ""
        var currentDeviceType = ""
        /**
         * Status codes are "1" offline, "2" normal, "3" abnormal and "4" online, matching both the
         * click handlers and the tile tags.
         */
        var currentDeviceStatue = ""
        var agentName = ""
        var stationId = ""
        /**
         * 1 for the model option and 2 for the version option, taken from the spinner position
         * plus one.
         */
        var modelType = 1
        var modelName = ""
        /**
         * One debounce timer per text field; starting a new one cancels the pending one, so only
         * the last keystroke within 500 ms takes effect.
         */
        var inverterCountDownTimer: CountDownTimer? = null
        var searchCountDownTimer: CountDownTimer? = null
        var stationCountDownTimer: CountDownTimer? = null
        var modelCountDownTimer:CountDownTimer? = null

        init {
            setContentView(com.hjq.demo.R.layout.agent_focuson_filter_dialog)
            setAnimStyle(-1)
        }

        /**
         * Views, listeners and observers are wired only when a content view exists, in that order,
         * before the base builder creates the dialog.
         */
        override fun create(): BaseDialog {
            if (contentView != null){
                initView()
                initListener()
                initObserver()
            }
            return super.create()
        }

        private fun initListener() {
            // The device-type list is visible only while the type field has focus; picking an item
            // clears focus, which hides the list again.
            etType.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus){
                    rvDeviceType.visibility = View.VISIBLE
                }else{
                    rvDeviceType.visibility = View.GONE
                }
            }
            adapter.setOnItemClickListener(OnItemClickListener{ adapter, view, position ->
                val bean = adapter.getItem(position) as InverterDeviceTypeBean
                etType.setText(bean.deviceTypeName)
                etType.clearFocus()
                // isSelected is read before setSelect runs, so it reflects the old selection:
                // tapping the already selected type or the All entry sends an empty type, and
                // otherwise the type's code is sent, or empty if the code is null.
                currentDeviceType = if (bean.deviceTypeName==context.resources.getString(com.hjq.demo.R.string.公共_全部)||bean.isSelected){
                    ""
                }else{
                    bean.deviceTypeCode ?: ""
                }

                this.adapter.setSelect(position)
                sendData()
            })
            // The code assigned here is overwritten by setFilterIconSelect, which toggles the
            // tile; tapping Normal while it is selected leaves the status empty.
            ClickUtil.applySingleDebouncing(llNormal){
                currentDeviceStatue = "2"
                setFilterIconSelect(llNormal,currentDeviceStatue)
                sendData()
            }
            ClickUtil.applySingleDebouncing(llAbnormal){
                currentDeviceStatue = "3"
                setFilterIconSelect(llAbnormal,currentDeviceStatue)
                sendData()
            }

            ClickUtil.applySingleDebouncing(llOffline){
                currentDeviceStatue = "1"
                setFilterIconSelect(llOffline,currentDeviceStatue)
                sendData()
            }

            ClickUtil.applySingleDebouncing(llOnline){
                currentDeviceStatue = "4"
                setFilterIconSelect(llOnline,currentDeviceStatue)
                sendData()
            }

            // Stores the company id as text, or empty if it is null, then marks only this row as
            // selected.
            agentNameAdapter.setOnItemClickListener(OnItemClickListener{ adapter, view, position ->
                agentName = agentNameAdapter.getItem(position).companyId?.toString() ?: ""
                refreshSelectAgentName(agentNameAdapter,position)
                sendData()
            })

            stationNameAdapter.setOnItemClickListener(OnItemClickListener{ adapter, view, position ->
                stationId = stationNameAdapter.getItem(position).stationId?.toString() ?: ""
                refreshSelectStationName(stationNameAdapter,position)
                sendData()
            })

            val list = mutableListOf<String>()
            list.add(getString(com.hjq.demo.R.string.型号))
            list.add(getString(com.hjq.demo.R.string.版本))
            nsModel.attachDataSource(list)
            // Position 0 gives type 1 and position 1 gives type 2; clearing etModel fires
            // modelWatcher while the dialog is shown, which resets modelName and sends the change.
            nsModel.setOnSpinnerItemSelectedListener { parent, view, position, id ->
                modelType = position + 1
                etModel.setText("")
            }
            // Reset clears every field, but the setText calls on the inverter, agent and model
            // fields also fire their watchers, so the listener can be called several times before
            // the final sendData.
            ClickUtil.applySingleDebouncing(tvReset) {
                inverterName = ""
                currentDeviceType = ""
                currentDeviceStatue = ""
                agentName = ""
                stationId = ""
                modelType = 1
                modelName = ""
                etInverterSearch.setText("")
                etType.setText(com.hjq.demo.R.string.公共_全部)
                etType.clearFocus()
                rvDeviceType.visibility = View.GONE
                adapter.setSelect(0)
                setFilterIconSelect(llNormal,currentDeviceStatue,true)
                // The station watcher is detached around setText so clearing the field does not
                // fetch stations; setting stationInfos to null instead makes its observer rebuild
                // a list holding only All, selected because stationId is empty.
                etStationName.removeTextChangedListener(stationWatcher)
                etStationName.setText("")
                mVm?.stationInfos?.value = null
                etStationName.addTextChangedListener(stationWatcher)
                etAgentName.setText("")
                nsModel.selectedIndex = 0
                etModel.setText("")
                sendData()
            }
            ClickUtil.applySingleDebouncing(tvConfirm) {
                dismiss()
            }
        }

        /**
         * Each tile's tag is its status code, matching the codes set in the click handlers.
         */
        private fun initView() {
            llNormal.tag = "2"
            filterIconList.add(llNormal)
            llAbnormal.tag = "3"
            filterIconList.add(llAbnormal)
            llOffline.tag = "1"
            filterIconList.add(llOffline)
            llOnline.tag = "4"
            filterIconList.add(llOnline)
            rvDeviceType.adapter = adapter
            rvDeviceType.layoutManager = LinearLayoutManager(context)
            rvAgentName.adapter = agentNameAdapter
            // Empties the station list held by the view model before the observer is attached in
            // initObserver.
            mVm?.stationInfos?.value = null
            rvStationName.adapter = stationNameAdapter
            // Focusing an empty station field loads stations with no name filter, so the user sees
            // choices before typing.
            etStationName.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus){
                    if (TextUtils.isEmpty(etStationName.text)){
                        mVm?.getStationModel(context,lifecycleOwner,"","")
                    }
                }
            }
            tvModelTitle.text = getString(com.hjq.demo.R.string.型号)+"/"+ getString(com.hjq.demo.R.string.版本)
        }

        private fun initObserver() {
            // Requests the device types; the observer below puts a preselected All entry with an
            // empty code in front of them.
            mVm?.listStationType(lifecycleOwner,context)
            mVm?.stationDeviceTypes?.observe(lifecycleOwner,DataObserver<List<InverterDeviceTypeBean>?> {
                // If the result is null or not an ArrayList, the cast yields null and the adapter
                // gets no list, not even the All entry.
                val list = it as? ArrayList<InverterDeviceTypeBean>
                val bean = InverterDeviceTypeBean()
                bean.deviceTypeCode = ""
                bean.deviceTypeName = context.resources.getString(com.hjq.demo.R.string.公共_全部)
                bean.isSelected = true
                list?.add(0,bean)
                adapter.setList(list)
            })
            mVm?.agentCompanys?.observe(lifecycleOwner,DataObserver<List<CompanyInfo>?> {
                if (it.isNullOrEmpty()){
                    agentNameAdapter.setList(null)
                }else{
                    val list = arrayListOf<CompanyInfo>()
                    // Keeps at most the first three non-null companies; five results show entries
                    // 0, 1 and 2.
                    for (index in 0..2){
                        if (it.size>index){
                            if (it[index]!=null){
                                list.add(it[index])
                            }
                        }
                    }
                    agentNameAdapter.setList(list)
                }
            })
            mVm?.stationInfos?.observe(lifecycleOwner,DataObserver<List<StationInfo>?> {
                // The list always starts with All, selected only when no station is chosen, then
                // up to three stations: with stationId empty and five results, it has four rows
                // with row 0 selected.
                val list = arrayListOf<StationInfo>()
                val bean = StationInfo()
                bean.stationName = getString(com.hjq.demo.R.string.公共_全部)
                if (TextUtils.isEmpty(stationId)){
                    bean.isSelected = true
                }
                list.add(bean)
                if (!it.isNullOrEmpty()){
                    for (index in 0..2){
                        if (it.size>index){
                            if (it[index]!=null){
                                list.add(it[index])
                            }
                        }
                    }
                }
                stationNameAdapter.setList(list)
            })

        }

        /**
         * Center gravity switches the animation to scale; otherwise the -1 style set in init
         * stays.
         */
        override fun setGravity(gravity: Int): Builder {
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        fun setAutoDismiss(dismiss: Boolean): Builder { autoDismiss = dismiss
            return this
        }

        fun setVm(vm:FocusOnVm):Builder{
            mVm = vm
            return this
        }

        /**
         * The watcher is removed before prefilling so setText does not send data; show() attaches
         * it again. The cursor moves to the end only if the field has focus.
         */
        fun setCurrentInverterName(name:String):Builder{
            etInverterSearch.removeTextChangedListener(inverterWatcher)
            etInverterSearch.setText(name)
            inverterName = name
            if (etInverterSearch.isFocused&&!TextUtils.isEmpty(etInverterSearch.text)){
                etInverterSearch.setSelection(etInverterSearch.text!!.length)
            }
            return this
        }
        /**
         * Only stores the code; the matching tile is highlighted when show() runs.
         */
        fun setStatus(statueId:String):Builder{
            currentDeviceStatue = statueId
            return this
        }
        fun setListener(listener:OnListener):Builder{
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Dismisses only when autoDismiss is true, which it is unless setAutoDismiss(false)
            // was called.
            if (autoDismiss) {
                dismiss()
            }
        }
        override fun run() { }
        /**
         * [View.OnLayoutChangeListener]
         */
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // 如果当前 View 的大小发生了改变
            post(this)
        }

        /**
         * 获取屏幕高度
         */
        private fun getScreenHeight():Int{
            return resources.displayMetrics.heightPixels
        }
        /**
         * Tiles are told apart by hashCode, and all but the given one are cleared. With clean, the
         * status is cleared as well; otherwise the tile toggles, so tapping Abnormal twice leaves
         * "3" and then an empty status.
         */
        private fun setFilterIconSelect(icon:View,type:String,clean:Boolean=false){
            filterIconList.forEach {
                if (it.hashCode()!=icon.hashCode()){
                    it.isSelected = false
                }
            }
            if (clean){
                currentDeviceStatue = ""
                icon.isSelected = false
            }else{
                icon.isSelected = !icon.isSelected
                if (icon.isSelected){
                    currentDeviceStatue = type
                }else{
                    currentDeviceStatue = ""
                }
            }
        }

        /**
         * Marks only the row at position as selected and redraws the whole list, so exactly one
         * agent row shows as chosen.
         */
        private fun refreshSelectAgentName(adapter: AgentNameListAdapter, position: Int) {
            val data = adapter.data
            if (data!=null){
                data.forEachIndexed { index, companyInfo ->
                    if (index == position){
                        companyInfo.isSelected = true
                    }else{
                        companyInfo.isSelected = false
                    }
                }
            }
            adapter.notifyDataSetChanged()

        }

        /**
         * Same single-selection redraw as for agents, over the station rows, including the All row
         * at index 0.
         */
        private fun refreshSelectStationName(adapter: StationNameListAdapter, position: Int) {
            val data = adapter.data
            if (data!=null){
                data.forEachIndexed { index, stationInfo ->
                    if (index == position){
                        stationInfo.isSelected = true
                    }else{
                        stationInfo.isSelected = false
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Runs once, 500 ms after the last keystroke, since ticks do nothing. It asks the view
         * model for matching agents, sending the All label as an empty query. The agent filter
         * itself changes only when a row is tapped.
         */
        private fun startCountDown(){
            if (searchCountDownTimer!=null){
                searchCountDownTimer?.cancel()
                searchCountDownTimer = null
            }
            searchCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    var name = "${etAgentName.text}"
                    if (name == context.resources.getString(com.hjq.demo.R.string.公共_全部)){
                        name = ""
                    }
                    mVm?.getAgentNameModel(context,lifecycleOwner,name)
                }
            }.start()
        }

        /**
         * Debounced station lookup that works like the agent lookup; it refreshes suggestions and
         * leaves stationId alone until a row is tapped.
         */
        private fun startStationCountDown(){
            if (stationCountDownTimer!=null){
                stationCountDownTimer?.cancel()
                stationCountDownTimer = null
            }
            stationCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    var name = "${etStationName.text}"
                    if (name == context.resources.getString(com.hjq.demo.R.string.公共_全部)){
                        name = ""
                    }
                    mVm?.getStationModel(context,lifecycleOwner,name,"")
                }
            }.start()
        }

        /**
         * Reads the field when the timer finishes, not when it starts, so the name sent is the
         * latest text.
         */
        private fun startInverterCountDown(){
            if (inverterCountDownTimer!=null){
                inverterCountDownTimer?.cancel()
                inverterCountDownTimer = null
            }
            inverterCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    inverterName = (etInverterSearch.text ?: "").toString()
                    sendData()
                }
            }.start()
        }

        /**
         * Debounces the model or version text the same way, then reports it together with the
         * current modelType.
         */
        private fun startModelCountDown(){
            if (modelCountDownTimer!=null){
                modelCountDownTimer?.cancel()
                modelCountDownTimer = null
            }
            modelCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    modelName = (etModel.text ?: "").toString()
                    sendData()
                }
            }.start()
        }

        /**
         * Reports the whole filter state at once; note that stationId comes before agentName,
         * matching the stationId and companyId parameters of onSelected.
         */
        private fun sendData(){
            listener?.onSelected(dialog,
                inverterName,
                currentDeviceType,
                currentDeviceStatue,
                stationId,
                agentName,
                modelType,
                modelName)
        }

        /**
         * Clearing the field reports an empty name at once without waiting; any other text goes
         * through the 500 ms debounce.
         */
        val inverterWatcher = object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if(s.toString().isEmpty()){
                    inverterName = ""
                    sendData()
                }else{
                    startInverterCountDown()
                }
            }
        }

        /**
         * Same pattern for the model field: empty text is reported at once, anything else is
         * debounced.
         */
        val modelWatcher = object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if(s.toString().isEmpty()){
                    modelName = ""
                    sendData()
                }else{
                    startModelCountDown()
                }
            }
        }

        /**
         * Empty text drops the agent filter, empties and hides the suggestions and reports at
         * once; otherwise the list is shown and a debounced lookup starts.
         */
        val searchWatcher = object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if(s.toString().isEmpty()){
                    agentName = ""
                    agentNameAdapter.setList(null)
                    rvAgentName.visibility = View.GONE
                    sendData()
                }else{
                    rvAgentName.visibility = View.VISIBLE
                    startCountDown()
                }
            }
        }
        val stationWatcher = object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Empty text clears the chosen station and reloads the stations unfiltered. Like
                // the other watchers, this one calls sendData() here.
                if(s.toString().isEmpty()){
                    stationId = ""
                    mVm?.getStationModel(context,lifecycleOwner,"","")
                    sendData()
                }else{
                    // Non-empty text only refreshes suggestions after the debounce; stationId is
                    // not touched.
                    startStationCountDown()
                }
            }
        }

        /**
         * Watchers are attached here so that text set by the builder beforehand does not trigger
         * them. Tiles are cleared and then the one matching currentDeviceStatue is lit, so
         * setStatus must come before show; unknown codes light none.
         */
        override fun show() {
            etInverterSearch.addTextChangedListener(inverterWatcher)
            etAgentName.addTextChangedListener(searchWatcher)
            etStationName.addTextChangedListener(stationWatcher)
            etModel.addTextChangedListener(modelWatcher)
            filterIconList.forEach {
                it.isSelected = false
            }
            when(currentDeviceStatue){
                "1"-> llOffline.isSelected = true
                "2"-> llNormal.isSelected = true
                "3"-> llAbnormal.isSelected = true
                "4"-> llOnline.isSelected = true
            }
            super.show()
        }

        /**
         * Detaches the watchers so later setText calls, such as a prefill before the next show, do
         * not report changes.
         */
        override fun dismiss() {
            etInverterSearch.removeTextChangedListener(inverterWatcher)
            etAgentName.removeTextChangedListener(searchWatcher)
            etStationName.removeTextChangedListener(stationWatcher)
            etModel.removeTextChangedListener(modelWatcher)
            super.dismiss()
        }
    }
    /**
     * Called after each filter change with the full state; empty strings mean no filter, and
     * companyId receives the builder's agentName value.
     */
    interface OnListener{
        fun onSelected(dialog: BaseDialog?,
                       inverterSn: String,
                       deviceTypeId:String,
                       statueId:String,
                       stationId:String,
                       companyId:String,
                       modelType:Int,
                       modelName:String)
    }
}

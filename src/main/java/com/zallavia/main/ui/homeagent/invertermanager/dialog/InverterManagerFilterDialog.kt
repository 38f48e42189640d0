/*
 * Builds a filter dialog for an inverter list that passes every filter change straight to a
 * listener; the confirm button only closes it. The Builder sets the layout, and create() wires up
 * the views, click handlers and FocusOnVm observers, so setVm must be called before create or show
 * for any list to load. Filter state is kept in six string fields: inverter sn, company, station,
 * collector, device type and device status. Each click or debounced text change updates one of
 * them, and then sendData passes all six to OnListener.onSelected. The show method attaches the
 * four text watchers and dismiss removes them, so the watchers react only while the dialog is up.
 */
package com.zallavia.main.ui.homeagent.invertermanager.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceBean
import com.zallavia.main.ui.homeagent.invertermanager.adapter.InverterDeviceAdapter
import com.zallavia.main.ui.homeagent.invertermanager.bean.InverterDeviceTypeBean
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.CollectorListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.StationNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.monitor.module.FocusOnVm
import com.zallavia.main.util.ClickUtil

class InverterManagerFilterDialog {
    /**
     * Receives the full filter state after any single filter changes, not just the value that
     * changed. Each cleared filter arrives as an empty string.
     */
    interface OnListener {

        /**
         * 选择回调
         *
         * @param dialog    对话框对象
         * @param sn        逆變器sn
         */
        fun onSelected(
            dialog: BaseDialog?,
            sn: String,
            companyId: String,
            stationId: String,
            collectorId: String,
            deviceType: String,
            deviceStatus: String,
        )

    }

    /**
     * Holds all the filter state and view bindings. Views are looked up lazily, so they resolve on
     * first access after init has set the content view. The lifecycleOwner scopes every view-model
     * request and LiveData observation made here.
     */
    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener,
        Runnable {
        /**
         * Every view lookup ends in !!, so a layout that lacks one of these ids throws on first
         * access rather than yielding null.
         */
        val etInverterSearch: AppCompatEditText by lazy {
            findViewById<AppCompatEditText>(R.id.etInverterSearch)!!
        }
        val rvDeviceType: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_logger_device_type)!! }
        val llNormal: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llNormal)!! }//正常
        val llAbnormal: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llAbnormal)!! }//異常
        val llOffline: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llOffline)!! }//離線
        val llOnline: LinearLayout by lazy { findViewById<LinearLayout>(R.id.llOnline)!! }//在線
        val etAgentName: AppCompatEditText by lazy {
            findViewById<AppCompatEditText>(R.id.etAgentName)!!
        }//代理商名稱
        val rvAgentName: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvAgentName)!! }//代理商名稱

        val etStationName: AppCompatEditText by lazy { findViewById<AppCompatEditText>(R.id.etStationName)!! }//電站名稱
        val rvStationName: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvStationName)!! }//電站名稱
        val etType: AppCompatEditText by lazy {
            findViewById<AppCompatEditText>(R.id.et_logger_filter_model)!!
        }//設備類型
        val etCollectSN: AppCompatEditText by lazy {
            findViewById<AppCompatEditText>(R.id.etCollectSN)!!
        }//收集器sn
        val rvCollectSN: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rvCollectSN)!! }//收集器sn
        val tvReset: TextView by lazy { findViewById<TextView>(R.id.tv_logger_filter_reset)!! } //重置
        val tvConfirm: TextView by lazy { findViewById<TextView>(R.id.tv_logger_filter_confirm)!! }//確認

        // 外部依赖
        private var mVm: FocusOnVm? = null


        /**
         * The device-type list that etType reveals while it has focus; initObserver fills it from
         * stationDeviceTypes.
         */
        val adapter: InverterDeviceAdapter by lazy { InverterDeviceAdapter() }

        /**
         * These three adapters show the type-ahead results for agent, station and collector; each
         * list starts with a synthetic "all" row added by the observers.
         */
        val agentNameAdapter: AgentNameListAdapter by lazy { AgentNameListAdapter() }
        val stationNameAdapter: StationNameListAdapter by lazy { StationNameListAdapter() }
        val collectorAdapter: CollectorListAdapter by lazy { CollectorListAdapter() }


        /**
         * Only onClick reads this; setting it false keeps the dialog open when a view routed to
         * onClick is tapped.
         */
        private var autoDismiss = true

        /**
         * Filter values sent by sendData, where an empty string means no value is chosen.
         * companyId also scopes the station and collector lookups.
         */
        var inverterSn = ""
        var companyId = ""
        var stationId = ""
        var collectorId = ""
        var currentDeviceType = ""
        /**
         * Holds the tag code of the selected status row, or an empty string when no status row is
         * selected.
         */
        var currentDeviceStatue = ""



        // 监听器对象
        private var listener: OnListener? = null

        /**
         * The four status rows; setFilterIconSelect walks this list to keep at most one of them
         * selected.
         */
        val filterIconList = ArrayList<View>()

        init {
            // The content view is set here, in init, so every lazy lookup above has a layout to
            // search before create runs.
            setContentView(R.layout.agent_inverter_manager_filter_dialog)
            setAnimStyle(-1)
        }

        override fun create(): BaseDialog {
            // Wiring is skipped when no content view exists. Without it, no listeners or observers
            // are attached and the dialog still builds.
            if (contentView != null) {
                initView()
                initListener()
                initObserver()

            }
            return super.create()
        }

        private fun initView() {
            // Each status row is tagged with the same code its click handler assigns: llNormal
            // "2", llAbnormal "3", llOffline "1", llOnline "4".
            llNormal.tag = "2"
            filterIconList.add(llNormal)
            llAbnormal.tag = "3"
            filterIconList.add(llAbnormal)
            llOffline.tag = "1"
            filterIconList.add(llOffline)
            llOnline.tag = "4"
            filterIconList.add(llOnline)
            rvDeviceType.layoutManager = LinearLayoutManager(context)
            rvDeviceType.adapter = adapter
            rvAgentName.adapter = agentNameAdapter
            // The shared view-model value is cleared before initObserver attaches, so the observer
            // starts from an empty value rather than results left from an earlier dialog.
            mVm?.agentCompanys?.value = null

            // Focusing an empty agent field loads the unfiltered agent list; a field with text
            // keeps whatever its last search returned.
            etAgentName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(etAgentName.text)) {
                    mVm?.getAgentNameModel(context, lifecycleOwner, "")
                }
            }
            rvStationName.adapter = stationNameAdapter
            mVm?.stationInfos?.value = null

            etStationName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(etStationName.text)) {
                    // Station lookups, on focus or by search, are always limited to the currently
                    // chosen companyId.
                    mVm?.getStationModel(
                        context,
                        lifecycleOwner,
                        "",
                        companyId
                    )
                }
            }
            rvCollectSN.adapter = collectorAdapter
            mVm?.collectInfos?.value = null

            etCollectSN.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(etCollectSN.text)) {
                    // Collector lookups are scoped by companyId in the same way as station
                    // lookups.
                    mVm?.getListCollector(context, lifecycleOwner, "", companyId)
                }
            }
        }

        private fun initObserver() {
            // Requests the device types once per create; the result arrives through
            // stationDeviceTypes below.
            mVm?.listStationType(lifecycleOwner, context)
            mVm?.stationDeviceTypes?.observe(lifecycleOwner, DataObserver {
                // A value that is not an ArrayList casts to null, so no "all" row is inserted and
                // the adapter is given null.
                val listDeviceType = it as? ArrayList<InverterDeviceTypeBean>
                val deviceType = InverterDeviceTypeBean()
                deviceType.deviceTypeCode = ""
                deviceType.deviceTypeName = context.resources.getString(R.string.公共_全部)
                deviceType.isSelected = true
                // A preselected "all" row with an empty code is put at position 0, which is the
                // position the reset handler reselects with setSelect(0).
                listDeviceType?.add(0, deviceType)
                adapter.setList(listDeviceType)
            })
            mVm?.agentCompanys?.observe(lifecycleOwner, DataObserver {
                val listAgent = mutableListOf<CompanyInfo>()
                var defaultAgent = CompanyInfo()
                defaultAgent.companyName = getString(R.string.公共_全部)
                // The "all" row starts selected only while no company is chosen.
                if (TextUtils.isEmpty(companyId)){
                    defaultAgent.isSelected = true
                }
                listAgent.add(defaultAgent)
                if (it.isNullOrEmpty().not()){
                    // This index is the last position copied. A one-element list gives 0; any
                    // longer list gives 2. Two results copy positions 0 and 1, because the size
                    // check skips j = 2. Five results copy 0 to 2. So at most three agents follow
                    // the "all" row.
                    val index = if(it!!.size < 2) it.size-1 else 2
                    if (index >= 0){
                        for (j in 0..index) {
                            if (it.size > j && it[j] != null){
                                listAgent.add(it[j])
                            }
                            if (j == index)break
                        }
                    }
                }
                agentNameAdapter.setList(listAgent)
            })

            // Built the same way as the agent list: an "all" row selected while stationId is
            // empty, then at most the first three stations.
            mVm?.stationInfos?.observe(lifecycleOwner, DataObserver {
                val listStation = mutableListOf<StationInfo>()
                var defaultStation = StationInfo()
                defaultStation.stationName = getString(R.string.公共_全部)
                if (TextUtils.isEmpty(stationId)){
                    defaultStation.isSelected = true
                }
                listStation.add(defaultStation)
                if (it.isNullOrEmpty().not()){
                    val index = if(it!!.size < 2) it.size-1 else 2
                    if (index >= 0){
                        for (j in 0..index) {
                            if (it.size > j && it[j] != null){
                                listStation.add(it[j])
                            }
                            if (j == index)break
                        }
                    }
                }
                stationNameAdapter.setList(listStation)
            })
            mVm?.collectInfos?.observe(lifecycleOwner, DataObserver {
                val listStation = mutableListOf<CollectDeviceBean>()
                var defaultStation = CollectDeviceBean()
                defaultStation.sn = getString(R.string.公共_全部)
                if (TextUtils.isEmpty(collectorId)){
                    defaultStation.isSelected = true
                }
                listStation.add(defaultStation)
                if (it.isNullOrEmpty().not()){
                    // Unlike the agent and station lists, this range is exclusive, so at most two
                    // collectors are copied. One result gives index 1, which copies position 0.
                    // Five results give index 2, which copies positions 0 and 1.
                    val index = if(it!!.size < 2) it.size else 2
                    for (j in 0 until index) {
                        val bean = it[j]
                        if (it.size > j && bean != null){
                            // Restores the highlight on the collector whose id matches the current
                            // filter. A collector preset through setCollectId therefore shows as
                            // selected when its search results arrive.
                            if (!TextUtils.isEmpty(collectorId) && collectorId == bean.collectorId){
                                if (!bean.isSelected)bean.isSelected = true
                            }
                            listStation.add(bean)
                        }
                    }
                }
                collectorAdapter.setList(listStation)
            })
        }

        override fun setGravity(gravity: Int): Builder {
            // For gravity values 16 or 17 the scale animation replaces the style set in init;
            // other values keep that style.
            if (gravity == 16 || gravity == 17) {
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        /**
         * A null or empty id leaves both collector fields unchanged. The stored collectorSn is
         * only written into etCollectSN later, by show.
         */
        fun setCollectId(collectId: String?,collectorSn: String?): Builder {
            if (collectId.isNullOrEmpty().not()){
                this.collectorId = collectId.toString()
                this.collectorSn = collectorSn
            }
            return this
        }


        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        fun setVm(vm: FocusOnVm): Builder {
            mVm = vm
            return this
        }

        fun setCurrentInverterName(name: String): Builder {
            etInverterSearch.setText(name)
            // inverterSn is set directly because inverterWatcher is attached only in show; a call
            // made before show changes the text without the watcher seeing it.
            inverterSn = name
            // 设置光标位置
            if (etInverterSearch.isFocused) {
                if (!TextUtils.isEmpty(etInverterSearch.text)) {
                    val position = etInverterSearch.text?.length ?: 0
                    etInverterSearch.setSelection(position)
                }
            }
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        private fun initListener() {

            // The device-type list is visible only while etType has focus; picking a type clears
            // that focus, which hides the list again.
            etType.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    rvDeviceType.visibility = View.VISIBLE
                } else {
                    rvDeviceType.visibility = View.GONE
                }
            }
            adapter.setOnItemClickListener { adapter1, view, position ->
                val checkDeviceType: InverterDeviceTypeBean =
                    adapter1.getItem(position) as InverterDeviceTypeBean
                etType.setText(checkDeviceType.deviceTypeName)
                etType.clearFocus()
                // The "all" row is recognised by its display name, not by its empty code, so it
                // always clears the type filter.
                if (checkDeviceType.deviceTypeName == context.resources.getString(R.string.公共_全部)) {
                    currentDeviceType = ""
                } else {
                    //再次點擊已選中的類型時，清空類型篩選

                        if (checkDeviceType.isSelected){
                            currentDeviceType = ""
                        }else{
                            currentDeviceType = checkDeviceType.deviceTypeCode ?: ""
                        }

                }

                adapter.setSelect(position)
                sendData()
            }
            // Each handler assigns its code first, but setFilterIconSelect then toggles the row
            // and may overwrite currentDeviceStatue. Tapping llNormal once gives "2"; tapping it
            // again gives "".
            ClickUtil.applySingleDebouncing(llNormal) {
                currentDeviceStatue = "2"
                setFilterIconSelect(llNormal, currentDeviceStatue)
                sendData()
            }

            ClickUtil.applySingleDebouncing(llAbnormal) {
                currentDeviceStatue = "3"
                setFilterIconSelect(llAbnormal, currentDeviceStatue)
                sendData()
            }

            ClickUtil.applySingleDebouncing(llOffline) {
                currentDeviceStatue = "1"
                setFilterIconSelect(llOffline, currentDeviceStatue)
                sendData()
            }

            ClickUtil.applySingleDebouncing(llOnline) {
                currentDeviceStatue = "4"
                setFilterIconSelect(llOnline, currentDeviceStatue)
                sendData()
            }
            agentNameAdapter.setOnItemClickListener { adapter, view, position ->
                if (agentNameAdapter.getItem(position).companyName != null) {
                    companyId = agentNameAdapter.getItem(position).companyId?.toString() ?: ""
                }
                refreshSelectAgentName(agentNameAdapter, position)
                sendData()
            }
            stationNameAdapter.setOnItemClickListener { adapter, view, position ->
                if (stationNameAdapter.getItem(position).stationName != null) {
                    stationId = stationNameAdapter.getItem(position).stationId?.toString() ?: ""
                }
                refreshSelectStationName(stationNameAdapter, position)
                sendData()
            }

            collectorAdapter.setOnItemClickListener { adapter, view, position ->
                collectorId = collectorAdapter.getItem(position).collectorId?:""

                refreshSelectCollectName(collectorAdapter, position)
                sendData()
            }

            // Reset returns all six filters to empty and sends the result once, at the end.
            ClickUtil.applySingleDebouncing(tvReset) {
                inverterSn = ""
                currentDeviceType = ""
                currentDeviceStatue = ""
                companyId = ""
                stationId = ""
                collectorId = ""
                etInverterSearch.setText("")
                // The type field shows the "all" label again, and position 0 is reselected to
                // match the "all" row inserted at index 0.
                etType.setText(R.string.公共_全部)
                etType.clearFocus()
                rvDeviceType.visibility = View.GONE
                adapter.setSelect(0)
                // Passing clean = true deselects every status row without toggling llNormal on.
                setFilterIconSelect(llNormal, currentDeviceStatue, true)
                // Each watcher is detached around its setText(""). Otherwise the empty-text branch
                // would refetch the list and call sendData once per field before the final
                // sendData.
                etAgentName.removeTextChangedListener(searchWatcher)
                etAgentName.setText("")
                mVm?.agentCompanys?.value = null
                etAgentName.addTextChangedListener(searchWatcher)
                etStationName.removeTextChangedListener(stationWatcher)
                etStationName.setText("")
                mVm?.stationInfos?.value = null
                etStationName.addTextChangedListener(stationWatcher)
                etCollectSN.removeTextChangedListener(collectSNWatcher)
                etCollectSN.setText("")
                mVm?.collectInfos?.value = null
                etCollectSN.addTextChangedListener(collectSNWatcher)
                sendData()
            }
            // Confirm only closes the dialog, because every change has already been sent to the
            // listener.
            ClickUtil.applySingleDebouncing(tvConfirm) { dismiss() }
        }

        @SingleClick
        override fun onClick(v: View) {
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
            oldBottom: Int,
        ) {
            post(this)
        }

        override fun run() {
        }

        private fun getScreenHeight() = resources.displayMetrics.heightPixels

        /**
         * Every other status row is deselected first, then the tapped row is toggled. When the
         * toggle turns the row on, its code is stored; when it turns the row off, the status
         * becomes empty. With clean set, the row is forced off and the status is cleared.
         */
        private fun setFilterIconSelect(iconView: View, type: String, clean: Boolean = false) {
            filterIconList.forEach {
                // Rows are told apart by hashCode rather than by reference.
                if (it.hashCode() != iconView.hashCode()) {
                    it.isSelected = false
                }
            }
            if (clean) {
                // 清空选中时存入状态标记类型为空
                currentDeviceStatue = ""
                iconView.isSelected = false
            } else {
                iconView.isSelected = !iconView.isSelected
                if (iconView.isSelected) {
                    currentDeviceStatue = type
                } else {
                    // 反选时，存入状态标记类型为空
                    currentDeviceStatue = ""
                }
            }

        }


        /**
         * Each text field has one pending debounce timer. Every start function cancels the
         * previous timer, so only the last edit within 500 ms does any work.
         */
        var searchCountDownTimer: CountDownTimer? = null
        var stationCountDownTimer: CountDownTimer? = null
        var collectorCountDownTimer: CountDownTimer? = null
        var inverterCountDownTimer: CountDownTimer? = null
        var modelCountDownTimer: CountDownTimer? = null


        /**
         * Clearing the agent text resets companyId, reloads the full agent list and reports at
         * once. Non-empty text only triggers a debounced search; typing alone never changes
         * companyId, because only picking a row does.
         */
        val searchWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    companyId = ""
                    mVm?.getAgentNameModel(
                        context,
                        lifecycleOwner,
                        ""
                    )
                    sendData()
                } else {
                    startCountDown()
                }
            }
        }

        /**
         * Clearing the station text resets stationId, reloads stations for the current companyId
         * and reports at once. Other text triggers a debounced search.
         */
        val stationWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    stationId = ""
                    mVm?.getStationModel(
                        context,
                        lifecycleOwner,
                        "",
                        companyId
                    )
                    sendData()
                } else {
                    startStationCountDown()
                }
            }
        }

        /**
         * Clearing the collector text resets collectorId and reloads collectors for companyId.
         * This branch also runs when reset or show change the text while the watcher is attached.
         */
        val collectSNWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    collectorId = ""
                    mVm?.getListCollector(
                        context,
                        lifecycleOwner,
                        "",
                        companyId
                    )
                    sendData()
                } else {
                    startCollectorCountDown()
                }
            }
        }
        /**
         * The inverter field is the only one whose typed text becomes a filter value itself. After
         * the debounce, inverterSn is set to the whole text of the field.
         */
        val inverterWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    inverterSn = ""
                    sendData()
                } else {
                    startInverterCountDown()
                }
            }
        }

        /**
         * Selection is stored on the beans themselves: the row at select is marked and all others
         * are unmarked. The whole list is then redrawn, because the previously selected row could
         * be anywhere.
         */
        private fun refreshSelectAgentName(adapter: AgentNameListAdapter, select: Int) {
            adapter.data?.let {
                it.forEachIndexed { index, station ->
                    if (index == select)
                        station.isSelected = true
                    else
                        station.isSelected = false

                }
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Applies the same single-selection update to the station list.
         */
        private fun refreshSelectStationName(adapter: StationNameListAdapter, select: Int) {
            adapter.data?.let {
                it.forEachIndexed { index, station ->
                    if (index == select)
                        station.isSelected = true
                    else
                        station.isSelected = false

                }
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Applies the same single-selection update to the collector list.
         */
        private fun refreshSelectCollectName(adapter: CollectorListAdapter, select: Int) {
            adapter.data?.let {
                it.forEachIndexed { index, station ->
                    if (index == select)
                        station.isSelected = true
                    else
                        station.isSelected = false

                }
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Typing "ab" quickly starts a timer on "a", which "b" cancels and replaces. One agent
         * search for "ab" then runs 500 ms after the last key.
         */
        private fun startCountDown() {
            if (searchCountDownTimer != null) {
                searchCountDownTimer?.cancel()
                searchCountDownTimer = null
            }
            // onFinish fires 500 ms after start. onTick is empty, so the 100 ms interval has no
            // effect here.
            searchCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onFinish() {
                    var searchName = etAgentName.text.toString()
                    // Text equal to the "all" label is sent as an empty query, so the full list
                    // comes back.
                    if (searchName == context.resources.getString(R.string.公共_全部)) searchName =
                        ""
                    mVm?.getAgentNameModel(
                        context,
                        lifecycleOwner,
                        searchName
                    )
                }

                override fun onTick(p0: Long) {

                }
            }
            searchCountDownTimer?.start()
        }

        private fun startStationCountDown() {
            if (stationCountDownTimer != null) {
                stationCountDownTimer?.cancel()
                stationCountDownTimer = null
            }
            stationCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onFinish() {
                    var searchName = etStationName.text.toString()
                    if (searchName == context.resources.getString(R.string.公共_全部)) searchName =
                        ""
                    // companyId is read when the timer finishes, so an agent picked during the 500
                    // ms wait already applies to this search.
                    mVm?.getStationModel(
                        context,
                        lifecycleOwner,
                        searchName,
                        companyId
                    )
                }

                override fun onTick(p0: Long) {

                }
            }
            stationCountDownTimer?.start()
        }

        private fun startCollectorCountDown() {
            if (collectorCountDownTimer != null) {
                collectorCountDownTimer?.cancel()
                collectorCountDownTimer = null
            }
            collectorCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onFinish() {
                    var searchName = etCollectSN.text.toString()
                    if (searchName == context.resources.getString(R.string.公共_全部)) searchName =
                        ""
                    // The collector search also reads companyId when the timer finishes.
                    mVm?.getListCollector(
                        context,
                        lifecycleOwner,
                        searchName,
                        companyId
                    )
                }

                override fun onTick(p0: Long) {

                }
            }
            collectorCountDownTimer?.start()
        }

        private fun startInverterCountDown() {
            if (inverterCountDownTimer != null) {
                inverterCountDownTimer?.cancel()
                inverterCountDownTimer = null
            }
            inverterCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onFinish() {
                    // inverterSn is updated only after the debounce, and then reported straight
                    // away.
                    inverterSn = (etInverterSearch.text ?: "").toString()
                    sendData()
                }

                override fun onTick(p0: Long) {

                }
            }
            inverterCountDownTimer?.start()
        }
        private fun startModelCountDown() {
            if (modelCountDownTimer != null) {
                modelCountDownTimer?.cancel()
                modelCountDownTimer = null
            }
            modelCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onFinish() {
                    collectorId = (etCollectSN.text ?: "").toString()
                    sendData()
                }

                override fun onTick(p0: Long) {

                }
            }
            modelCountDownTimer?.start()
        }
        /**
         * Set only through setCollectId, and read by show each time the dialog is shown.
         */
        var collectorSn: String? = null
        private fun sendData() {
            // Sends all six current values in one call, whichever of them changed.
            listener?.onSelected(dialog, inverterSn, companyId, stationId, collectorId, currentDeviceType, currentDeviceStatue)
        }

        override fun show() {
            // The watchers are attached here and removed in dismiss; the two calls pair up so each
            // watcher is registered once per showing.
            etInverterSearch.addTextChangedListener(inverterWatcher)
            etAgentName.addTextChangedListener(searchWatcher)
            etStationName.addTextChangedListener(stationWatcher)
            etCollectSN.addTextChangedListener(collectSNWatcher)
            // The preset collector sn is written after collectSNWatcher is attached, so a preset
            // "SN1" starts a debounced collector search for "SN1". Text that already matches is
            // left alone, so no search runs.
            if (collectorSn.isNullOrEmpty().not() && collectorSn != etCollectSN.text?.toString()){
                etCollectSN.setText(collectorSn)
            }
            super.show()
        }

        override fun dismiss() {
            // Removing the watchers here means text changes made while the dialog is hidden
            // neither search nor report.
            etInverterSearch.removeTextChangedListener(inverterWatcher)
            etAgentName.removeTextChangedListener(searchWatcher)
            etStationName.removeTextChangedListener(stationWatcher)
            etCollectSN.removeTextChangedListener(collectSNWatcher)
            super.dismiss()
        }

    }

}

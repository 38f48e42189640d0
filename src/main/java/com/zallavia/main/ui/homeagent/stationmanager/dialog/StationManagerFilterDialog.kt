/*
 * Builds a filter dialog for a station list and reports most changes straight to a listener,
 * without waiting for confirmation. The Builder keeps the current station name, grid type, device
 * type, status, company id and customer id as strings. Clicks and text changes update one of these
 * and call requestData, which passes all six to OnListener.onSelected. Agent and proprietor lists
 * come from a StationVm: create triggers the loads and observes its live data, so setVm has to be
 * called before create. Text watchers are attached in show and removed in dismiss, and the agent
 * and proprietor fields wait 500 ms after typing before querying again.
 */
package com.zallavia.main.ui.homeagent.stationmanager.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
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
import com.zallavia.main.ui.homeagent.monitor.adapter.AgentNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.ProprietorNameListAdapter
import com.zallavia.main.ui.homeagent.monitor.adapter.StationDeviceTypeListAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationDeviceType
import com.zallavia.main.ui.homeagent.monitor.module.StationVm
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean
import com.zallavia.main.util.ClickUtil

class StationManagerFilterDialog {

    /**
     * Receives the full set of criteria on every report. An empty string means that criterion is
     * unset, which is the state reset puts every field into. The parameter named statueId receives
     * currentDeviceStatue.
     */
    interface OnListener {
        fun onSelected(
            dialog: BaseDialog?,
            stationName: String,
            gridType: String,
            deviceTypeId: String,
            statueId: String,
            companyId: String,
            customerId: String
        )
    }

    class Builder(context: Context, val lifecycleOwner: LifecycleOwner) :
        BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener,
        Runnable {

        val etStationName: EditText by lazy { findViewById(R.id.etStationName) }

        /**
         * Stays null until setVm is called. Every use goes through ?., so without a view model the
         * dialog still opens, but its lists stay empty and no loads are issued.
         */
        private var mVm: StationVm? = null
        private var autoDismiss = true
        private var listener: OnListener? = null

        //筛选按钮
        val filterIconList = ArrayList<View>()
        /**
         * Holds the pending agent-name timer so that the next keystroke can cancel it before it
         * fires.
         */
        var searchCountDownTimer: CountDownTimer? = null
        /**
         * Holds the pending proprietor-name timer, which startProprietorNameCountDown cancels and
         * replaces.
         */
        var proprietorNameCountDownTimer: CountDownTimer? = null
        var stationNameCountDownTimer: CountDownTimer? = null


        val rvDeviceType: RecyclerView by lazy { findViewById(R.id.rv_logger_device_type) }
        /**
         * Backs the device-type list. Its first row is the "all" entry, with an empty value, which
         * initObserver inserts.
         */
        val adapter: StationDeviceTypeListAdapter by lazy {
            StationDeviceTypeListAdapter()
        }

        /**
         * The four status tiles. initView tags them with the status codes 2, 3, 4 and 1 that their
         * click handlers also write.
         */
        val llNormal: LinearLayout by lazy { findViewById(R.id.llNormal) }
        val llAbnormal: LinearLayout by lazy { findViewById(R.id.llAbnormal) }
        val llOffline: LinearLayout by lazy { findViewById(R.id.llOffline) }
        val llVacant: LinearLayout by lazy { findViewById(R.id.llVacant) }

        //选择代理商
        val etAgentName: AppCompatEditText by lazy { findViewById(R.id.etAgentName) }
        val rvAgentName: RecyclerView by lazy { findViewById(R.id.rvAgentName) }
        val agentNameAdapter by lazy {
            AgentNameListAdapter()
        }

        //选择业主
        val etProprietor: AppCompatEditText by lazy { findViewById(R.id.etProprietor) }
        val rvProprietorName: RecyclerView by lazy { findViewById(R.id.rvProprietorName) }
        val proprietorNameAdapter: ProprietorNameListAdapter by lazy {
            ProprietorNameListAdapter()
        }

        val etType: AppCompatEditText by lazy { findViewById(R.id.et_logger_filter_model) }

        val etGridType: AppCompatEditText by lazy { findViewById(R.id.et_grid_type) }

        val rvGridType: RecyclerView by lazy { findViewById(R.id.rv_grid_type) }


        val tvReset: TextView by lazy { findViewById(R.id.tv_logger_filter_reset) }
        val tvConfirm: TextView by lazy { findViewById(R.id.tv_logger_filter_confirm) }

        /**
         * Each current value starts empty, meaning no filter. Every one of them goes into each
         * requestData report.
         */
        var currentStationName = ""
        var currentDeviceType = ""
        var currentGridType = ""
        var currentDeviceStatue = ""
        var companyId = ""
        var customerId = ""

        init {
            setContentView(R.layout.agent_station_manager_filter_dialog)
            // setGravity can later replace this animation style with the scale animation when the
            // gravity is centred.
            setAnimStyle(-1)
        }

        /**
         * Setup runs only when a layout is present. initListener clears any stale live-data lists
         * before the initial loads are issued, and both loads use an empty keyword, so unfiltered
         * lists arrive first.
         */
        override fun create(): BaseDialog {
            if (contentView != null) {
                initView()
                initListener()
                mVm?.getAgentNameModel(context, lifecycleOwner, "")
                mVm?.getUserList(lifecycleOwner, context, "")
                initObserver()
            }
            return super.create()
        }

        private fun initListener() {
            //编辑更新数据
            etType.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // The device-type list is visible only while its text field has focus.
                    // Clearing that focus elsewhere is what hides it.
                    rvDeviceType.visibility = View.VISIBLE
                } else {
                    rvDeviceType.setVisibility(View.GONE)
                }
            }
            // Copies the chosen name into the field, then drops focus, which hides the list
            // through the focus listener. It marks the row selected and stores its value, using an
            // empty string when the value is null, and reports at once.
            adapter.setOnItemClickListener { adapter, _, position ->
                val stationDeviceType = adapter.getItem(position) as StationDeviceType
                etType.setText(stationDeviceType.name)
                etType.clearFocus()
                this@Builder.adapter.setSelect(position)
                currentDeviceType = stationDeviceType.value ?: ""
                requestData()
            }
            // Same show-on-focus rule for the grid-type list.
            etGridType.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    rvGridType.visibility = View.VISIBLE
                } else {
                    rvGridType.setVisibility(View.GONE)
                }
            }
            //设备筛选图
            ClickUtil.applySingleDebouncing(llNormal) {
                // The code is stored before setFilterIconSelect toggles the tile, and that call
                // can overwrite it. Tapping Normal twice first gives "2", then an unselected tile
                // and "".
                currentDeviceStatue = "2"
                setFilterIconSelect(llNormal, currentDeviceStatue)
                requestData()
            }
            ClickUtil.applySingleDebouncing(llAbnormal) {
                currentDeviceStatue = "3"
                setFilterIconSelect(llAbnormal, currentDeviceStatue)
                requestData()
            }
            ClickUtil.applySingleDebouncing(llOffline) {
                currentDeviceStatue = "4"
                setFilterIconSelect(llOffline, currentDeviceStatue)
                requestData()
            }
            ClickUtil.applySingleDebouncing(llVacant) {
                currentDeviceStatue = "1"
                setFilterIconSelect(llVacant, currentDeviceStatue)
                requestData()
            }
            // A null companyId becomes "". The view model gets the new company id and reloads
            // proprietors using the current proprietor text, so the proprietor list follows the
            // chosen agent.
            agentNameAdapter.setOnItemClickListener { _, _, position ->
                companyId = agentNameAdapter.getItem(position).companyId?.toString() ?: ""
                refreshSelectAgentName(agentNameAdapter, position)
                mVm?.mCompanyId = companyId
                mVm?.getUserList(lifecycleOwner, context, etProprietor.text.toString())
                requestData()
            }
            rvAgentName.adapter = agentNameAdapter
            // Clears a list left from an earlier use. Because create calls this before the initial
            // load and before observing, only fresh data is shown.
            mVm?.agentCompanys?.value = null
            // Focusing an empty agent field reloads the unfiltered agent list.
            etAgentName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && TextUtils.isEmpty(etAgentName.text)) {
                    mVm?.getAgentNameModel(context, lifecycleOwner, "")
                }
            }
            // Stores the chosen customer id, or "" when it is null, marks only that row selected,
            // and reports.
            proprietorNameAdapter.setOnItemClickListener { _, _, position ->
                customerId = proprietorNameAdapter.getItem(position).customerId ?: ""
                refreshSelectProprietorName(proprietorNameAdapter, position)
                requestData()
            }
            rvProprietorName.setAdapter(proprietorNameAdapter)
            mVm?.userInfos?.setValue(null)
            etProprietor.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (TextUtils.isEmpty(etProprietor.text)) {

                    }
                }
            }

            // Clearing etStationName triggers stationNameWatcher while it is attached, which
            // empties currentStationName and reports. The device-type list goes back to row 0, the
            // "all" entry.
            ClickUtil.applySingleDebouncing(tvReset) {
                currentDeviceType = ""
                currentGridType = ""
                currentDeviceStatue = ""
                companyId = ""
                customerId = ""

                etStationName.setText("")

                etType.setText(R.string.公共_全部)
                etType.clearFocus()
                rvDeviceType.visibility = View.GONE
                adapter.setSelect(0)


                etGridType.setText(R.string.公共_全部)
                etGridType.clearFocus()
                rvGridType.visibility = View.GONE


                // With clean set to true, every tile is deselected and the status is cleared.
                setFilterIconSelect(llNormal, currentDeviceStatue, true)
                // The watchers are detached while the fields are emptied, so clearing them starts
                // no debounce and no extra reload. The ids were already cleared above, and the
                // watchers are reattached afterwards.
                etAgentName.removeTextChangedListener(searchWatcher)
                etAgentName.setText("")
                mVm?.agentCompanys?.value = null

                etAgentName.addTextChangedListener(searchWatcher)
                etProprietor.removeTextChangedListener(proprietorWatcher)
                etProprietor.setText("")
                mVm?.userInfos?.value = null
                etProprietor.addTextChangedListener(proprietorWatcher)
                requestData()

            }
            // Sends a final report and closes. dismiss also detaches all three watchers.
            ClickUtil.applySingleDebouncing(tvConfirm) {
                requestData()
                dismiss()
            }
        }

        private fun initView() {
            // The tags must match the codes in the click handlers. filterIconList is what
            // setFilterIconSelect walks to deselect the other tiles.
            llNormal.tag = "2"
            filterIconList.add(llNormal)
            llAbnormal.tag = "3"
            filterIconList.add(llAbnormal)
            llOffline.tag = "4"
            filterIconList.add(llOffline)
            llVacant.tag = "1"
            filterIconList.add(llVacant)

            rvDeviceType.adapter = adapter
            rvDeviceType.layoutManager = LinearLayoutManager(context)

            // The grid-type list gets only a layout manager here.
            rvGridType.layoutManager = LinearLayoutManager(context)
        }

        private fun initObserver() {
            // Requests the station types first, then observes the result.
            mVm?.listStationType(lifecycleOwner, context)
            mVm?.stationDeviceTypes?.observe(lifecycleOwner, DataObserver { data ->
                val list = data as? ArrayList<StationDeviceType>
                list?.add(
                    0, StationDeviceType(
                        "",
                        context.resources.getString(R.string.公共_全部)
                    ).apply { this.selected = true })
                adapter.setList(list)
            })
            // Builds an "all" row plus at most the first three companies. With five companies,
            // four rows are shown. The "all" row starts selected only while no company has been
            // chosen.
            mVm?.agentCompanys?.observe(lifecycleOwner, DataObserver { data ->
                val list = data as List<CompanyInfo>?
                val resultList = java.util.ArrayList<CompanyInfo>()
                resultList.add(CompanyInfo().apply {
                    this.companyName = getString(R.string.公共_全部)
                    if (TextUtils.isEmpty(this@Builder.companyId)) {
                        this.selected = true
                    }
                })
                if (!list.isNullOrEmpty()) {
                    for (i in 0..2) {
                        if (list.size > i && list[i] != null) {
                            resultList.add(list!!.get(i))
                        }
                    }
                }
                agentNameAdapter.setList(resultList)
            })
            // Applies the same cap of three users after the "all" row.
            mVm?.userInfos?.observe(lifecycleOwner, DataObserver { data ->
                val list = data as List<UserBean>?
                val resultList = mutableListOf<UserBean>()
                val userBean = UserBean().apply {
                    this.customerName = getString(R.string.公共_全部)
                    if (TextUtils.isEmpty(customerId)) {
                        this.selected = true
                    }
                }
                resultList.add(userBean)
                if (!list.isNullOrEmpty()) {
                    for (i in 0..2) {
                        if (list.size > i && list[i] != null) {
                            resultList.add(list!!.get(i))
                        }
                    }
                }
                // With a company chosen, keeps only rows whose companyId matches and puts the
                // "all" row first. The filter runs after the cap, so if one of the three users
                // matches, two rows are shown.
                if (!TextUtils.isEmpty(companyId)) {
                    val filteredList = ArrayList<UserBean>()
                    for (i in 0 until resultList.size) {
                        if (resultList[i].companyId == companyId) {
                            filteredList.add(resultList[i])
                        }
                    }
                    filteredList.add(0, userBean)
                    proprietorNameAdapter.setList(filteredList)
                } else {
                    proprietorNameAdapter.setList(resultList)
                }

            })
        }

        override fun setGravity(gravity: Int): Builder {
            // Centred dialogs switch to the scale animation before the gravity is applied.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(AnimAction.ANIM_SCALE) // 缩放动画效果
            }
            super.setGravity(gravity)
            return this
        }


        /**
         * Only onClick checks this flag.
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            this.autoDismiss = dismiss
            return this
        }

        /**
         * Must be called before create, since create loads the lists and registers the observers
         * through this view model.
         */
        fun setVm(vm: StationVm): Builder {
            this.mVm = vm
            return this
        }

        /**
         * Takes effect when show is called, which copies it into the text field. Null becomes "".
         */
        fun setStationName(stationName: String?) {
            currentStationName = stationName ?: ""
        }

        fun setListener(listener: StationManagerFilterDialog.OnListener): StationManagerFilterDialog.Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Closes on a click only while autoDismiss is true.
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
            // Queues this Runnable after each layout change. run has an empty body.
            post(this)
        }

        override fun run() {
        }

        /**
         * 获取屏幕的高度
         */
        private val screenHeight: Int
            private get() {
                val dm = resources.displayMetrics
                return dm.heightPixels
            }

        /**
         * Deselects every other tile, comparing them by hashCode. The given tile then toggles, and
         * the status follows its new state. When clean is true, the tile and the status are both
         * cleared without toggling.
         */
        private fun setFilterIconSelect(
            imageView: View,
            type: String,
            clean: Boolean = false
        ) {
            filterIconList.forEach {
                if (it.hashCode() != imageView.hashCode()) {
                    it.setSelected(false)
                }
            }
            if (clean) {
                currentDeviceStatue = ""
                imageView.isSelected = false
            } else {
                imageView.setSelected(!imageView.isSelected())
                if (imageView.isSelected == true) {
                    currentDeviceStatue = type
                } else {
                    currentDeviceStatue = ""
                }
            }
        }

        /**
         * Marks only the clicked row selected and redraws the whole list, so the selection is
         * exclusive.
         */
        private fun refreshSelectProprietorName(
            adapter: ProprietorNameListAdapter,
            position: Int
        ) {
            adapter.data?.forEachIndexed { index, item ->
                item.selected = index == position
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Same exclusive selection for the agent list.
         */
        private fun refreshSelectAgentName(adapter: AgentNameListAdapter, position: Int) {
            adapter.data?.forEachIndexed { index, item ->
                item.selected = index == position
            }
            adapter.notifyDataSetChanged()
        }

        /**
         * Cancels any pending timer, so only the last of a burst of keystrokes within 500 ms
         * queries. Typing three characters quickly gives one request. The tick callback does
         * nothing.
         */
        private fun startCountDown() {
            searchCountDownTimer?.cancel()
            searchCountDownTimer = null
            searchCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(l: Long) {
                }

                override fun onFinish() {
                    // The text is read when the timer fires, not when it is typed. The "all" label
                    // counts as an empty search.
                    var inputCompanyName: String = etAgentName.text.toString()
                    if (inputCompanyName == context.resources.getString(R.string.公共_全部)) {
                        inputCompanyName = ""
                    }
                    mVm?.getAgentNameModel(context, lifecycleOwner, inputCompanyName)
                    requestData()
                }
            }.start()
        }

        /**
         * Does nothing when no listener is set. Otherwise it passes this Builder's dialog together
         * with all six current values.
         */
        private fun requestData() {
            listener?.onSelected(
                this@Builder.dialog,
                currentStationName,
                currentGridType,
                currentDeviceType,
                currentDeviceStatue,
                companyId,
                customerId
            )
        }

        /**
         * Attached in show and removed in dismiss, and also during reset.
         */
        val searchWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text clears the company id and reloads immediately, without a timer and
                // without reporting. Any other text waits for the debounce.
                if (s.toString().isEmpty()) {
                    companyId = ""
                    mVm?.getAgentNameModel(context, lifecycleOwner, "")
                } else {
                    startCountDown()
                }
            }
        }
        /**
         * Reports on every edit, with no debounce, reading the field itself rather than s.
         */
        val stationNameWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                currentStationName = etStationName.text?.toString() ?: ""
                requestData()
            }
        }

        /**
         * Mirrors startCountDown for the proprietor field. Despite its name, inputCompanyName
         * holds the proprietor text.
         */
        private fun startProprietorNameCountDown() {
            proprietorNameCountDownTimer?.cancel()
            proprietorNameCountDownTimer = null
            proprietorNameCountDownTimer = object : CountDownTimer(500, 100) {
                override fun onTick(l: Long) {
                }

                override fun onFinish() {
                    var inputCompanyName: String = etProprietor.text.toString()
                    if (inputCompanyName == context.resources.getString(R.string.公共_全部)) {
                        inputCompanyName = ""
                    }
                    mVm?.getUserList(lifecycleOwner, context, inputCompanyName)
                    requestData()
                }
            }.start()
        }

        /**
         * Attached in show and removed in dismiss, and also during reset.
         */
        val proprietorWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text clears the customer id and reloads users at once. Any other text
                // waits for the debounce.
                if (s.toString().isEmpty()) {
                    customerId = ""
                    mVm?.getUserList(lifecycleOwner, context, "")
                } else {
                    startProprietorNameCountDown()
                }
            }
        }

        /**
         * The stored name is written before stationNameWatcher is attached, so that setText does
         * not send a report. The cursor moves to the end only if the field already has focus.
         */
        override fun show() {
            if (!TextUtils.isEmpty(currentStationName)) {
                etStationName.setText(currentStationName)
                if (etStationName.isFocused && !TextUtils.isEmpty(etStationName.text)) {
                    etStationName.setSelection(etStationName.text.length)
                }
            }
            etStationName.addTextChangedListener(stationNameWatcher)
            etAgentName.addTextChangedListener(searchWatcher)
            etProprietor.addTextChangedListener(proprietorWatcher)
            super.show()
        }



        /**
         * Removing the watchers here means a later show adds each one again without stacking
         * duplicates.
         */
        override fun dismiss() {
            etStationName.removeTextChangedListener(stationNameWatcher)
            etAgentName.removeTextChangedListener(searchWatcher)
            etProprietor.removeTextChangedListener(proprietorWatcher)
            super.dismiss()
        }
    }
}

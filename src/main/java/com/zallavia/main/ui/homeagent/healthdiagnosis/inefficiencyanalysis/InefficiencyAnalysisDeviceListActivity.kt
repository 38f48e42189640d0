/*
 * Lets the user pick devices of one station and return the picks to the caller. It reads a station
 * id, a dispersion flag and a JSON list of already-selected devices from the intent. Every load,
 * search, refresh or clear calls the view model's getListDevice, and results come back through the
 * observer as actions. The first result becomes mAllList, the master copy that holds selection
 * state. Later results are only what the adapter shows, so each selection change is copied back
 * into mAllList by deviceSn. Confirm returns mAllList's selected items as JSON.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.widget.view.ClearEditText
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model.InefficiencyAnalysisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListDeviceBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 低效分析选择设备
 */
class InefficiencyAnalysisDeviceListActivity:
    AppVmActivity<InefficiencyAnalysisVm>() {
    val etSearch by lazy { findViewById<ClearEditText>(R.id.et_search) }
    val ivSearch by lazy { findViewById<ImageView>(R.id.iv_search) }
    val rvInverterList by lazy { findViewById<RecyclerView>(R.id.rv_device_list) }
    val mAdapter by lazy { InefficiencyAnalysisDeviceListAdapter() }
    val tvSelect by lazy { findViewById<AppCompatTextView>(R.id.tv_select) }
    val mRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.srl_device_list) }
    val tvSelectAll by lazy { findViewById<AppCompatTextView>(R.id.tv_select_all) }

    /**
     * A value of 0 means the intent carried no station id; initView treats that as an error.
     */
    private var mStationId = 0L
    /**
     * Master list built from the first successful load. It keeps selection state across searches.
     * It stays null until that load, and the select-all, confirm-count and result methods do
     * nothing or return empty while it is null.
     */
    private var mAllList: ArrayList<ListDeviceBean>? = null
    /**
     * Selections passed in by the caller. They are applied only once, onto the first loaded list.
     */
    private var mSelectedList: ArrayList<ListDeviceBean>? = null
    /**
     * Read from the intent and passed unchanged to every getListDevice call.
     */
    var isDispersion: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_inefficiency_analysis_device_list

    override fun initView() {
        isDispersion = intent.getBooleanExtra("isDispersion", false)
        mRefresh?.setEnableLoadMore(false)
        mStationId = intent.getLongExtra("stationId", 0)
        mSelectedList = ArrayList()
        // The caller's selection arrives as a JSON array; a null parse result falls back to an
        // empty list below.
        val lt: ArrayList<ListDeviceBean>? = GsonUtils.fromJson(
            intent.getStringExtra(
                "selectedList"
            ), object : TypeToken<ArrayList<ListDeviceBean>>() {}.type
        )
        mSelectedList?.addAll(
            lt ?: arrayListOf()
        )

        // A missing station id closes the screen with a prompt.
        if (mStationId == 0L) {
            ToastUtils.showShort(R.string.新建工单_请先选择电站)
            finish()
        }
        rvInverterList?.adapter = mAdapter
        rvInverterList?.layoutManager = LinearLayoutManager(this)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        initListener()
    }

    /* 搜索框变化 */
    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Each edit re-queries with the current text. The result goes through the non-first branch
        // of setSelectedItems, so selections made earlier survive the filter.
        override fun afterTextChanged(s: Editable?) {
            mCurrentVM?.getListDevice(
                this@InefficiencyAnalysisDeviceListActivity,
                this@InefficiencyAnalysisDeviceListActivity,
                mStationId,
                etSearch?.text?.toString(),
                isDispersion
            )
        }
    }

    private fun initListener() {
        etSearch?.addTextChangedListener(textWatch)
        // The spinner is stopped in the observer, on either a success action or "stopWaiting".
        mRefresh?.setOnRefreshListener {
            mCurrentVM?.getListDevice(
                this@InefficiencyAnalysisDeviceListActivity,
                this@InefficiencyAnalysisDeviceListActivity,
                mStationId,
                etSearch?.text.toString(),
                isDispersion
            )
        }
        ClickUtils.applySingleDebouncing(ivSearch) {
            mCurrentVM?.getListDevice(
                this@InefficiencyAnalysisDeviceListActivity,
                this@InefficiencyAnalysisDeviceListActivity,
                mStationId,
                etSearch?.text.toString(),
                isDispersion
            )
        }
        // The adapter toggles the clicked item. Its new state is then copied to the master entry
        // with the same deviceSn, because after a search the adapter holds response objects rather
        // than master ones.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.selectItem(position)
            mAllList?.forEach {
                if (it.deviceSn == mAdapter.getItem(position)?.deviceSn) {
                    it.isSelected = mAdapter.getItem(position)?.isSelected ?: false
                }
            }
            selectAllCheck()
            setSelectedConfirmButton()
        }
        ClickUtils.applySingleDebouncing(tvSelectAll) {
            // Does nothing before the first load or when no rows are shown.
            if (mAllList == null || mAdapter.data.size == 0) {
                return@applySingleDebouncing
            }
            // Acts only on the rows currently shown, which may be a search-filtered subset. If all
            // shown rows are selected, they are all cleared; otherwise they are all selected.
            if (mAdapter.checkSelectAll()) {
                mAdapter.unSelectAll()
                tvSelectAll?.text = getString(R.string.全选)
                tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.drawable.icon_kcq_weixuanzhong),
                    null,
                    null,
                    null
                )
            } else {
                mAdapter.selectAll()
                tvSelectAll?.text = getString(R.string.全选)
                tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.drawable.icon_kcq_xuanzhong),
                    null,
                    null,
                    null
                )
            }
            // Mirrors the shown rows' new state into the master list by deviceSn. Master items
            // that are hidden by the search keep their state.
            mAllList?.forEach { a ->
                mAdapter.data.forEach { b ->
                    if (a.deviceSn == b.deviceSn) {
                        a.isSelected = b.isSelected
                    }
                }
            }
            setSelectedConfirmButton()
        }
        ClickUtils.applySingleDebouncing(tvSelect) {
            // Taken from the master list, so selections hidden by the current search are still
            // returned.
            val res = getAllSelectItem()
            // The caller reads the result from the "deviceList" extra on this same intent.
            intent.putExtra("deviceList", GsonUtils.toJson(res))
            setResult(RESULT_OK, intent)
            finish()
        }
        etSearch?.setOnClearListener(object : ClearEditText.OnClearListener {
            // Clearing reloads the list with no keyword.
            override fun onClear() { //搜索框清除
                mCurrentVM?.getListDevice(
                    this@InefficiencyAnalysisDeviceListActivity,
                    this@InefficiencyAnalysisDeviceListActivity,
                    mStationId, isDispersion = isDispersion)
            }
        })
    }

    override fun initData() {
        // Initial load without a keyword; its success action takes the first-load branch because
        // mAllList is still null.
        mCurrentVM?.getListDevice(
            this@InefficiencyAnalysisDeviceListActivity,
            this@InefficiencyAnalysisDeviceListActivity,
            mStationId,
            isDispersion = isDispersion
        )
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this@InefficiencyAnalysisDeviceListActivity, DataObserver<HomeAgentAction> {
            when (it.action) {
                "ACTION_GET_LIST_DEVICE_SUCCESS" -> {
                    mRefresh?.finishRefresh()
                    // A msg that is not a list gives null, which falls back to an empty list
                    // below.
                    val res = it.msg as? ArrayList<ListDeviceBean>
                    if (mAllList == null) {
                        mAllList = arrayListOf()
                        // The Gson round-trip builds new objects, so the master list shares no
                        // instances with the response.
                        val lt: ArrayList<ListDeviceBean>? = GsonUtils.fromJson(
                            GsonUtils.toJson(res), object : TypeToken<ArrayList<ListDeviceBean>>() {}.type
                        )
                        mAllList?.addAll(
                            lt ?: arrayListOf()
                        )
                        // The caller's preselected devices are marked on the fresh master list.
                        setSelectedItems(mSelectedList ?: arrayListOf(), true)
                    } else {
                        // Search or refresh results take their selection state from the master
                        // list.
                        setSelectedItems(res ?: arrayListOf())
                    }
                }
                "stopWaiting" -> {
                    hideDialog()
                    mRefresh?.finishRefresh()
                }
                "startWaiting" -> {
                    showDialog()
                }
                "showToast" -> {
                    val msg = it.msg as? String
                    ToastUtils.showShort(msg)
                }
                else -> {

                }
            }
        })
    }

    /* 数据切换 */
    private fun setSelectedItems(preItems: ArrayList<ListDeviceBean>, isFirst: Boolean = false) {
        // First load: each master item takes isSelected from the caller's item with the same
        // deviceSn. For example, a passed-in "A" with isSelected true marks master "A". The
        // adapter then shows the master objects themselves.
        if (isFirst) {
            mAllList?.forEach {  topB ->
                preItems.forEach { a ->
                    if (topB.deviceSn == a.deviceSn) {
                        topB.isSelected = a.isSelected
                    }
                }
            }
            mAdapter.setNewInstance(mAllList)
        } else {
            // Later loads copy state the other way, from master to response items. A response item
            // with no master match keeps the flag it arrived with.
            mAllList?.forEach { a ->
                preItems.forEach { b ->
                    if (a.deviceSn == b.deviceSn) {
                        b.isSelected = a.isSelected
                    }
                }
            }
            // From here on the adapter shows response objects, which is why the click handlers
            // mirror changes back into mAllList.
            mAdapter.setNewInstance(preItems)
        }
        selectAllCheck()
        setSelectedConfirmButton()
    }

    /* 全选按钮是否选中 */
    fun selectAllCheck() {
        if (mAdapter != null) {
            // The label stays the same; only the checked or unchecked icon reflects whether every
            // shown row is selected.
            if (mAdapter.checkSelectAll()) { //选中
                tvSelectAll?.text = getString(R.string.全选)
                tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.drawable.icon_kcq_xuanzhong), null, null, null
                )
            } else { // 未选中
                tvSelectAll?.text = getString(R.string.全选)
                tvSelectAll?.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.drawable.icon_kcq_weixuanzhong), null, null, null
                )
            }
        }
    }

    /* 返回所有选择项 */
    private fun getAllSelectItem(): ArrayList<ListDeviceBean> {
        // Returns an empty list before the first load.
        val whichIsSelected = arrayListOf<ListDeviceBean>()
        if (mAllList == null) return whichIsSelected
        mAllList?.let {
            it.forEach { a ->
                if (a.isSelected)  whichIsSelected.add(a)
            }
        }
        return whichIsSelected
    }

    /* 确认按钮数量统计 */
    private fun setSelectedConfirmButton() {
        // Leaves the label unchanged until the master list exists.
        if (mAllList == null) return
        // Counts selected devices across the whole master list, not only the rows shown.
        var amount = 0
        mAllList?.let {
            it.forEach { a ->
                if (a.isSelected) amount ++
            }
        }
        if (amount == 0) {
            tvSelect?.text = getString(R.string.公共_确认)
        }
        else {
            // With 3 selected devices, the label becomes the confirm text followed by "(3 " + unit
            // + ")".
            tvSelect?.text = getString(R.string.公共_确认) + "(${amount} " + getString(R.string.台) + ")"
        }
    }

    override fun onDestroy() {
        // Detaches the watcher, whose callbacks hold this activity, before teardown.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }
}

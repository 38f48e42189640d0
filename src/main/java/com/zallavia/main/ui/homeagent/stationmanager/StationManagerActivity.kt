/*
 * Shows a searchable, filterable, paged list of stations above summary counts and a pie chart of
 * station status. Search-text edits, confirming the filter dialog and pull-to-refresh each ask the
 * StationVm for status counts and for the first page of the list. Load-more asks for the next page
 * with the same filters, which are kept in fields for that reason. The VM answers through LiveData
 * observers registered in initAction: the list observer replaces the adapter data on page 1 and
 * appends on later pages, and the status observer redraws the counts and the chart.
 */
package com.zallavia.main.ui.homeagent.stationmanager

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.github.mikephil.charting.charts.PieChart
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.home.main.HomeVm
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.main.bean.HomeInfoBean
import com.zallavia.main.ui.homeagent.monitor.bean.AreaCompanyInfo
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.monitor.module.StationVm
import com.zallavia.main.ui.homeagent.stationmanager.adapter.StationManagerAdapter
import com.zallavia.main.ui.homeagent.stationmanager.addstationtype.AddStationTypeActivity
import com.zallavia.main.ui.homeagent.stationmanager.dialog.StationManagerFilterDialog
import com.zallavia.main.ui.station.StationDetailActivity
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.microgrip.MicroGridStationActivity
import com.zallavia.main.util.AppUtils
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * mCurrentVM is the StationVm that drives the whole screen; mHomeVm is used only for the
 * user-config request in initData.
 */
class StationManagerActivity : AppVmActivity<StationVm>() {
    /**
     * Views are looked up lazily and are nullable, so almost every use goes through safe calls;
     * dealStationCount is the exception and asserts the pie chart with !!.
     */
    val srlStation: SmartRefreshLayout? by lazy { findViewById(R.id.srlStation) }
    val rvStationList: RecyclerView? by lazy { findViewById(R.id.rvStationList) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    val etSearch: AppCompatEditText? by lazy { findViewById(R.id.etSearch) }
    val ivSearch: ImageView? by lazy { findViewById(R.id.ivSearch) }
    val tvNormal: TextView? by lazy { findViewById(R.id.tvNormal) }
    val tvNormalProgress: TextView? by lazy { findViewById(R.id.tvNormalProgress) }
    val tvAbnormal: TextView? by lazy { findViewById(R.id.tvAbnormal) }
    val tvAbnormalProgress: TextView? by lazy { findViewById(R.id.tvAbnormalProgress) }
    val tvOffline: TextView? by lazy { findViewById(R.id.tvOffline) }
    val tvOfflineProgress: TextView? by lazy { findViewById(R.id.tvOfflineProgress) }
    val tvNoDevic: TextView? by lazy { findViewById(R.id.tvNoDevic) }
    val tvNoDevicProgress: TextView? by lazy { findViewById(R.id.tvNoDevicProgress) }
    val tvTotalCount: TextView? by lazy { findViewById(R.id.tvTotalCount) }
    val piechartStation: PieChart? by lazy { findViewById(R.id.piechartStation) }
    val ivAddStation: ImageView? by lazy { findViewById(R.id.ivAddStation) }
    val mHomeVm: HomeVm by lazy { getVM(HomeVm::class.java) }
    /**
     * Built near the end of initView; onRightClick needs initView to have run first, or this
     * lateinit is still unset.
     */
    lateinit var filterDialog: StationManagerFilterDialog.Builder
    /**
     * Every edit of the search box reloads both the status counts and the first page of the list
     * with the current filters.
     */
    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Re-enabled because an earlier empty page turns load-more off in the list observer.
            srlStation?.setEnableLoadMore(true)
            // An empty box is sent as null rather than an empty string, so no name filter is
            // applied; the same rule is repeated at every request site.
            val stationName = if (TextUtils.isEmpty(etSearch?.text)) null else etSearch?.text.toString()
            mCurrentVM.stationStatusCount(lifecycleOwner, mContext, stationName, currentGridType, currentDeviceTypeId, currentStatueId, currentCompanyId, currentCustomerId)
            refreshData()
        }
    }

    val stationAdapter: StationManagerAdapter by lazy { StationManagerAdapter() }

    /* 当前筛选的并网并网类型 */
    var currentGridType: String = ""

    /* 当前筛选的设备类型ID */
    var currentDeviceTypeId: String = ""

    /* 当前筛选的电站状态id */
    var currentStatueId: String = ""

    /* 当前筛选的所有者ID */
    var currentCompanyId: String = ""

    /* 当前筛选的用户id */
    var currentCustomerId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_station_manager
    }

    /**
     * Wires the listeners, the adapter and the filter dialog, then calls initAction, which
     * registers the observers and starts the first load.
     */
    override fun initView() {
        // The keyboard action only hides the keyboard and consumes the event; the search itself is
        // already driven by the text watcher.
        etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(mContext as? Activity)
                return true
            }
        })

        // Debounced search icon: reloads only the first page of the list, not the status counts.
        ClickUtil.applySingleDebouncing(ivSearch) {
            KeyboardUtils.hideSoftInput(this@StationManagerActivity)
            refreshData(true)
        }

        etSearch?.addTextChangedListener(textWatch)

        // An empty no-data text keeps the chart blank until the first status result arrives.
        piechartStation?.setNoDataText("")
        ChartHelper.setPieChart(mContext, piechartStation)

        // The raw stationType string is parsed and then mapped by AppUtils.judgeStationType; only
        // the mapped value picks the target screen.
        stationAdapter.setOnItemClickListener { adapter, view, position ->
            val stationType = AppUtils.judgeStationType(NumberUtil.parseInt(stationAdapter.data[position].stationType))
            val stationCode = stationAdapter.data[position].stationId
            // 类型7为微电网电站
            if (stationType == 7) {
                // Both target screens get the same two extras, stationId and the mapped
                // stationType.
                val intent = Intent(mContext, MicroGridStationActivity::class.java)
                intent.putExtra("stationId", stationCode)
                intent.putExtra("stationType", stationType)
                startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        // 返回成功时刷新数据
                        if (resultCode == Activity.RESULT_OK) {
                            // autoRefresh(0) fires the refresh listener below, so the counts and
                            // page one are reloaded.
                            srlStation?.autoRefresh(0)
                        }
                    }
                })
            } else {
                val intent = Intent(mContext, StationDetailActivity::class.java)
                intent.putExtra("stationId", stationCode)
                intent.putExtra("stationType", stationType)
                startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        // 返回成功时刷新数据
                        if (resultCode == Activity.RESULT_OK) {
                            srlStation?.autoRefresh(0)
                        }
                    }
                })
            }
        }

        rvStationList?.adapter = stationAdapter

        // Pull-to-refresh repeats what the text watcher does: it reloads the counts and then page
        // one.
        srlStation?.setOnRefreshListener {
            srlStation?.setEnableLoadMore(true)
            mCurrentVM.stationStatusCount(this, mContext, if (TextUtils.isEmpty(etSearch?.text)) null else etSearch?.text.toString(), currentGridType, currentDeviceTypeId, currentStatueId, currentCompanyId, currentCustomerId)
            refreshData()
        }

        // Passes isFresh = false so the VM requests a later page with the stored filters; the list
        // observer appends it because the VM page is no longer 1.
        srlStation?.setOnLoadMoreListener {
            refreshData(false)
        }

        ClickUtil.applySingleDebouncing(ivAddStation) {
            startActivityForResult(AddStationTypeActivity::class.java, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK) {
                        srlStation?.autoRefresh(0)
                    }
                }
            })
        }
        // The dialog shares this screen's VM and is sized to 85% of the screen height, for example
        // 1700 px on a 2000 px screen.
        filterDialog = StationManagerFilterDialog.Builder(
                this,
                lifecycleOwner
        )
                .setVm(mCurrentVM)
                .setHeight((ScreenUtils.getScreenHeight() * 0.85f).toInt())
                .setListener(object : StationManagerFilterDialog.OnListener {
                    // Called when the filter is confirmed; the stored values are then reused by
                    // every later load-more and refresh.
                    override fun onSelected(dialog: BaseDialog?, stationName: String, gridType: String, deviceTypeId: String, statueId: String, companyId: String, customerId: String) {
                        // 记录所有的过滤条件,翻页使用
                        currentGridType = gridType
                        currentDeviceTypeId = deviceTypeId
                        currentStatueId = statueId
                        currentCompanyId = companyId
                        currentCustomerId = customerId

                        // The watcher is detached while the dialog's station name is written back,
                        // so setText does not trigger a second round of the requests made just
                        // below.
                        etSearch?.removeTextChangedListener(textWatch)
                        etSearch?.setText(stationName)
                        // The cursor is moved to the end only when the field is focused and not
                        // empty; the !! depends on that check.
                        if (etSearch?.isFocused == true && !TextUtils.isEmpty(etSearch?.text)) {
                            etSearch?.setSelection(etSearch?.text!!.length)
                        }
                        etSearch?.addTextChangedListener(textWatch)

                        // Load-more is re-enabled, then the counts and page one are requested with
                        // the new filters.
                        srlStation?.setEnableLoadMore(true)
                        mCurrentVM.stationStatusCount(lifecycleOwner, mContext, if (TextUtils.isEmpty(etSearch?.text)) null else etSearch?.text.toString(), currentGridType, currentDeviceTypeId, currentStatueId, currentCompanyId, currentCustomerId)
                        refreshData()
                    }
                })

        initAction()
    }

    /**
     * The dialog is given the current search text first, null when empty, so its name field
     * matches the search box.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        filterDialog.setStationName(if (TextUtils.isEmpty(etSearch?.text)) null else etSearch?.text.toString())
        filterDialog.show()
    }

    /**
     * 刷新数据
     */
    private fun refreshData(isFresh:Boolean=true) {
        // With the default isFresh = true this requests the first page; every call reads the
        // search box and the five stored filter fields at call time.
        mCurrentVM.listStationForManager(this, mContext, isFresh, keyCord = if (TextUtils.isEmpty(etSearch?.text)) null else etSearch?.text.toString(), gridTypeParam = currentGridType, stationTypeParam = currentDeviceTypeId, stationStatusParam = currentStatueId, companyIdParam = currentCompanyId, customerIdParam = currentCustomerId)
    }

    private fun initAction() {
        // Generic VM events: the two waiting actions show and hide the loading dialog, and a list
        // failure stops both the refresh and the load-more indicators.
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> { e ->
            when (e.action) {
                "startWaiting" -> { // 开始请求数据
                    showDialog(e.msg as? String)
                }
                "stopWaiting" -> { // 停止请求数据
                    hideDialog()
                }
                "showToast" -> {
                    toast(e.msg as? String)
                }
                "ACTION_GET_LIST_STATION_FAIL" -> {
                    srlStation?.also {
                        it.finishRefresh()
                        it.finishLoadMore()
                    }
                    // The empty or error view is attached only once, so the adapter never gets a
                    // second empty view.
                    if (!stationAdapter.hasEmptyView()) {
                        stationAdapter.setEmptyView(R.layout.view_empty_or_error)
                    }
                }
            }
        })
        // Company info is used here only as a signal to hide the loading dialog.
        mCurrentVM.areaCompanyInfo.observe(this, DataObserver<List<AreaCompanyInfo>> {
            hideDialog()
        })

        mCurrentVM.stationInfos.observe(this, DataObserver<List<StationInfo>?> { list ->
            if (llContent != null && llContent?.visibility == View.GONE){
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            srlStation?.let {
                it.finishRefresh()
                it.finishLoadMore()
                // Only a non-null empty page turns load-more off; a null list leaves it enabled.
                if (list != null && list.isEmpty()){
                    it.setEnableLoadMore(false)
                }
            }
            if (mCurrentVM.page == 1) { // 加载第一页的数据
                // A list that is not a MutableList is passed as null, so the adapter's data is
                // cleared instead of shown.
                stationAdapter.setNewInstance(if (list is MutableList<StationInfo>) list else null)

                if (!stationAdapter.hasEmptyView()) {
                    stationAdapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                list?.let {
                    // Later pages are appended after the rows already loaded.
                    stationAdapter.addData(it as MutableList<StationInfo>)
                }
            }
        })

        mCurrentVM.stationStatus.observe(this, DataObserver<HomeInfoBean.StationStatus?> {
            // Old slices are cleared first; a null status leaves the chart empty.
            if (piechartStation?.getData() != null) {
                piechartStation?.clearValues()
            }
            it?.also {
                dealStationCount(it)
            }
        })
        // Started only after all observers are registered, so the first results are delivered to
        // them.
        srlStation?.autoRefresh(0)
    }

    private fun dealStationCount(statusBean: HomeInfoBean.StationStatus) {
        // Null counts are treated as 0 in the total; for example normal 5, abnormal null, offline
        // 2 and noDevice 1 give 8.
        val totoalCount = (if (statusBean?.normal == null) 0 else statusBean.normal)!! + (if (statusBean?.abnormal == null) 0 else statusBean.abnormal)!! + (if (statusBean?.offline == null) 0 else statusBean.offline)!! + (if (statusBean?.noDevice == null) 0 else statusBean.noDevice)!!
        tvTotalCount?.setText(totoalCount.toString())
        tvNormal?.setText(statusBean.normal.toString())
        // Each percentage text is the server's description string with a % sign added.
        tvNormalProgress?.setText(statusBean.normalDesc + "%")
        tvAbnormal?.setText(statusBean.abnormal.toString())
        tvAbnormalProgress?.setText(statusBean.abnormalDesc + "%")
        tvOffline?.setText(statusBean.offline.toString())
        tvOfflineProgress?.setText(statusBean.offlineDesc + "%")
        tvNoDevic?.setText(statusBean.noDevice.toString())
        tvNoDevicProgress?.setText(statusBean.noDeviceDesc + "%")
        // A slice is added only for a count above 0, so a status with no stations has no slice;
        // each slice is sized and labelled by its count and coloured by status.
        val datas = arrayListOf<PerData>()
        if ((statusBean.normal ?: 0) > 0) {
            datas.add(PerData(statusBean.normal!!.toFloat(), statusBean.normal.toString(), ContextCompat.getColor(this, R.color.kh_sub_color_green_38dab8), PointUIType.YX_ALARM_INSIDE))
        }
        if ((statusBean.abnormal ?: 0) > 0) {
            datas.add(PerData(statusBean.abnormal!!.toFloat(), statusBean.abnormal.toString(), ContextCompat.getColor(this, R.color.kh_sub_color_red_f46262), PointUIType.YX_ALARM_INSIDE))
        }
        if ((statusBean.offline ?: 0) > 0) {
            datas.add(PerData(statusBean.offline!!.toFloat(), statusBean.offline.toString(), ContextCompat.getColor(this, R.color.kh_neutral_color_black_909cbe), PointUIType.YX_ALARM_INSIDE))
        }
        if ((statusBean.noDevice ?: 0) > 0) {
            datas.add(PerData(statusBean.noDevice!!.toFloat(), statusBean.noDevice.toString(), ContextCompat.getColor(this, R.color.kh_primary_color_blue_40a4d6), PointUIType.YX_ALARM_INSIDE))
        }
        // The chart is asserted non-null here, unlike the other views.
        ChartHelper.setPieChartData(mContext, piechartStation!!, datas)
    }

    override fun initData() {
        // User config is requested through HomeVm, separately from the station data loaded by
        // initAction.
        mHomeVm.getUserConfig(lifecycleOwner, context)
    }

    override fun onDestroy() {
        // The search watcher is detached before the base class tears the screen down.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

}

/*
 * Shows a pageable, pull-to-refresh list of collectors with a search box, a filter dialog and a
 * header of online/offline and normal/abnormal counts drawn as proportional bars. Every reload
 * reads the search text plus the six current* filter fields and calls the view model:
 * getCollectorOnlineCount for the header and listCollector for the list. Results come back through
 * three LiveData streams observed in initAction: a list for the adapter, statistics for
 * refreshCollectorInfo, and failure actions. initView must run first, because it registers the
 * listeners and builds filterDialog, and initAction's final autoRefresh starts the first load
 * through the refresh listener.
 */
package com.zallavia.main.ui.homeagent.collectmanager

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
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.homeagent.collectmanager.adapter.CollectManagerAdapter
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceBean
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectStatisticsInfo
import com.zallavia.main.ui.homeagent.collectmanager.detail.CollectDetailActivity
import com.zallavia.main.ui.homeagent.collectmanager.dialog.CollectManagerFilterDialog
import com.zallavia.main.ui.homeagent.collectmanager.module.CollectManagerVM
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

class CollectManagerActivity : AppVmActivity<CollectManagerVM>() {

    /**
     * Each view is looked up lazily on first access and typed nullable, so every use goes through
     * a safe call; the first access must come after the layout is set.
     */
    val srlInverter: SmartRefreshLayout? by lazy {
        findViewById(R.id.srlInverter)
    }
    val rvInverterList: RecyclerView? by lazy {
        findViewById(R.id.rvInverterList)
    }
    val llContent: LinearLayout? by lazy {
        findViewById(R.id.llContent)
    }
    val etSearch: AppCompatEditText? by lazy {
        findViewById(R.id.etSearch)
    }
    val ivSearch: ImageView? by lazy {
        findViewById(R.id.ivSearch)
    }
    private val tvCollectorCount: TextView? by lazy {
        findViewById(R.id.tvCollectorCount)
    }
    private val tvCollectorOnline: TextView? by lazy {
        findViewById(R.id.tvCollectorOnline)
    }
    private val tvCollectorOffline: TextView? by lazy {
        findViewById(R.id.tvCollectorOffline)
    }
    private val tvCollectorOnlineProgress: TextView? by lazy {
        findViewById(R.id.tvCollectorOnlineProgress)
    }
    private val tvCollectorOfflineProgress: TextView? by lazy {
        findViewById(R.id.tvCollectorOfflineProgress)
    }
    private val tvCollectorOnlineProgressDesc: TextView? by lazy {
        findViewById(R.id.tvCollectorOnlineProgressDesc)
    }
    private val tvCollectorOfflineProgressDesc: TextView? by lazy {
        findViewById(R.id.tvCollectorOfflineProgressDesc)
    }
    private val tvCollectorNormal: TextView? by lazy {
        findViewById(R.id.tvCollectorNormal)
    }
    private val tvCollectorAbnormal: TextView? by lazy {
        findViewById(R.id.tvCollectorAbnormal)
    }
    private val tvCollectorNormalProgress: TextView? by lazy {
        findViewById(R.id.tvCollectorNormalProgress)
    }
    private val tvCollectorAbnormalProgress: TextView? by lazy {
        findViewById(R.id.tvCollectorAbnormalProgress)
    }
    private val tvCollectorNormalProgressDesc: TextView? by lazy {
        findViewById(R.id.tvCollectorNormalProgressDesc)
    }
    private val tvCollectorAbnormalProgressDesc: TextView? by lazy {
        findViewById(R.id.tvCollectorAbnormalProgressDesc)
    }
    /**
     * One adapter instance serves both the RecyclerView and the item click handler, which reads
     * the tapped bean back from it by position.
     */
    val inverterAdapter: CollectManagerAdapter by lazy {
        CollectManagerAdapter()
    }

    // 筛选的条件
    var currentCollectorType: String = ""
    /**
     * These filter values start empty and are replaced together only in the dialog's onSelected;
     * every list and count request sends them exactly as they stand.
     */
    var currentOnline: String = ""
    var currentActive: String = ""
    var currentStationId: String = ""
    var currentCompanyId: String = ""
    var currentSoftwareVersion: String = ""

    /**
     * Assigned in initView; onRightClick relies on that having happened, otherwise reading this
     * lateinit property throws.
     */
    lateinit var filterDialog: CollectManagerFilterDialog.Builder

    override fun getLayoutId(): Int {
        return R.layout.activity_collect_manager
    }

    override fun initView() {
        // The keyboard's action key only hides the soft input and consumes the event; no request
        // is made here because textWatch already reloads on every edit.
        etSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(mContext as? Activity)
                return true
            }
        })
        etSearch?.addTextChangedListener(textWatch)

        // Debounced so rapid taps issue one reload; this reloads only the list from the first
        // page, not the header counts.
        ClickUtil.applySingleDebouncing(ivSearch) { view: View? ->
            KeyboardUtils.hideSoftInput(this)
            refreshData(true)
        }
        // Opens the detail screen for the tapped collector's id; when it returns RESULT_OK,
        // autoRefresh fires the refresh listener below, so both counts and list are reloaded.
        inverterAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = inverterAdapter.getItem(position)
            val intent = Intent(mContext, CollectDetailActivity::class.java)
            intent.putExtra("collectorId", bean.collectorId)
            startActivityForResult(intent, object : OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == RESULT_OK) {
                        srlInverter?.autoRefresh(0)
                    }
                }
            })
        }
        rvInverterList?.adapter = inverterAdapter
        // Load-more is re-enabled because an empty page disables it in the list observer; a blank
        // search box is sent as null rather than an empty string.
        srlInverter?.setOnRefreshListener { refreshLayout: RefreshLayout? ->
            srlInverter?.setEnableLoadMore(true)
            val sn: String? = if (TextUtils.isEmpty(etSearch?.text)) {
                null
            } else {
                etSearch?.getText().toString()
            }
            // Inside this lambda "this" is the activity, used as the lifecycle owner for the
            // request.
            mCurrentVM.getCollectorOnlineCount(mContext, this, sn, currentCollectorType, currentOnline, currentActive, currentStationId, currentCompanyId, currentSoftwareVersion)
            refreshData()
        }
        // 监听加载事件
        srlInverter?.setOnLoadMoreListener { refreshLayout: RefreshLayout? -> refreshData(false) }
        // 筛选框
        filterDialog = CollectManagerFilterDialog.Builder(getContext(), getLifecycleOwner())
            .setVm(mCurrentVM)
            .setHeight((ScreenUtils.getScreenHeight() * 0.85f).toInt())
            .setListener(object : CollectManagerFilterDialog.OnListener {
                // setText runs textWatch, which already sends a count and list request with the
                // previous filter values; the fields are then overwritten and the requests at the
                // end of this method use the new ones.
                override fun onSelected(dialog: BaseDialog, sn: String, collectorType: String, online: String, active: String, stationId: String, companyId: String, softwareVersion: String) {
                    etSearch?.setText(sn)
                    // Only when the box has focus is the cursor moved to the end of the newly set
                    // text.
                    if ( etSearch?.isFocused() == true) {
                        if (!TextUtils.isEmpty(etSearch?.text)) // 有内容，输入的光标保持在字符串最后
                            etSearch?.setSelection(etSearch?.getText()!!.length)
                    }
                    currentCollectorType = collectorType
                    currentOnline = online
                    currentActive = active
                    currentStationId = stationId
                    currentCompanyId = companyId
                    currentSoftwareVersion = softwareVersion
                    srlInverter?.setEnableLoadMore(true);
                    val sn: String? = if (TextUtils.isEmpty(etSearch?.text)) {
                        null
                    } else {
                        etSearch?.getText().toString()
                    }
                    mCurrentVM.getCollectorOnlineCount(mContext, getLifecycleOwner(), sn, currentCollectorType, currentOnline, currentActive, currentStationId, currentCompanyId, currentSoftwareVersion)
                    refreshData();
                }
            })


        initAction()
    }

    /**
     * Passes the current search text, or an empty string when the box is missing, so the dialog
     * opens with that name filled in.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val sn: String = etSearch?.text?.toString() ?: ""
        filterDialog
            .setCurrentCollectName(sn)
            .show()
    }

    /**
     * isFresh defaults to true, meaning the first page; the load-more listener passes false to
     * fetch the next one. The page number itself is kept in the view model, and the list observer
     * checks it.
     */
    private fun refreshData(isFresh: Boolean = true) {
        var sn: String? = null
        // 如果输入框为空，以弹框的条件为主，如果输入框有数，以输入框为主
        if (!TextUtils.isEmpty(etSearch?.text)) {
            sn = etSearch?.getText().toString()
        }
        mCurrentVM.listCollector(mContext, this, isFresh, sn = sn, collectorType = currentCollectorType, onlineStatus = currentOnline, activeStatus = currentActive, stationId = currentStationId, companyId = currentCompanyId, softVersion = currentSoftwareVersion)
    }

    private fun initAction() {
        // Only the list-failure action is handled: both spinners are stopped and the empty/error
        // view is installed once, so the list area is not left blank.
        mCurrentVM.action.observe(this, DataObserver { action: HomeAgentAction? ->
            if (action == null) {
                return@DataObserver
            }

            when(action.action) {
                "ACTION_GET_LIST_STATION_FAIL" -> {
                    srlInverter?.finishRefresh()
                    srlInverter?.finishLoadMore()
                    if (!inverterAdapter.hasEmptyView()) {
                        inverterAdapter.setEmptyView(com.hjq.demo.R.layout.view_empty_or_error)
                    }
                }
            }
        })
        // Fades the content in the first time data arrives, then stops both spinners; an empty
        // page disables further load-more until the next refresh re-enables it.
        mCurrentVM.collectInfos.observe(this, DataObserver { sections: List<CollectDeviceBean?>? ->
            if (llContent != null && llContent!!.visibility == View.GONE) {
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            if (srlInverter != null) {
                srlInverter?.finishRefresh()
                srlInverter?.finishLoadMore()
                if (sections != null && sections.isEmpty()) {
                    srlInverter?.setEnableLoadMore(false)
                }
            }
            // On page 1 the list is replaced, otherwise the page is appended. On page 1 the safe
            // cast hands setNewInstance null when the list is null or not mutable, while a null
            // later page is ignored.
            if (mCurrentVM.page == 1) {
                inverterAdapter.setNewInstance(sections as? MutableList<CollectDeviceBean>)
                if (!inverterAdapter.hasEmptyView()) {
                    inverterAdapter.setEmptyView(com.hjq.demo.R.layout.view_empty_or_error)
                }
            } else if (sections != null) {
                inverterAdapter.addData(sections as MutableList<CollectDeviceBean>)
            }
        })

        mCurrentVM.collectCountInfos.observe(this, DataObserver {
            if (it != null) {
                refreshCollectorInfo(it)
            }
        })

        // Placed after the observers are registered, so the first count and list results,
        // triggered through the refresh listener, reach them.
        srlInverter?.autoRefresh(0)
    }

    /**
     * 刷新采集器信息
     */
    private fun refreshCollectorInfo(collectorInfo: CollectStatisticsInfo) {
        // Each pair of counts becomes two number labels, two percent labels and two bar weights.
        // The percents come from NumberUtil over the pair and are formatted to one decimal, and
        // each bar's weight is its formatted percent.
        val onlineValue = collectorInfo.onlineActive
        val offlineValue = collectorInfo.offlineActive
        val collectorValues = intArrayOf(onlineValue, offlineValue)
        val collectorPercents = NumberUtil.getPercentValue(collectorValues)
        var onlinePercent: String?
        var offlinePercent: String?
        val collectorCount = collectorInfo.total

        // The total comes from its own field and is not recomputed from the two counts.
        tvCollectorCount?.text = this.getString(R.string.代理商首页_采集器总数) + ":  " + collectorCount

        tvCollectorOnline?.text = "$onlineValue"
        tvCollectorOffline?.text = "$offlineValue"
        // 百分比为 "0" 时显示为 "0.0"
        onlinePercent = NumberUtil.parseDoubleScale(collectorPercents[0].toString(), 1, false)
        if (onlinePercent == "0") {
            onlinePercent = "0.0"
        }
        // The safe cast yields null if the bar's parent does not supply LinearLayout params, in
        // which case the weight assignments below are skipped.
        val paramsOnline = tvCollectorOnlineProgress?.layoutParams as? LinearLayout.LayoutParams;
        tvCollectorOnlineProgressDesc?.text = "$onlinePercent%"
        offlinePercent = NumberUtil.parseDoubleScale(collectorPercents[1].toString(), 1, false)
        if (offlinePercent == "0") {
            offlinePercent = "0.0"
        }
        val paramsOffline = tvCollectorOfflineProgress?.layoutParams as? LinearLayout.LayoutParams;
        tvCollectorOfflineProgressDesc?.text = "$offlinePercent%"

        // With both counts zero the bars get equal weights of 50 each, so they split the row
        // evenly whatever the percent strings say. Otherwise, if the strings were "75.0" and
        // "25.0", the weights 75 and 25 give the online bar three quarters of the width.
        if (onlineValue + offlineValue == 0) {
            paramsOnline?.weight = "50.0".toFloat()
            paramsOffline?.weight = "50.0".toFloat()
        } else {
            paramsOnline?.weight = onlinePercent.toFloat()
            paramsOffline?.weight = offlinePercent.toFloat()
        }

        // Setting the params back is what makes the new weights take effect, since it triggers a
        // new layout pass.
        tvCollectorOnlineProgress?.layoutParams = paramsOnline
        tvCollectorOfflineProgress?.layoutParams = paramsOffline

        // The active pair repeats the same steps with activeNum and notActiveNum.
        val normalValue = collectorInfo.activeNum
        val abnormalValue = collectorInfo.notActiveNum
        tvCollectorNormal?.text = "$normalValue"
        tvCollectorAbnormal?.text = "$abnormalValue"


        val collectorActiveValues = intArrayOf(normalValue, abnormalValue)
        val collectorActivePercents = NumberUtil.getPercentValue(collectorActiveValues)
        var normalPercent: String?
        var abnormalPercent: String?
        normalPercent = NumberUtil.parseDoubleScale(collectorActivePercents[0].toString(), 1, false)
        if (normalPercent == "0") {
            normalPercent = "0.0"
        }
        val paramsNormal = tvCollectorNormalProgress?.layoutParams as? LinearLayout.LayoutParams;
        tvCollectorNormalProgressDesc?.text = "$normalPercent%"
        abnormalPercent = NumberUtil.parseDoubleScale(collectorActivePercents[1].toString(), 1, false)
        if (abnormalPercent == "0") {
            abnormalPercent = "0.0"
        }
        val paramsAbnormal = tvCollectorAbnormalProgress?.layoutParams as? LinearLayout.LayoutParams;
        tvCollectorAbnormalProgressDesc?.text = "$abnormalPercent%";

        if (normalValue + abnormalValue == 0) {
            paramsNormal?.weight = "50.0".toFloat()
            paramsAbnormal?.weight = "50.0".toFloat()
        } else {
            paramsNormal?.weight = normalPercent.toFloat()
            paramsAbnormal?.weight = abnormalPercent.toFloat()
        }

        tvCollectorNormalProgress?.layoutParams = paramsNormal
        tvCollectorAbnormalProgress?.layoutParams = paramsAbnormal
    }

    /**
     * 输入框监听事件
     */
    val textWatch: TextWatcher = object : TextWatcher { //通过addTextChangedListener设置监听事件
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        // Every text change, including one made by setText, re-enables load-more and sends both a
        // count request and a first-page list request, so each keystroke causes two calls to the
        // view model.
        override fun afterTextChanged(editable: Editable) {
            srlInverter?.setEnableLoadMore(true);
            val sn: String? = if (TextUtils.isEmpty(etSearch?.text)) {
                null
            } else {
                etSearch?.getText().toString()
            }
            mCurrentVM.getCollectorOnlineCount(mContext, getLifecycleOwner(), sn, currentCollectorType, currentOnline, currentActive, currentStationId, currentCompanyId, currentSoftwareVersion)
            refreshData();
        }
    }

    /**
     * The watcher is removed before super.onDestroy so no reload is sent from a text change during
     * teardown.
     */
    override fun onDestroy() {
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

    /**
     * Nothing is loaded here; the first load starts from the autoRefresh call at the end of
     * initAction.
     */
    override fun initData() {
    }
}

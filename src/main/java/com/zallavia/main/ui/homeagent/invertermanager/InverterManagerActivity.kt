/*
 * Shows a searchable, filterable, paged list of inverter devices, with two summary bars above it:
 * online against offline and normal against abnormal. Six string fields hold the current filters.
 * The search box, the filter dialog, the launching intent and pull-to-refresh all write into them,
 * and each trigger then asks the view model for fresh counts, a fresh list or both. The observers
 * registered in initAction turn the view model's results into list updates, refresh-state changes
 * and bar weights. initAction ends by calling autoRefresh, so the first load goes out only after
 * every observer is in place.
 */
package com.zallavia.main.ui.homeagent.invertermanager

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_CPV
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_OTHER
import com.zallavia.main.ui.device.detail.DEVICE_TYPE_STORAGE
import com.zallavia.main.ui.device.detail.DeviceDetailActivity
import com.zallavia.main.ui.homeagent.invertermanager.adapter.InverterManagerAdapter
import com.zallavia.main.ui.homeagent.invertermanager.dialog.InverterManagerFilterDialog
import com.zallavia.main.ui.homeagent.main.bean.InverterInfo
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.homeagent.monitor.module.FocusOnVm
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 逆变器管理
 */
class InverterManagerActivity : AppVmActivity<FocusOnVm>() {

    /**
     * Each view is looked up on first access and is null if the layout lacks that id, so every use
     * goes through a safe call.
     */
    val srlInverter: SmartRefreshLayout? by lazy { findViewById(R.id.srlInverter) }

    val rvInverterList: RecyclerView? by lazy { findViewById(R.id.rvInverterList) }

    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }

    val etSearch: AppCompatEditText? by lazy { findViewById(R.id.etSearch) }
    val ivSearch: ImageView? by lazy { findViewById(R.id.ivSearch) }

    val tvInverterCount: TextView? by lazy { findViewById(R.id.tvInverterCount) }
    val tvInverterOnline: TextView? by lazy { findViewById(R.id.tvInverterOnline) }
    val tvInverterOffline: TextView? by lazy { findViewById(R.id.tvInverterOffline) }
    val tvInverterOnlineProgress: TextView? by lazy { findViewById(R.id.tvInverterOnlineProgress) }
    val tvInverterOfflineProgress: TextView? by lazy { findViewById(R.id.tvInverterOfflineProgress) }
    val tvInverterOnlineProgressDesc: TextView? by lazy { findViewById(R.id.tvInverterOnlineProgressDesc) }
    val tvInverterOfflineProgressDesc: TextView? by lazy { findViewById(R.id.tvInverterOfflineProgressDesc) }
    val tvInverterNormal: TextView? by lazy { findViewById(R.id.tvInverterNormal) }
    val tvInverterAbnormal: TextView? by lazy { findViewById(R.id.tvInverterAbnormal) }
    val tvInverterNormalProgress: TextView? by lazy { findViewById(R.id.tvInverterNormalProgress) }
    val tvInverterAbnormalProgress: TextView? by lazy { findViewById(R.id.tvInverterAbnormalProgress) }
    val tvInverterNormalProgressDesc: TextView? by lazy { findViewById(R.id.tvInverterNormalProgressDesc) }
    val tvInverterAbnormalProgressDesc: TextView? by lazy { findViewById(R.id.tvInverterAbnormalProgressDesc) }

    val inverterAdapter: InverterManagerAdapter by lazy { InverterManagerAdapter() }

    /**
     * These six fields are the one piece of shared filter state, passed in the same order to both
     * the count request and the list request. The serial comes from the search box; the others
     * come from the filter dialog or, for the collector, from the launching intent.
     */
    var currentDeviceSn = ""
    var currentDeviceTypeId = ""
    var currentStatueId = ""
    var currentStationId = ""
    var currentCompanyId = ""
    var currentCollectId = ""

    /**
     * Built in initView; initData and onRightClick both touch it, so they rely on initView having
     * run first.
     */
    lateinit var filterDialog: InverterManagerFilterDialog.Builder

    override fun getLayoutId(): Int {
        return R.layout.activity_inverter_manager
    }

    override fun initView() {

        // The editor action only hides the keyboard and consumes the event; the query itself is
        // already sent by textWatch on every edit.
        etSearch?.setOnEditorActionListener { v, actionId, event ->
            KeyboardUtils.hideSoftInput(mContext as? Activity)
            true
        }
        // The debounced search icon reloads only the list from the first page, not the summary
        // counts.
        ClickUtil.applySingleDebouncing(ivSearch) {
            KeyboardUtils.hideSoftInput(this)
            refreshData()
        }
        etSearch?.addTextChangedListener(textWatch)

        inverterAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = inverterAdapter.getItem(position)
            // The storage check runs first, so a type that passes both checks opens as storage;
            // any type failing both falls through to the CPV type.
            val deviceType = when {
                mCurrentVM.isStorageDevice(bean.deviceType) -> {
                    DEVICE_TYPE_STORAGE.toString()
                }
                mCurrentVM.isOtherDevice(bean.deviceType) -> {
                    DEVICE_TYPE_OTHER.toString()
                }
                else -> {
                    DEVICE_TYPE_CPV.toString()
                }
            }
            val intent = Intent(activity, DeviceDetailActivity::class.java)
            intent.putExtra("deviceId", bean.deviceId.toString())
            // A null stationId is sent as 0L; deviceId is sent as a string, while stationId goes
            // as a Long.
            intent.putExtra("stationId", bean.stationId?.toLong() ?: 0L)
            intent.putExtra("deviceType", deviceType)
            intent.putExtra("deviceName", bean.deviceTypeDesc)
            startActivity(intent)
        }
        rvInverterList?.adapter = inverterAdapter

        // Load-more is turned back on because an earlier empty page may have turned it off; a pull
        // reloads both the counts and page one of the list.
        srlInverter?.setOnRefreshListener {
            srlInverter?.setEnableLoadMore(true)
            mCurrentVM.getInverterStatus(
                mContext,
                getLifecycleOwner(),
                currentDeviceSn, currentDeviceTypeId, currentStatueId, currentStationId,currentCompanyId,currentCollectId
            )
            refreshData()
        }

        // Passing false asks the view model for the next page instead of restarting; the page
        // counter is kept in the view model.
        srlInverter?.setOnLoadMoreListener {
            refreshData(false)
        }

        // The dialog is 85 percent of the screen height, so a 2000 px screen gives a 1700 px
        // dialog.
        filterDialog =
            InverterManagerFilterDialog.Builder(getContext(), getLifecycleOwner()).setVm(mCurrentVM)
                .setHeight((ScreenUtils.getScreenHeight() * 0.85f).toInt())
                .setListener(object : InverterManagerFilterDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        sn: String,
                        companyId: String,
                        stationId: String,
                        collectorId: String,
                        deviceType: String,
                        deviceStatus: String
                    ) {
                        // The serial goes into the search box rather than straight into
                        // currentDeviceSn. setText fires textWatch synchronously, which copies the
                        // box text into currentDeviceSn, so the requests below already use the new
                        // serial.
                        currentDeviceTypeId = deviceType
                        currentStatueId = deviceStatus
                        currentStationId = stationId
                        currentCompanyId = companyId
                        currentCollectId = collectorId
                        etSearch?.setText(sn)
                        // Only when the box has focus and holds text is the cursor moved to the
                        // end of the new text.
                        if (etSearch?.isFocused == true && !TextUtils.isEmpty(etSearch?.text)) {
                            etSearch?.setSelection(etSearch!!.text!!.length)
                        }
                        srlInverter?.setEnableLoadMore(true)
                        mCurrentVM.getInverterStatus(
                            mContext,
                            getLifecycleOwner(),
                            currentDeviceSn, currentDeviceTypeId, currentStatueId, currentStationId,currentCompanyId,currentCollectId
                        )
                        refreshData()
                    }

                })
        initAction()
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // The dialog is given the current search text each time it opens.
        filterDialog.setCurrentInverterName((etSearch?.text ?: "").toString()).show()
    }

    /**
     * With isFresh true the list reloads from the first page; with false the next page is
     * appended.
     */
    private fun refreshData(isFresh:Boolean=true) {
        // the fourth parameter keeps its default value
        mCurrentVM.listDeviceForInverterManager(
            mContext,
            this,
            isFresh,
            deviceSnParam = currentDeviceSn,
            deviceTypeParam = currentDeviceTypeId,
            deviceStatusParam = currentStatueId,
            stationIdParam = currentStationId,
            companyIdParam = currentCompanyId,
            collectorIdParam = currentCollectId
        )
    }

    private fun initAction() {
        mCurrentVM.action.observe(this, DataObserver { data ->
            if (data == null) {
                return@DataObserver
            }
            // On this failure action both the refresh and the load-more indicators are stopped so
            // neither keeps spinning. The empty or error view is attached only if none is set yet.
            if (data.action == "ACTION_GET_LIST_STATION_FAIL") {
                srlInverter?.finishRefresh()
                srlInverter?.finishLoadMore()
                if (!inverterAdapter.hasEmptyView()) {
                    inverterAdapter.setEmptyView(R.layout.view_empty_or_error)
                }
            }
        })
        mCurrentVM.inverterInfos.observe(
            this,
            DataObserver
            { list ->
                if (llContent ?.visibility == View.GONE) {
                    YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                    llContent?.visibility = View.VISIBLE
                }
                srlInverter?.finishRefresh()
                srlInverter?.finishLoadMore()
                // Only an empty list, not a null one, turns load-more off as the end of the data.
                if (list != null && list.isEmpty()) {
                    srlInverter?.setEnableLoadMore(false)
                }

                // A result for page 1 replaces the adapter contents; any other page is appended.
                // The safe cast hands over null if the list is not a MutableList of DeviceInfo.
                if (mCurrentVM.page == 1) {
                    inverterAdapter.setNewInstance(list as? MutableList<DeviceInfo>)
                    if (!inverterAdapter.hasEmptyView()) {
                        inverterAdapter.setEmptyView(R.layout.view_empty_or_error)
                    }
                } else {
                    list?.let { inverterAdapter.addData(it) }
                }
            }
        )

        mCurrentVM.inverterCountInfos.observe(
            this,
            DataObserver
            { inverterInfo ->
                inverterInfo?.let {
                    refreshInverterInfo(inverterInfo)
                }
            }
        )
        // A zero delay fires the refresh listener at once, which sends the first count and list
        // requests.
        srlInverter?.autoRefresh(0)

    }

    override fun initData() {
        // A non-empty collector id from the intent presets the collector filter and is passed to
        // the dialog with the collector serial. A null or empty id leaves the filter unchanged.
        val collectId = intent.getStringExtra("collectorId")
        val collectSn = intent.getStringExtra("collectorSn")
        if (!TextUtils.isEmpty(collectId)) {
            currentCollectId = collectId!!
            filterDialog.setCollectId(currentCollectId, collectSn)
        }

    }

    /**
     * Each pair of counts goes through NumberUtil.getPercentValue, and each share is rounded to
     * one decimal by parseDoubleScale. The rounded value is both the percent label and the layout
     * weight of its bar, so the two bars split the row in proportion. For instance, if the shares
     * come back as 75 and 25, the weights are 75.0 and 25.0 and the online bar fills three
     * quarters. When both counts are zero, the weights are fixed at 50 each so the two bars share
     * the row evenly.
     */
    private fun refreshInverterInfo(inverterInfo: InverterInfo.StationStatus) {

        //逆变器数
        val total = inverterInfo.total ?: 0
        // A null total is shown as 0.
        tvInverterCount?.text = getString(R.string.电站详情_逆变器总数) + ":" +total
        //逆变器在线与离线
        tvInverterOnline?.text = "${inverterInfo.online}"
        tvInverterOffline?.text = "${inverterInfo.offline}"
        val onOffLineProgress =
            NumberUtil.getPercentValue(intArrayOf(
                inverterInfo.online ?: 0, inverterInfo.offline ?: 0
            ))
        val onlineNum =
            NumberUtil.parseDoubleScale(onOffLineProgress[0].toString(), 1, false)
        val onlineLp = tvInverterOnlineProgress?.layoutParams as? LinearLayout.LayoutParams
        tvInverterOnlineProgressDesc?.text = "${onlineNum}%"
        val offlineNum =
            NumberUtil.parseDoubleScale(onOffLineProgress[1].toString(), 1, false)
        val offlineLp = tvInverterOfflineProgress?.layoutParams as? LinearLayout.LayoutParams
        tvInverterOfflineProgressDesc?.text = "${offlineNum}%"
        if ((inverterInfo.online ?: 0) + (inverterInfo.offline ?: 0) == 0) {
            onlineLp?.weight = "50.0".toFloat()
            offlineLp?.weight = "50.0".toFloat()
        } else {
            onlineLp?.weight = onlineNum.toFloat()
            offlineLp?.weight = offlineNum.toFloat()
        }
        // The params are assigned back to the view because setting them asks for a new layout;
        // changing the weight alone would not redraw the bars.
        tvInverterOnlineProgress?.layoutParams = onlineLp
        tvInverterOfflineProgress?.layoutParams = offlineLp

        //逆变器正常与不正常
        tvInverterNormal?.text = "${inverterInfo.normal}"
        tvInverterAbnormal?.text = "${inverterInfo.abnormal}"
        val norAbnorProgress =
            NumberUtil.getPercentValue(intArrayOf(
                inverterInfo.normal ?: 0, inverterInfo.abnormal ?: 0
            ))
        val normalNum =
            NumberUtil.parseDoubleScale(norAbnorProgress[0].toString(), 1, false)
        val normalLp = tvInverterNormalProgress?.layoutParams as? LinearLayout.LayoutParams
        tvInverterNormalProgressDesc?.text = "${normalNum}%"
        val abnormalNum =
            NumberUtil.parseDoubleScale(norAbnorProgress[1].toString(), 1, false)
        val abnormalLp = tvInverterAbnormalProgress?.layoutParams as? LinearLayout.LayoutParams
        tvInverterAbnormalProgressDesc?.text = "${abnormalNum}%"
        if ((inverterInfo.normal ?: 0) + (inverterInfo.abnormal ?: 0) == 0) {
            normalLp?.weight = "50.0".toFloat()
            abnormalLp?.weight = "50.0".toFloat()
        } else {
            normalLp?.weight = normalNum.toFloat()
            abnormalLp?.weight = abnormalNum.toFloat()
        }
        tvInverterNormalProgress?.layoutParams = normalLp
        tvInverterAbnormalProgress?.layoutParams = abnormalLp
    }

    /**
     * Only afterTextChanged does work. Every edit, including one made through setText, turns
     * load-more back on, copies the box text into currentDeviceSn, and then sends both the count
     * request and a first-page list request.
     */
    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            srlInverter?.setEnableLoadMore(true)
            currentDeviceSn = if (TextUtils.isEmpty(etSearch?.text)) {
                ""
            } else {
                etSearch!!.text.toString()
            }
            mCurrentVM.getInverterStatus(
                mContext,
                getLifecycleOwner(),
                currentDeviceSn, currentDeviceTypeId, currentStatueId, currentStationId,currentCompanyId,currentCollectId
            )
            refreshData()
        }

    }


    override fun onDestroy() {
        // The watcher is removed before the activity is torn down, so no late text change can
        // start requests for a destroyed screen.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }
}

/*
 * Shows a searchable, filterable, paged list of stations and hands the tapped one back to the
 * caller as the "data" extra with RESULT_OK. Search text edits, pull-to-refresh and filter-dialog
 * selections all start a fresh query through refreshData. Load-more asks for the next page
 * instead. StationVm publishes each result on stationInfos, and its observer replaces or appends
 * adapter rows depending on the vm's page. The chosen filter IDs live in fields, so every later
 * query reuses them. initView must run before filterDialog is used, and initAction ends by
 * triggering the first load.
 */
package com.zallavia.main.ui.homeagent.stationmanager.selectstation

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.homeagent.monitor.module.StationVm
import com.zallavia.main.ui.homeagent.stationmanager.adapter.StationManagerAdapter
import com.zallavia.main.ui.homeagent.stationmanager.dialog.StationManagerFilterDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SelectStationActivity : AppVmActivity<StationVm>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_select_station
    }

    val srlStation: SmartRefreshLayout? by lazy { findViewById(R.id.srlStation) }
    val rvStationList: RecyclerView? by lazy { findViewById(R.id.rvStationList) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    val etSearch: AppCompatEditText? by lazy { findViewById(R.id.etSearch) }

    /**
     * Every edit re-enables load-more and fires a first-page query, so each keystroke sends a
     * request.
     */
    val textWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            srlStation?.setEnableLoadMore(true)
            refreshData()
        }

    }
    val stationAdapter: StationManagerAdapter by lazy { StationManagerAdapter() }

    /**
     * Assigned only in initView, so onRightClick before that would throw an uninitialized-property
     * exception.
     */
    lateinit var filterDialog: StationManagerFilterDialog.Builder

    /**
     * These start empty and are overwritten only by the filter dialog's onSelected; refreshData
     * passes them unchanged on every query.
     */
    var currentDeviceTypeId = ""
    var currentStatueId = ""
    var currentCompanyId = ""
    var currentCustomerId = ""

    override fun initView() {
        etSearch?.addTextChangedListener(textWatch)
        // Picking an item ends this screen immediately; the caller reads the station from the
        // "data" extra.
        stationAdapter.setOnItemClickListener { adapter, view, position ->
            val stationInfo = stationAdapter.getItem(position)
            val intent = Intent()
            intent.putExtra("data", stationInfo)
            this.setResult(Activity.RESULT_OK, intent)
            finish()
        }
        rvStationList?.adapter = stationAdapter

        // Re-enabling load-more undoes the disable applied when an earlier page came back empty.
        srlStation?.setOnRefreshListener {
            srlStation?.setEnableLoadMore(true)
            refreshData()
        }
        // Load-more passes isFresh = false, so the vm is asked for the following page rather than
        // a reset.
        srlStation?.setOnLoadMoreListener {
            refreshData(false)
        }
        filterDialog =
            StationManagerFilterDialog.Builder(this, lifecycleOwner)
                .setVm(mCurrentVM)
                .setListener(object : StationManagerFilterDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        stationName: String,
                        gridType: String,
                        deviceTypeId: String,
                        statueId: String,
                        companyId: String,
                        customerId: String
                    ) {
                        currentDeviceTypeId = deviceTypeId
                        currentStatueId = statueId
                        currentCompanyId = companyId
                        currentCustomerId = customerId
                        // New filters start from the first page, so paging must be allowed again.
                        srlStation?.setEnableLoadMore(true)
                        refreshData()
                    }


                })

        initAction()
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        filterDialog.show()
    }

    /**
     * A null or empty search box sends keyCord as null rather than an empty string.
     */
    private fun refreshData(isFresh: Boolean = true) {
        var stationName: String? = null
        if (!TextUtils.isEmpty(etSearch?.text)) {
            stationName = etSearch!!.text.toString()
        }
        mCurrentVM.listStationForOm(
            this@SelectStationActivity,
            mContext,
            isFresh,
            keyCord = stationName,
            stationTypeParam = currentDeviceTypeId,
            stationStatusParam = currentStatueId,
            companyIdParam = currentCompanyId,
            customerIdParam = currentCustomerId
        )
    }

    private fun initAction() {
        // The only effect on this screen is dismissing the loading dialog.
        mCurrentVM.areaCompanyInfo.observe(this,
            DataObserver {
                hideDialog()
            })

        mCurrentVM.stationInfos.observe(this, DataObserver {
            // Only the first result fades the content in over 500 ms; after that llContent is
            // visible and this is skipped.
            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            srlStation?.finishRefresh()
            srlStation?.finishLoadMore()
            // A non-null empty list marks the end of the data and disables load-more; a null list
            // leaves it enabled.
            if (it != null && it.isEmpty()) {
                srlStation?.setEnableLoadMore(false)
            }
            // On page 1 the rows are replaced, and the empty view is set only once. For example, a
            // page-2 result with 10 stations is appended after the existing rows.
            if (mCurrentVM.page == 1) {
                stationAdapter.setNewInstance(it as? MutableList<StationInfo>)
                if (!stationAdapter.hasEmptyView()) {
                    stationAdapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else if (it != null) {
                stationAdapter.addData(it)
            }
        })
        // Fires the refresh listener at once, which makes the initial first-page query.
        srlStation?.autoRefresh(0)
    }

    override fun onDestroy() {
        // Detached here so no query is triggered while the activity is torn down.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }

    override fun initData() {

    }
}

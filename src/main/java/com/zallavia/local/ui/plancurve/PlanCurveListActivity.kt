/*
 * Shows the plan-curve time ranges for one date type as a list with a chart of the ranges above
 * it, and lets the user add, edit and delete ranges through dialogs. initData asks the view model
 * for the list and subscribes to its action stream. Every result comes back as an action string
 * handled in initObserver, including the reload that follows a successful save or delete.
 * dealTimeFrame sorts and colours the ranges, then hands the same beans to the adapter and
 * converted copies to the chart. The add button is shown or hidden by comparing the list size with
 * the reported maximum.
 */
package com.zallavia.local.ui.plancurve

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.PlanCurveTimeDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import com.zallavia.local.ui.plancurve.PeakCutListBean.PeakCutBean
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.ui.home.priceconfig.view.ElectricOverView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PlanCurveListActivity : LocalVmActivity<PlanCurveVm>() {

    /**
     * Views are looked up lazily on first use, so they must not be touched before the layout from
     * getLayoutId is set.
     */
    val ovElect by lazy { findViewById<ElectricOverView>(R.id.ov_elec_step_config) }
    val cvPlanCurve by lazy { findViewById<CardView>(R.id.cv_plan_curve) }
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_plan_curve_list) }
    val srlRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.srl_refresh) }
    val ivAdd by lazy { findViewById<AppCompatTextView>(R.id.tv_add_plan_curve) }

    lateinit var mAdapter: PlanCurveListAdapter
    /**
     * The date type from the launching intent, defaulting to 0; every list load and save passes it
     * to the view model.
     */
    var mDateType : Int = 0
    /**
     * The maximum number of ranges reported with the last list result; 0 when the result gives
     * none.
     */
    var mMaxCount = 0

    override fun getLayoutId() = R.layout.activity_plan_curve_list

    override fun initView() {
        mDateType = intent.getIntExtra("dateType", 0)
        mAdapter =  PlanCurveListAdapter()
        rvList?.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        mAdapter.addChildClickViewIds(R.id.iv_plan_curve_delete)
        // Only pull-to-refresh is used; the whole list arrives in one response.
        srlRefresh?.setEnableLoadMore(false)
        initListener()
    }

    private fun initListener(){
        mAdapter.setOnItemChildClickListener{ _, view, position ->
            if(view.getId() == R.id.iv_plan_curve_delete){
                // Deletion goes through a confirmation dialog; the range's timeId is read from the
                // adapter at confirm time, using the position captured at click time, and falls
                // back to 0 when missing.
                MessageDialog.Builder(mContext)
                    .setTitle(getString(R.string.公共_温馨提示))
                    .setMessage(getString(R.string.设置_是否删除该时段))
                    .setListener(object : MessageDialog.OnListener {
                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                        }

                        override fun onConfirm(dialog: BaseDialog?) {
                            mCurrentVM?.deletePeakCut(lifecycleOwner,context,mAdapter.data[position].timeId?:0)
                        }
                    })
                    .show()
            }
        }
        mAdapter.setOnItemClickListener{ _, _, position ->
            // Other ranges as [start, end, timeId, timeName], excluding the one being edited
            val list = ArrayList<ArrayList<Any>>()
            mAdapter.data.forEachIndexed { index, item ->
                if (index != position){
                    list.add(arrayListOf(mCurrentVM.transTimeToInt(item.startTime?:"00:00"),mCurrentVM.transTimeToInt(item.endTime?:"00:00"),item.timeId ?: -1,item.timeName?:""))
                }
            }
            PlanCurveTimeDialog.Builder(mContext)
                .setTitle(getString(R.string.电价配置_编辑时段))
                .setData(mAdapter.data[position])
                .setCanceledOnTouchOutside(false)
                .setAutoDismiss(false)
                .setTimeGapList(list)
                .setListener(object :PlanCurveTimeDialog.OnListener{
                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        dialog?.dismiss()
                    }
                    override fun onConfirm(dialog: BaseDialog?, saveBean: PeakCutBean?) {
                        // The trailing false marks this save as an edit of an existing range. The
                        // add dialog passes true instead.
                        mCurrentVM.savePlanCurveTimeRange(lifecycleOwner,context,saveBean?: PeakCutBean(),mDateType,false)
                        dialog?.dismiss()
                    }

                })
                .show()
        }
        // Clears the chart before reloading, so stale ranges are not drawn while the request runs.
        srlRefresh?.setOnRefreshListener {
            ovElect?.clearUp()
            mCurrentVM?.getPeakCutList(lifecycleOwner,context,mDateType)
        }
        ivAdd.let {
            ClickUtils.applySingleDebouncing(ivAdd) {
                // Unlike the edit case, nothing is excluded here; every existing range goes to the
                // dialog.
                val list = ArrayList<ArrayList<Any>>()
                mAdapter.data.forEachIndexed { index, item ->
                    list.add(arrayListOf(mCurrentVM.transTimeToInt(item.startTime?:"00:00"),mCurrentVM.transTimeToInt(item.endTime?:"00:00"),item.timeId ?: -1,item.timeName?:""))
                }
                PlanCurveTimeDialog.Builder(mContext)
                    .setTitle(getString(R.string.电价配置_新增时段))
                    .setCanceledOnTouchOutside(false)
                    .setAutoDismiss(false)
                    .setTimeGapList(list)
                    .setListener(object :PlanCurveTimeDialog.OnListener{
                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                            dialog?.dismiss()
                        }
                        override fun onConfirm(dialog: BaseDialog?, saveBean: PeakCutBean?) {
                            mCurrentVM.savePlanCurveTimeRange(lifecycleOwner,context,saveBean?: PeakCutBean(),mDateType,true)
                            dialog?.dismiss()
                        }

                    })
                    .show()

            }
        }

    }
    override fun initData() {
        // The load is started before the observer is attached. Results still reach it only if the
        // action stream keeps or replays its latest value.
        mCurrentVM?.getPeakCutList(lifecycleOwner,context,mDateType)
        initObserver()
    }

    private fun initObserver(){
        mCurrentVM.action.observe(lifecycleOwner, DataObserver { data ->
            when (data.action) {
                "showToast" -> {
                    ToastUtils.showShort(data.msg as? String)
                }
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                    // Waiting ends the pull-to-refresh animation as well as the progress dialog,
                    // so a refresh never stays spinning after a request.
                    srlRefresh?.finishRefresh()
                }
                "get_peak_cut_list" -> {
                    val result = (data.msg as? PeakCutListBean)
                    ovElect?.clearUp()
                    // An empty or missing list hides the chart and makes the card transparent;
                    // otherwise the card turns white behind the visible chart.
                    if (result?.list.isNullOrEmpty()) {
                        ovElect?.visibility = View.GONE
                        cvPlanCurve?.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.transparent
                            )
                        )
                    } else {
                        ovElect?.visibility = View.VISIBLE
                        cvPlanCurve?.setBackgroundColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.white
                            )
                        )
                    }
                    result?.let {
                        dealTimeFrame(result)
                        mMaxCount = it.max ?: 0
                        // For example, with max 4 and 4 ranges, the add button hides, while with 3
                        // ranges it shows. When the list is empty, the size check is repeated
                        // against max alone: max 0 hides the button, and any other max shows it.
                        if (it.list.size >= mMaxCount) {
                            ivAdd?.visibility = View.GONE
                        }else{
                            ivAdd?.visibility = View.VISIBLE
                        }
                        if (it.list.size == 0){
                            if (mMaxCount == 0){
                                ivAdd?.visibility = View.GONE
                            }else{
                                ivAdd?.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                "save_peak_cut_time_range" -> {
                    val result = (data.msg as? DeviceResponseBean)
                    // Code 0 means success and triggers a full reload, which comes back as
                    // "get_peak_cut_list". A non-null result with another code shows a failure
                    // toast. A null or non-matching payload shows nothing.
                    if (result?.code == 0) {
                        ToastUtils.showShort(getString(R.string.公共_保存成功))
                        mCurrentVM?.getPeakCutList(lifecycleOwner,context,mDateType)
                    }else if (result != null) {
                        ToastUtils.showShort(getString(R.string.保存失败))
                    }
                }
                "delete_peak_cut" -> {
                    val result = (data.msg as? DeviceResponseBean)
                    // Same handling as a save: success reloads the list, and any other non-null
                    // result shows a failure toast.
                    if (result?.code == 0) {
                        ToastUtils.showShort(getString(R.string.创建电站_删除成功))
                        mCurrentVM?.getPeakCutList(lifecycleOwner,context,mDateType)
                    }else if (result != null) {
                        ToastUtils.showShort(getString(R.string.删除失败))
                    }
                }
            }
        })
    }

    private fun dealTimeFrame(result: PeakCutListBean) {
        val list = arrayListOf<PriceSettingSetConfigBean.PriceSettingData>()
        result.list.let {
            // Sorting compares the startTime strings as text, and a null startTime sorts first.
            // The list is sorted in place, so the adapter receives the same order.
            if (it.size > 1){
                it.sortBy { it.startTime }
            }
            result.list.forEachIndexed { index, bean ->
                val color = ElectricOverView.ElectricOverView_colorList[index % ElectricOverView.ElectricOverView_colorList.size]
                bean.color = color
                PriceSettingSetConfigBean.PriceSettingData().apply {
                    // "08:30" becomes "0830" for the chart. A missing time becomes "", and price
                    // is fixed at "0" because the top price labels are hidden.
                    this.innerStart = bean.startTime?.replace(":", "") ?: ""
                    this.innerEnd = bean.endTime?.replace(":", "") ?: ""
                    this.color = color
                    price= "0"
                    list.add(this)
                }
            }
        }
        if (list.isNotEmpty()) {
            // Drawing is posted to the view's message queue so it runs after the visibility change
            // above has been handled.
            ovElect?.post {
                ovElect?.hideTopPrice()
                ovElect?.setRangeData(list)
            }
        }
        // Replaces the adapter's data with the sorted, coloured list even when it is empty, which
        // shows the empty view.
        mAdapter.setNewInstance(result.list)
    }


}

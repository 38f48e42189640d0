/*
 * Shows one device's dispersion-rate analysis for a date. It reads the device id, date and config
 * sign from the launching intent and asks the view model for the result. It then draws the
 * discrete rate of each time entry as a line chart and lists the selected entry's inner details.
 * The success action fills mDeviceData and mTimeList, which the debounced time selector later
 * reads to switch entries. selectTimePosition is shared between that selector and the observer, so
 * a reload keeps showing the entry picked last.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.DispersionRateAnalysisBlockSettingActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.adapter.PvDetailAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.bean.DispersionAnalysisResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.model.DispersionRateAnalysisResultVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.widget.ChartMarkerWithXYDataView
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.ClickUtil

/**
 *
 *离散率分析设备详情
 */
class DispersionRateAnalysisDeviceDetailActivity : AppVmActivity<DispersionRateAnalysisResultVm>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_dispersionrate_analysis_device_detail
    }


    val vEmpty by lazy { findViewById<View>(R.id.vEmpty) }
    val chart by lazy { findViewById<LineChart>(R.id.chart) }
    val tvUnit by lazy { findViewById<TextView>(R.id.tvUnit) }
    val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }
    val llTime by lazy { findViewById<LinearLayout>(R.id.llTime) }
    val ivTime by lazy { findViewById<ImageView>(R.id.ivTime) }
    val tvCurrent by lazy { findViewById<TextView>(R.id.tvCurrent) }
    val tvAvgCurrentTitle by lazy { findViewById<TextView>(R.id.tvAvgCurrentTitle) }
    val tvAvgCurrent by lazy { findViewById<TextView>(R.id.tvAvgCurrent) }
    val tvCurrentTitle by lazy { findViewById<TextView>(R.id.tvCurrentTitle) }
    val tvDeviationTitle by lazy { findViewById<TextView>(R.id.tvDeviationTitle) }

    val rvPvData by lazy { findViewById<RecyclerView>(R.id.rvPvData) }
    val adapter: PvDetailAdapter by lazy { PvDetailAdapter() }
    /**
     * Each extra is read from the launching intent on first access and is null when absent;
     * initData closes the screen only when deviceId or date is empty.
     */
    val deviceId by lazy { intent.getStringExtra("deviceId") }
    val deviceSn by lazy { intent.getStringExtra("deviceSn") }
    val date by lazy { intent.getStringExtra("date") }
    val taskItem by lazy { intent.getStringExtra("taskItem") }
    val stationInfo by lazy {
        intent.getSerializableExtra("station") as? StationInfo
    }

    val pvConfigSign by lazy {
        intent.getStringExtra("pvConfigSign")
    }
    /**
     * Holds the time labels of the loaded entries in the same order, so a dialog position indexes
     * the same entry in mDeviceData.detail. It is null until a load succeeds with a detail list.
     */
    var mTimeList: ArrayList<String>? = null
    var mDeviceData: DispersionAnalysisResult.DeviceAnalysisSituation? = null
    var timeLocal = "00:00"
    /**
     * Starts at 0, so the first load shows the first entry until the user picks another time.
     */
    var selectTimePosition: Int = 0

    /**
     * Only deviceId, date, deviceSn and taskItem are passed on to the block setting screen;
     * stationInfo and pvConfigSign are not.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val intent =
            Intent(mContext, DispersionRateAnalysisBlockSettingActivity::class.java)
        intent.putExtra("deviceId", deviceId)
        intent.putExtra("date", date)
        intent.putExtra("deviceSn", deviceSn)
        intent.putExtra("taskItem", taskItem)
        startActivity(intent)
    }
    override fun initView() {
        tvAvgCurrentTitle?.text = getString(R.string.健康诊断_平均电流) + "(A)"
        tvCurrentTitle?.text = getString(R.string.健康诊断_电流) + "(A)"
        tvDeviationTitle?.text = getString(R.string.健康诊断_偏差) + "(A)"
        // The unit is percent because every discrete rate is multiplied by 100 before it is shown.
        tvUnit?.text = "${getString(R.string.图表_单位)}：%"
        rvPvData?.adapter = adapter
        // The empty view stays hidden until a successful load reports no detail list.
        vEmpty?.visibility = View.GONE
        initListener()
        initLineChart()
    }

    private fun initListener() {
        // Debounced so quick repeat taps don't stack dialogs. The menu opens only after a load has
        // produced both a time list and device data.
        ClickUtil.applySingleDebouncing(llTime) {
            if (!mTimeList.isNullOrEmpty() && mDeviceData != null) {
                showTimeDialog(mTimeList!!)
            }
        }
    }


    /**
     * Picking a time updates the label, the shared index, the current and rate fields, and the
     * inner list, all from the entry at the same position.
     */
    private fun showTimeDialog(times: List<String>) {
        MenuDialog.Builder(this).setList(times.toMutableList())
            .setListener(object :
                MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    timeLocal = data
                    tvTime?.text = timeLocal
                    selectTimePosition = position
                    mDeviceData?.detail?.let { item ->
                        if (position < item.size) {
                            tvCurrent?.text = "${item[position].averageCurrent}"
                            tvAvgCurrent?.text = "${
                                NumberUtil.parseDoubleScale(
                                    ((item[position].discreteRate ?: 0.0)*100).toString(), 2
                                )
                            }%"
                        } else {
                            tvCurrent?.text = ""
                            tvAvgCurrent?.text = ""
                        }
                        mDeviceData?.detail?.get(position)?.detail?.let {
                            adapter.setNewInstance(it as ArrayList<DispersionAnalysisResult.DeviceAnalysisSituation.InnerDetail>)
                        } ?: {
                            adapter.setNewInstance(arrayListOf())
                        }.invoke()
                    }

                }

                override fun onCancel(dialog: BaseDialog?) {}
            })
            .show()
    }


    /**
     * ChartHelper configures the chart with the dispersion-rate label. The marker shown on a
     * selected point is built from the chart's own context and given the chart it belongs to.
     */
    private fun initLineChart() {
        chart?.let {
            ChartHelper.loadLineChartDispersion(
                mContext, it,
                getString(R.string.健康诊断_离散率)
            )

            //选中数据点时显示的标记
            val mv = ChartMarkerWithXYDataView(
                it.context,
                it.context.resources.getString(
                    R.string.电站_发电功率
                ),
                R.drawable.circle_gradient_green
            )
            mv.chartView = chart
            it.marker = mv
        }
    }

    override fun initData() {
        // Without a date or device id no request can be made, so the screen closes before any
        // observer is registered.
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        // The null checks above make the fallbacks for deviceId and date unused; a missing
        // pvConfigSign is sent as an empty string.
        mCurrentVM.getDeviceAnalysisResult(context, lifecycleOwner, deviceId ?: "", date ?: "",pvConfigSign?:"")
        initObserver()

    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> {
            when (it.action) {
                "ACTION_GET_DEVICE_ANALYSIS_SUCCESS" -> {
                    val detailData = it.msg as? DispersionAnalysisResult.DeviceAnalysisSituation
                    mDeviceData = detailData
                    // The first entry's time seeds the selector label, falling back to "00:00"
                    // for a null or empty list or a null time.
                    timeLocal = detailData?.detail?.firstOrNull()?.time ?: "00:00"
                    tvTime?.text = timeLocal

                    // A null list or an index beyond the list's end clears both fields. In that
                    // case the adapter keeps its previous rows.
                    detailData?.detail?.takeIf { selectTimePosition < it.size }?.let { devices ->
                        tvCurrent?.text = "${devices[selectTimePosition].averageCurrent}"
                        tvAvgCurrent?.text = "${NumberUtil.parseDoubleScale(((devices[selectTimePosition].discreteRate ?: 0.0)*100).toString(), 2)}%"
                        devices[selectTimePosition].detail?.let { pvList ->
                            adapter.setNewInstance(pvList as ArrayList<DispersionAnalysisResult.DeviceAnalysisSituation.InnerDetail>)
                        } ?: {
                            adapter.setNewInstance(arrayListOf())
                        }()
                    } ?: {
                        tvCurrent?.text = ""
                        tvAvgCurrent?.text = ""
                    }()

                    // A null detail list shows the empty state; the time labels become the
                    // chart's x values and the dialog's choices.
                    mTimeList = detailData?.detail?.map {
                        it.time
                    }?.toMutableList() as? ArrayList<String>
                    // mTimeList is null only when the result or its detail list is null. An empty
                    // list still reaches the chart and just plots no points.
                    if (mTimeList == null) {
                        vEmpty?.visibility = View.VISIBLE
                        return@DataObserver
                    }


                    // Builds one two-decimal percentage string per entry, parallel to mTimeList,
                    // so the chart's x labels and y values line up index by index.
                    var content= detailData?.detail?.map {
                        NumberUtil.parseDoubleScale(((it.discreteRate?:0.0)*100).toString(),2)
                    }?.let {
                        ArrayList(it)
                    }

                    mCurrentVM.setLineData(
                        mContext,
                        chart!!,
                        mTimeList!!, content as ArrayList<String?>,
                        getString(R.string.健康诊断_离散率) + ":",
                        true,
                        false
                    )
                    // Hidden again so a later successful load undoes an earlier empty state.
                    vEmpty?.visibility = View.GONE
                }
                "showToast" -> {
                    // msg must be a String here, or the cast throws.
                    toast(it.msg as String)
                }
                "stopWaiting" -> {
                    // Both waiting actions are posted with the same 100 ms delay, so they run in
                    // the order they arrived.
                    postDelayed({ hideDialog() }, 100)
                }
                "startWaiting" -> {
                    val loadingMessage = it.msg as? String
                    postDelayed({
                        // The isShowDialog check stops a second start from opening a duplicate
                        // loading dialog.
                        if (!isShowDialog) {
                            showDialog(loadingMessage)
                        }
                    }, 100)
                }

            }
        })
    }

}

/*
 * Shows the fault list and a line chart for one PV branch, identified by the "pvId" intent extra.
 * initView attaches the adapter, labels the axes, sets up the chart and registers the view-model
 * observers. initData either closes the screen or asks the view model to load the branch. The
 * observers then turn action events into dialogs or toasts, and each branchDeviceBean into list
 * rows and chart lines. Tapping the suggestions text in a row opens another screen with that row's
 * advice.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.YoYo
import com.github.mikephil.charting.charts.LineChart
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.adapter.IVDiagnosisBranchDetailAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.model.IVDiagnosisBranchDetailVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchhandlingsuggestions.IVDiagnosisBranchHandlingSuggestionsActivity
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.chart.ChartHelper

@Suppress("SameParameterValue", "LogConditional")
class IVDiagnosisBranchDetailActivity : AppVmActivity<IVDiagnosisBranchDetailVm>() {
    /**
     * Views are found lazily and are nullable, so a missing id makes the ?. calls below skip that
     * view instead of failing.
     */
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    val rvStationList: RecyclerView? by lazy { findViewById(R.id.rvStationList) }
    val chart: LineChart? by lazy { findViewById(R.id.chart) }
    val tvElectric: TextView? by lazy { findViewById(R.id.tvElectric) }
    val tvPower: TextView? by lazy { findViewById(R.id.tvPower) }
    val tvVoltage: TextView? by lazy { findViewById(R.id.tvVoltage) }
    val adapter by lazy {
        //故障列表，点击处理建议时打开建议详情
        IVDiagnosisBranchDetailAdapter().apply {
            addChildClickViewIds(R.id.tvHandlingSuggestions)
            setOnItemChildClickListener { _, _, position ->
                getItem(position).let {
                    // TextUtils.isEmpty is true for null as well as "", so a row without advice
                    // ignores the tap.
                    if (!TextUtils.isEmpty(it.advice)) {
                        Intent(mContext, IVDiagnosisBranchHandlingSuggestionsActivity::class.java).let { intent ->
                            intent.putExtra("data", it.advice)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }
    /**
     * Read lazily from the launching intent; it is null when the extra was not supplied.
     */
    val pvId: String? by lazy { intent.getStringExtra("pvId") }

    override fun getLayoutId(): Int = R.layout.activity_iv_diagnosis_branch_detail

    override fun initView() {
        rvStationList?.adapter = adapter
        // Each label is the localized name followed by its unit, e.g. the current label plus
        // "(A)".
        tvElectric?.text = "${getString(R.string.健康诊断_电流)}(A)"
        tvPower?.text = "${getString(R.string.健康诊断_功率)}(W)"
        tvVoltage?.text = "${getString(R.string.健康诊断_电压)}(V)"
        initLineChart()
        initAction()
    }

    private fun initLineChart() {
        // The chart is configured once here, before any observed bean passes data to setLineData
        // for the same chart.
        chart?.let {
            ChartHelper.loadLineChartTwoY(mContext,
                it, getString(R.string.电站_发电功率))
        }
    }

    private fun initAction() {
        // Unknown action strings fall through the when and do nothing; msg is cast with as?, so a
        // non-String message arrives as null.
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> { data ->
            when (data.action) {
                "startWaiting" -> showDialog(data.msg as? String)
                "stopWaiting" -> hideDialog()
                "showToast" -> toast(data.msg as? String)
            }
        })
        mCurrentVM.branchDeviceBean.observe(this, DataObserver {
            // A null bean is ignored, leaving whatever the screen already shows.
            it ?: return@DataObserver
            // The fade-in runs only while the content is still GONE, so only the first loaded bean
            // animates and later ones just replace the data.
            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            // A null fault list is passed on as null rather than as an empty list.
            adapter.setNewInstance(it.fault?.toMutableList())
            // Without lines the chart keeps its previous data.
            it.lines?.let { data ->
                ChartHelper.setLineData(mContext, chart!!, data, "${getString(R.string.健康诊断_电压)}:", true)
            }
        })
    }

    override fun initData() {
        // A missing or empty id closes the screen without starting a load.
        if (TextUtils.isEmpty(pvId)) {
            finish()
        } else {
            mCurrentVM.getPvInfo(this, mContext, pvId)
        }
    }

}

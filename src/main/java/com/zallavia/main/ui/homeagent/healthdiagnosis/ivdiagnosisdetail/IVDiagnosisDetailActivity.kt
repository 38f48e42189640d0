/*
 * Shows one diagnosis task, identified by the "taskId" intent extra, as two summary texts, a
 * branch list and a pie chart. initData closes the screen when the id is null or empty; otherwise
 * it asks the view model to load the task. Results come back through three observed LiveData
 * streams. "action" drives toasts and the waiting dialog, "taskBean" fills the texts and list, and
 * "pieChartDatas" reveals the content and draws or clears the chart. The observers are registered
 * in initView, so they must be in place before the view model publishes.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.YoYo
import com.github.mikephil.charting.charts.PieChart
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.IVDiagnosisBranchDetailActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.adapter.IVDiagnosisDetailAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.model.IVDiagnosisDetailVm
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.chart.ChartHelper

class IVDiagnosisDetailActivity :AppVmActivity<IVDiagnosisDetailVm>(){
    val llContent : LinearLayout ?by lazy { findViewById(R.id.llContent) }
    val rvStationList by lazy {
        findViewById<RecyclerView>(R.id.rvStationList)
    }
    val piechartStation by lazy {
        findViewById<PieChart>(R.id.piechartStation)
    }
    val tvFailure by lazy { findViewById<TextView>(R.id.tvFailure) }
    val tvNormal by lazy { findViewById<TextView>(R.id.tvNormal) }
    val adapter  by lazy { IVDiagnosisDetailAdapter().apply {
        setOnItemClickListener { adapter, view, position ->
            val item =
                adapter.getItem(position) as Branche
            // The literal is compared first, so a null diagnosticResult is simply skipped instead
            // of throwing. Rows with any other result ignore the click.
            if ("5"==item.diagnosticResult || "6"==item.diagnosticResult) {
                val intent = Intent(mContext, IVDiagnosisBranchDetailActivity::class.java)
                intent.putExtra("pvId",item.pvId)
                startActivity(intent)
            }
        }
    } }
    /**
     * Stays null when the extra is missing; initData treats that the same as an empty id.
     */
    private val taskId  by lazy { intent.getStringExtra("taskId")}

    override fun getLayoutId(): Int {
        return R.layout.activity_iv_diagnosis_detail
    }

    override fun initView() {
        ChartHelper.setPieChart(mContext, piechartStation)
        rvStationList?.adapter = adapter
        initAction()
    }
    private fun initAction() {
        // Action names other than the three handled here fall through the when and do nothing.
        mCurrentVM.action.observe(this, DataObserver { action: HomeAgentAction ->
            when (action.action) {
                "showToast" -> {
                    toast(action.msg as? String)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "startWaiting" -> {
                    showDialog(action.msg as? String)
                }
            }
        })

        mCurrentVM.taskBean.observe(this,DataObserver{
            it?.let {
                // A null count becomes an empty string, so stale text from an earlier task is
                // cleared.
                tvFailure?.text = if(it.abnormal ==null) "" else it.abnormal
                tvNormal?.text = if(it.normal ==null) "" else it.normal
                // The branch list is copied into a mutable list; a null list is passed through as
                // null.
                adapter.setNewInstance(it.branches?.toMutableList())
            }
        })


        mCurrentVM.pieChartDatas.observe(this,DataObserver{
            if (llContent != null) {
                // The fade runs only while the container is still GONE. After the first reveal,
                // later chart updates just redraw without replaying the animation.
                if (llContent!!.visibility  == View.GONE){
                    //执行刷新动画
                    YoYo.with(AlphaAnimator())
                        .duration(500)
                        .playOn(llContent)

                    llContent!!.visibility = View.VISIBLE
                }
            }


            if (it!= null){
                mCurrentVM.setPieChart(
                    mContext,
                    piechartStation,
                    it,
                    false,
                    object : AlarmVm.OnPieSelectListener {
                        override fun onPieSelect(level: String?) {
                        }

                        override fun onPieSelectNoSelect() {
                        }
                    })
            }else{
                // A null payload clears an already drawn chart; clearing is skipped when the chart
                // has no data.
                if (piechartStation!=null&&!piechartStation.isEmpty){
                    piechartStation.clearValues()
                }
            }
        })
    }

    override fun initData() {
        if (TextUtils.isEmpty(taskId)){
            finish()
        }else{
            // The activity is passed along with the context, presumably as the lifecycle owner for
            // the request.
            mCurrentVM.getIvScanTaskInfo(this,mContext,taskId)

        }

    }
}

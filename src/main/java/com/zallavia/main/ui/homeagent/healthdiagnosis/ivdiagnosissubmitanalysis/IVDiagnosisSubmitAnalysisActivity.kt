/*
 * Shows a confirmation screen once diagnosis data has been submitted. The complete button hands
 * RESULT_OK back to the launching screen and closes this one, while the view model's action stream
 * is observed but no action leads to any work.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosissubmitanalysis

import android.app.Activity
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.ordermanager.module.OrderManagerVm
import com.zallavia.main.util.ClickUtil

/**
 * 描述: IV 诊断数据提交后提示页
 */
class IVDiagnosisSubmitAnalysisActivity : AppVmActivity<OrderManagerVm>() {

    /**
     * Resolved on first access, which happens in initListener when the click handler is attached.
     */
    val tvComplete by lazy {
        findViewById<TextView>(R.id.tvComplete)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_iv_diagnosis_submit_analysis
    }

    override fun initView() {
        initAction()
        initListener()
    }

    override fun initData() {}

    private fun initAction() {
        mCurrentVM.mAction.observe(this, DataObserver<HomeAgentAction> { action ->
            when (action.action) {
                else -> {}
            }
        })
    }

    private fun initListener() {
        // Debouncing keeps quick repeated taps from running setResult and finish more than once.
        ClickUtil.applySingleDebouncing(tvComplete) {
            // The result is set before finish so that the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}

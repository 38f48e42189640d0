/*
 * Shows three diagnosis entries and hides each one the user lacks the matching privilege for. Taps
 * on the inefficiency and dispersion entries only ask their view models for the current analysis
 * state. The answers come back as named actions on each view model's action stream, observed here,
 * and each answer opens the result screen, opens the start screen, or shows a failure dialog with
 * a retry. initObserver reads mDispersionVm, which is set in initView, so if initData ran first
 * the dispersion observer would be silently skipped by the safe call.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.DispersionRateAnalysisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.DispersionRateAnalysisResultActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.model.DispersionRateAnalysisResultVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.InefficiencyAnalysisDetailListActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model.InefficiencyAnalysisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.IVDiagnosisActivity
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.PrivilegeType
import com.zallavia.main.util.PrivilegeUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 健康诊断页面
 */
class HealthDiagnosisActivity : AppVmActivity<InefficiencyAnalysisVm>() {
    /**
     * Second view model next to mCurrentVM; it stays null until initView assigns it, and every use
     * goes through a safe call.
     */
    var mDispersionVm: DispersionRateAnalysisResultVm? = null
    /**
     * Lazy nullable lookups, so a layout without the id yields null and the later safe calls and
     * click bindings have no view to act on.
     */
    val clInefficiencyAnalysis by lazy { findViewById<ConstraintLayout?>(R.id.clInefficiencyAnalysis) }
    val clDispersionAnalysis by lazy { findViewById<ConstraintLayout?>(R.id.clDispersionAnalysis) }
    val clIVIntelligentDiagnosis by lazy { findViewById<ConstraintLayout?>(R.id.clIVIntelligentDiagnosis) }

    /**
     * Question icons that open explanation dialogs rather than navigating anywhere.
     */
    val ivInefficiencyAnalysisQuest by lazy { findViewById<AppCompatImageView?>(R.id.ivInefficiencyAnalysisQuestion) }
    val ivDispersionAnalysisQuest by lazy { findViewById<AppCompatImageView?>(R.id.ivDispersionAnalysisQuestion) }
    val ivIVIntelligentDiagnosisQuest by lazy { findViewById<AppCompatImageView?>(R.id.ivIVIntelligentDiagnosisQuestion) }
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_health_diagnosis
    }

    override fun initView() {
        // Obtained through the base-class helper, so both view models are tied to this activity.
        mDispersionVm = getVM(DispersionRateAnalysisResultVm::class.java)

        initAction()

        initListener()
    }

    private fun initAction() {
        // Handles only the waiting and toast actions from the main view model and ignores every
        // other name; the `as? String` cast passes null to the toast when msg is not a string.
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> { action ->
            when (action.action) {
                "stopWaiting" -> hideDialog()
                "startWaiting" -> showDialog()
                "showToast" -> ToastUtils.showShort(action.msg as? String)
            }
        })
    }

    /**
     * 初始化事件
     */
    private fun initListener() {
        // 效率分析布局点击
        ClickUtil.applySingleDebouncing(clInefficiencyAnalysis) {
            // Returns nothing usable here; the outcome arrives later as an action handled in
            // initObserver.
            mCurrentVM?.getAnalysis(context, lifecycleOwner)
        }
        // 离散率分析布局点击
        ClickUtil.applySingleDebouncing(clDispersionAnalysis) {
            // As above, the dispersion outcome is delivered through mDispersionVm's action stream.
            mDispersionVm?.getAnalysisResult(context, lifecycleOwner)
        }
        // IV智能诊断
        ClickUtil.applySingleDebouncing(clIVIntelligentDiagnosis) {
            // The IV entry needs no state query, so it navigates straight away.
            startActivity(IVDiagnosisActivity::class.java)
        }

        // 效率分析名词解释
        ClickUtil.applySingleDebouncing(ivInefficiencyAnalysisQuest) {
            val message = getString(R.string.发电量偏差分析_名词解释)
            // The listener only dismisses, so the dialog is purely informational.
            AppDialog.showNoticeDialog(context, message, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }
        // 离散率分析名词解释
        ClickUtil.applySingleDebouncing(ivDispersionAnalysisQuest) {
            val message = getString(R.string.组串输入离散率分析_名词解释)
            AppDialog.showNoticeDialog(context, message, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }
        // IV智能诊断名词解释
        ClickUtil.applySingleDebouncing(ivIVIntelligentDiagnosisQuest) {
            val message = getString(R.string.IV智能诊断_名词解释)
            AppDialog.showNoticeDialog(context, message, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * Each entry is checked on its own, so any combination can be hidden; a GONE entry cannot be
     * tapped, which also gates its click handler.
     */
    override fun initData() {
        //启动效率分析权限
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.deviceIA)) {
            clInefficiencyAnalysis?.visibility = View.GONE
        }
        //启动离散率分析权限
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.stringIA)) {
            clDispersionAnalysis?.visibility = View.GONE
        }
        //IV智能诊断权限
        if (!PrivilegeUtil.hasPriviege(PrivilegeType.ivIA)) {
            clIVIntelligentDiagnosis?.visibility = View.GONE
        }
        // Observers are registered only after the visibility checks, and they rely on
        // mDispersionVm already being set.
        initObserver()
    }

    /**
     * 接受数据
     */
    private fun initObserver() {
        // 组串输入离散率分析
        mDispersionVm?.action?.observe(this, DataObserver<HomeAgentAction> { action ->
            when (action.action) {
                "ACTION_GET_ANALYSIS_SUCCESS", "ACTION_GET_ANALYSIS_ING" -> {
                    // A finished analysis and one still running both open the result screen. Only
                    // ACTION_GET_ANALYSIS_OTHER sends the user to the start screen.
                    startActivity(Intent(this@HealthDiagnosisActivity, DispersionRateAnalysisResultActivity::class.java))
                }
                "ACTION_GET_ANALYSIS_OTHER" -> {
                    // 启动组串输入离散率分析
                    startActivity(DispersionRateAnalysisActivity::class.java)
                }
                "ACTION_GET_ANALYSIS_FAIL" -> {
                    val msg = action.msg as? String
                    // On failure the view model's message is shown, and confirming restarts from
                    // the dispersion input screen.
                    MessageDialog.Builder(this)
                        .setTitle(getString(R.string.公共_温馨提示))
                        .setMessage(msg)
                        .setCancel(null)
                        .setConfirm(getString(R.string.设备自检_重新生成))
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                // 重新生成
                                // 跳转到设备组串输入界面
                                startActivity(DispersionRateAnalysisActivity::class.java)
                            }

                        }).show()
                }
                "showToast" -> ToastUtils.showShort(action.msg as? String)
                "startWaiting" -> showDialog()
                "stopWaiting" -> {
                    // The loading dialog is hidden at once. Three seconds later the activity's
                    // dialog field is dismissed by a coroutine in lifecycleScope, which is
                    // cancelled if the activity is destroyed first.
                    hideDialog()
                    lifecycleScope.launch {
                        delay(3000)
                        dialog?.dismiss()
                    }
                }
                else -> {}
            }
        })
        // 阵列效率分析
        mCurrentVM?.action?.observe(this, DataObserver<HomeAgentAction> { action ->
            when (action.action) {
                "ACTION_GET_ANALYSIS_SUCCESS", "ACTION_GET_ANALYSIS_ING" -> {
                    // Mirrors the dispersion flow: an existing or running inefficiency analysis
                    // opens its detail list.
                    startActivity(Intent(this@HealthDiagnosisActivity, InefficiencyAnalysisDetailListActivity::class.java))
                }
                "ACTION_GET_ANALYSIS_OTHER" -> {
                    // 启动阵列效率分析
                    startActivity(InefficiencyAnalysisActivity::class.java)
                }
                "ACTION_GET_ANALYSIS_FAIL" -> {
                    val msg = action.msg as? String
                    MessageDialog.Builder(this)
                        .setTitle(getString(R.string.公共_温馨提示))
                        .setMessage(msg)
                        .setCancel(null)
                        .setConfirm(getString(R.string.重新分析))
                        .setListener(object : MessageDialog.OnListener {
                            // The retry opens the analysis start screen instead of re-running the
                            // query.
                            override fun onConfirm(dialog: BaseDialog?) {
                                // 重新分析
                                // 启动阵列效率分析
                                startActivity(InefficiencyAnalysisActivity::class.java)
                            }

                        }).show()
                }
                "showToast" -> ToastUtils.showShort(action.msg as? String)
                "startWaiting" -> showDialog()
                "stopWaiting" -> {
                    // Same hide-then-delayed-dismiss sequence as the dispersion observer. This
                    // `when` has no else branch, so unknown action names fall through without
                    // effect.
                    hideDialog()
                    lifecycleScope.launch {
                        delay(3000)
                        dialog?.dismiss()
                    }
                }
            }
        })
    }

}

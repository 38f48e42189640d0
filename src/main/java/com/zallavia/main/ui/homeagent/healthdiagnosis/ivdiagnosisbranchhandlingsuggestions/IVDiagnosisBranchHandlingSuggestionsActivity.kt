/*
 * Shows handling advice, passed as HTML in the "data" intent extra, as formatted text. The screen
 * closes when the confirm button is tapped.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchhandlingsuggestions

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.model.IVDiagnosisBranchDetailVm
import com.zallavia.main.util.ClickUtil

/**
 * 功能描述：I-V诊断跳转页-处理建议页
 */
class IVDiagnosisBranchHandlingSuggestionsActivity: AppVmActivity<IVDiagnosisBranchDetailVm>() {
    /**
     * The views are looked up lazily on first access, so they resolve only after the layout is
     * set. Each is null if its id is not in the layout.
     */
    val tvContent: TextView? by lazy { findViewById(R.id.tvContent) }
    val tvConfirm: TextView? by lazy { findViewById(R.id.tvConfirm) }

    override fun getLayoutId(): Int {
        return R.layout.activity_iv_diagnosis_branch_handling_suggestions
    }

    override fun initView() {
        ClickUtil.applySingleDebouncing(tvConfirm) {
            finish()
        }
    }

    override fun initData() {
        // A missing extra renders as empty text instead of failing.
        val sData = intent.getStringExtra("data")?:""
        tvContent?.text = fromHtml(sData)
    }

    /**
     * Uses the flag-taking overload on Android N and later and the one-argument form before that.
     * Legacy mode keeps block elements separated the same way the older call does.
     */
    fun fromHtml(html: String?): Spanned {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            return Html.fromHtml(html)
        }
    }
}

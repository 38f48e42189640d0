/*
 * Binds each FaultBean to one list row. The phenomenon and fault name go into their own text
 * views, and the nested fault list is flattened into a single multi-line result text.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.bean.FaultBean

class IVDiagnosisBranchDetailAdapter: BaseQuickAdapter<FaultBean, BaseViewHolder>(R.layout.item_agent_iv_diagnosis_branch_detail) {
    override fun convert(holder: BaseViewHolder, item: FaultBean) {
        var sResult = ""
        item.faultList?.let { faultList ->
            faultList.forEachIndexed { index, listBean ->
                if (index == faultList.size - 1) {
                    sResult += "${listBean.faultName}  ${listBean.percent}"
                } else {
                    sResult += "${listBean.faultName}  ${listBean.percent}\n"
                }
            }
        }

        // A null phenomenon or fault name shows as empty text. Each title gets a colon appended to
        // its localized string.
        holder.setText(R.id.tvPhenomenon, item.phenomenon?:"")
            .setText(R.id.tvReasonTitle, "${context.getString(R.string.健康诊断_原因)}:")
            .setText(R.id.tvResultTitle, "${context.getString(R.string.健康诊断_结果)}:")
            .setText(R.id.tvReason, item.faultName?:"")
            .setText(R.id.tvResult, sResult)
    }
}

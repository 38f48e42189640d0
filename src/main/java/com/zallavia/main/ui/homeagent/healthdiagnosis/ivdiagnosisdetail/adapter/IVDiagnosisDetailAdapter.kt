/*
 * Renders one row per branch in the IV diagnosis detail list. Each row shows the branch's pvName
 * as its title and a localized text picked from its diagnostic result code. It shows the more
 * arrow only for the two branch outcomes, and hides the divider on the last row.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisdetail.Branche

class IVDiagnosisDetailAdapter :
    BaseQuickAdapter<Branche, BaseViewHolder>(R.layout.item_agent_iv_diagnosis_detail) {

    override fun convert(holder: BaseViewHolder, item: Branche) {
        // 诊断结果 取值:1(扫描失败) 2(低辐照度) 3(逆变器异常) 4(诊断失败) 5(支路异常) 6(支路正常)
        val content: String
        val showMore: Boolean
        // Codes 5 and 6 are the only ones that show the more arrow. Any other or null code leaves
        // the text empty and hides the arrow.
        when (item.diagnosticResult) {
            "1" -> {
                content = context.getString(R.string.健康诊断_扫描失败)
                showMore = false
            }
            "2" -> {
                content = context.getString(R.string.健康诊断_低辐照度)
                showMore = false
            }
            "3" -> {
                content = context.getString(R.string.健康诊断_逆变器异常)
                showMore = false
            }
            "4" -> {
                content = context.getString(R.string.健康诊断_诊断失败)
                showMore = false
            }
            "5" -> {
                content = context.getString(R.string.健康诊断_支路异常)
                showMore = true
            }
            "6" -> {
                content = context.getString(R.string.健康诊断_支路正常)
                showMore = true
            }
            else -> {
                content = ""
                showMore = false
            }
        }
        holder.setText(R.id.tvTitle, item.pvName ?: "")
            .setText(R.id.tvContent, content)
            .setGone(R.id.ivMore, !showMore)
        // The divider is hidden only for the final item. For example, with 4 items the row at
        // position 3 has no line.
        holder.setGone(R.id.v_line, holder.adapterPosition == data.size - 1)
    }

}

/*
 * Binds each Deviation into one row of the detail list, showing a sequence number, the device SN,
 * a title with the deviation text, and a description line that is hidden when the description is
 * empty.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisdetail.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.Deviation

class InefficiencyAnalysisDetailAdapter:BaseQuickAdapter<Deviation, BaseViewHolder>(R.layout.item_agent_inefficiency_analysis_detail) {
    override fun convert(holder: BaseViewHolder, item: Deviation) {
        val position = getItemPosition(item)
        // A null or empty deviation is shown as an empty string.
        val deviationRate = if (item.deviation.isNullOrEmpty()){
            ""
        }else{
            item.deviation
        }
        // The sequence label is the item's list position plus two, so the row at position 0 reads
        // 2 and the row at position 3 reads 5.
        holder.setText(R.id.tv_proportion,"${position+2}")
            .setText(R.id.tvTitle,if (item.deviceSN.isNullOrEmpty()) "" else item.deviceSN)
            .setText(R.id.tvCurrentGenerationTitle,item.titleDescription)
            .setText(R.id.tvCurrentGeneration,deviationRate)
            .setText(R.id.tvEquivalentHourTitle,if (item.description.isNullOrEmpty()) "" else item.description)
            .setGone(R.id.tvEquivalentHourTitle,TextUtils.isEmpty(item.description))
    }
}

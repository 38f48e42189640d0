/*
 * Binds each block-setting row to a list item, showing a PV label, start and end times, and an
 * enable switch. Toggling the switch writes the new state back into the bound bean, so the
 * adapter's data list holds the user's choices.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.hjq.widget.view.SwitchButton
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisblocksetting.bean.BlockSettingResultBean.BlockSettingBean

class BlockSettingAdapter : BaseQuickAdapter<BlockSettingBean, BaseViewHolder>(R.layout.item_agent_inefficiency_analysis_block_setting) {


    override fun convert(holder: BaseViewHolder, item: BlockSettingBean) {
        // Null or empty times display as "NA" rather than blank text.
        val startTime = if (item.startTime.isNullOrEmpty()) "NA" else item.startTime
        val endTime = if (item.endTime.isNullOrEmpty()) "NA" else item.endTime
        // A missing pvIndex defaults to 1, so the label reads "PV1".
        val pvIndex: Int = item.pvIndex ?: 1
        holder.setText(R.id.tvCode, "PV$pvIndex").setText(R.id.tvStartTime, startTime).setText(R.id.tvEndTime, endTime)
        val switchButton = holder.getView<SwitchButton>(R.id.switchButton)
        // Detach the listener before binding so recycled views don't write into the new item
        switchButton.setOnCheckedChangeListener(null)
        // A null enable shows as off; no listener is attached yet, so this write leaves the bean
        // untouched.
        switchButton.isChecked = item.enable ?: false
        switchButton.setColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6), ContextCompat.getColor(context, R.color.common_line_color))
        // The lambda captures this row's item and mutates it in place.
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            item.enable = isChecked
        }
    }
}

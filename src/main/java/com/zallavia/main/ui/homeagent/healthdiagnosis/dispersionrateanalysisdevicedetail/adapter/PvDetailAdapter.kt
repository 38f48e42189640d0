/*
 * Binds each InnerDetail row of a device's analysis list to the item layout. It sets the branch
 * name, current and deviation text, hides the divider on the last row, and styles a deviation
 * badge by the row's sign.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.adapter

import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.bean.DispersionAnalysisResult

class PvDetailAdapter :
    BaseQuickAdapter<DispersionAnalysisResult.DeviceAnalysisSituation.InnerDetail,
        BaseViewHolder>(R.layout.item_agent_inefficiency_analysis_device_detail) {
    override fun convert(
        holder: BaseViewHolder,
        item: DispersionAnalysisResult.DeviceAnalysisSituation.InnerDetail) {
        val position = getItemPosition(item)

        holder.setText(R.id.tvBranch,item.pvName?:"")
            .setText(R.id.tvCurrent,item.current?:"")
            .setText(R.id.tvDeviation,item.deviation?:"")
            .setGone(R.id.vLine, position == itemCount -1)

        val rtv = holder.getView<RoundTextView>(R.id.tvDeviation)
        // Each branch sets both background and typeface, so a recycled view keeps no style from
        // its previous row. Signs 1 and 3 also overwrite the deviation text with NA, so this must
        // run after the setText chain.
        when(item.sign){
            1,3->{
                rtv.delegate.backgroundColor = ContextCompat.getColor(context,R.color.common_line_color)
                rtv.text = "NA"
                rtv.setTypeface(null, Typeface.BOLD)
            }
            2->{
                rtv.delegate.backgroundColor = ContextCompat.getColor(context,R.color.kh_sub_color_yellow_f09660)
                rtv.setTypeface(null, Typeface.BOLD)
            }
            else->{
                rtv.delegate.backgroundColor = ContextCompat.getColor(context,R.color.white)
                rtv.setTypeface(null, Typeface.NORMAL)
            }
        }

    }
}

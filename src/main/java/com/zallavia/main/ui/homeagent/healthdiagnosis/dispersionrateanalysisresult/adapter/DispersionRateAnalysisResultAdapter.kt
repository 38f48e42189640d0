/*
 * Binds one device's dispersion analysis summary to each row. The discrete rate is turned into a
 * percentage and coloured by evaluation code, and the average current gets a unit. The model,
 * name, advice note and more icon are shown or hidden from the item's fields.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.bean.DispersionAnalysisResult

class DispersionRateAnalysisResultAdapter : BaseQuickAdapter<DispersionAnalysisResult.DeviceAnalysisSituation, BaseViewHolder>(R.layout.item_agent_dispersionrate_analysis_result){

    override fun convert(holder: BaseViewHolder, item: DispersionAnalysisResult.DeviceAnalysisSituation) {
        // The rate is parsed with "%" removed; a rate sent with "%" is already a percentage, a
        // plain one is a fraction and is scaled for display below.
        val percentSent = item.discreteRate?.contains("%") == true
        val parsedRate = NumberUtil.parseDouble(item.discreteRate?.replace("%", ""))
        val mProportionView = holder.getView<TextView>(R.id.tv_proportion)
        val mDeviceNameView = holder.getView<TextView>(R.id.tv_device_name)
        val mAdviceNoteView = holder.getView<TextView>(R.id.tv_advice_note)

        // This default stays when the evaluation or its code is null, or when the code is anything
        // outside 0 to 4; codes 3 and 4 share the red.
        var color:Int = R.color.kh_neutral_color_black_3c445e
        // A fraction is scaled by 100 for display, so "0.1234" becomes 12.34 and is shown as
        // "12.34%"; "12.34%" is shown as sent.
        val discreteRate = (if (percentSent) parsedRate else parsedRate * 100).toString()

        when {
            item.evaluation?.code == "0" -> {
                color = R.color.kh_primary_color_blue_40a4d6
            }
            item.evaluation?.code == "1" -> {
                color = R.color.kh_primary_color_blue_1478b0
            }
            item.evaluation?.code == "2" -> {
                color = R.color.kh_sub_color_yellow_f09660
            }
            item.evaluation?.code == "3" -> {
                color = R.color.kh_sub_color_red_f46262
            }
            item.evaluation?.code == "4" -> {
                color = R.color.kh_sub_color_red_f46262
            }
        }

        mProportionView?.setTextColor(context.resources.getColor(color))
        // The percentage string goes through NumberUtil.parseDoubleScale with scale 2, then % is
        // appended.
        mProportionView.text = NumberUtil.parseDoubleScale(discreteRate,2)+"%"

        var averageCurrent = item.averageCurrent ?: ""
        // An absent current stays an empty string with no unit, so the view never shows a bare
        // (A); any other value gets scale 2 and the (A) suffix.
        if(!averageCurrent.equals(""))
            averageCurrent = NumberUtil.parseDoubleScale(averageCurrent,2)+"(A)"

        // The model view hides on null or empty, and the more icon hides only when
        // analysisResulAbnormal is true.
        holder.setText(R.id.tvTitle,item.deviceSn?:"")
            .setText(R.id.tvDeviceType,item.deviceModel?:"")
            .setGone(R.id.tvDeviceType,TextUtils.isEmpty(item.deviceModel))
            .setText(R.id.tvCurrentGeneration,(item.pvCount?:"").toString())
            .setText(R.id.tvEquivalentHour,averageCurrent)
            .setGone(R.id.ivMore,item.analysisResulAbnormal?:false)

        // Name and advice note are toggled by null checks only, so an empty string keeps the view
        // visible but blank, unlike the model view.
        if(item.deviceName != null){
            mDeviceNameView.visibility = View.VISIBLE
            mDeviceNameView.text = item.deviceName
        }else{
            mDeviceNameView.visibility = View.GONE
        }

        if(item.analysisResultMassage != null){
            mAdviceNoteView.visibility = View.VISIBLE
            mAdviceNoteView.text = item.analysisResultMassage?: ""
        }else{
            mAdviceNoteView.visibility = View.GONE
        }
    }


}

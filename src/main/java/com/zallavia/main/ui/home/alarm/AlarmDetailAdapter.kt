/*
 * Binds each cause-and-advice entry of an alarm detail to one row of item_alarm_detail, numbering
 * rows from 1 and filling the cause and advice text from the entry.
 */
package com.zallavia.main.ui.home.alarm

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail

class AlarmDetailAdapter :
    BaseQuickAdapter<AlarmDetail.Advice, BaseViewHolder>(R.layout.item_alarm_detail) {
    override fun convert(
        holder: BaseViewHolder,
        item: AlarmDetail.Advice
    ) {
        val tvDetailCauseTitle = holder.getView<AppCompatTextView>(R.id.tv_alarm_detail_cause_title)
        // The title keeps the text it already holds and gets " : " appended when the row is bound,
        // so the label itself comes from the layout.
        var title = tvDetailCauseTitle.text.toString() + " : "
        tvDetailCauseTitle.text = title

        val tvDetailCause = holder.getView<AppCompatTextView>(R.id.tv_alarm_detail_cause)

        val tvDetailAdviceTitle = holder.getView<AppCompatTextView>(R.id.tv_alarm_detail_advice_title)
        title = tvDetailAdviceTitle.text.toString() + " : "
        tvDetailAdviceTitle.text = title

        val tvDetailAdvice = holder.getView<AppCompatTextView>(R.id.tv_alarm_detail_advice)

        val tvIndex = holder.getView<AppCompatTextView>(R.id.tv_alarm_index)
        // Row numbers are one-based: the first advice shows 1 and the third shows 3.
        tvIndex.text = (holder.adapterPosition + 1).toString()

        tvDetailCause.text = item.cause
        tvDetailAdvice.text = item.advice
    }

}

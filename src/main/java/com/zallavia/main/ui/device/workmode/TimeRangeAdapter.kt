/*
 * Binds each row of a time-range list: a numbered title, the start and end times, and a pair of
 * toggle labels whose wording and visibility depend on the modeType given at construction. Taps on
 * the delete, add, time and toggle views go to the owner through the adapter's child-click
 * callback, and the adapter itself changes no data, only draws it.
 */
package com.zallavia.main.ui.device.workmode

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean

class TimeRangeAdapter(private var modeType: Int) :
    BaseQuickAdapter<TimeRangeBean, BaseViewHolder>(R.layout.item_time_range_peek) {

    init {

        // Registering these ids sends taps on them to the owner's item child-click listener
        // instead of the whole-row click; a new clickable view in the row layout must have its id
        // listed here to be reported the same way.
        addChildClickViewIds(
            R.id.iv_time_range_delete,
            R.id.iv_time_range_add,
            R.id.tv_time_range_start,
            R.id.tv_time_range_end,
            R.id.tv_time_range_peek,
            R.id.tv_time_range_valley
        )
    }

    override fun convert(holder: BaseViewHolder, item: TimeRangeBean) {
        // The number is one-based from the holder's position, so the first row shows the period
        // label followed by 1; it is rebuilt on each bind, so rows show new numbers after inserts
        // or deletes once they are rebound.
        holder.getView<AppCompatTextView>(R.id.tv_time_range_title).text =
            context.getString(R.string.电价配置_时段) + (holder.adapterPosition + 1)

        holder.setText(R.id.tv_time_range_start, item.startTime)
        holder.setText(R.id.tv_time_range_end, item.endTime)
        // timeType 0 marks the first toggle selected and 1 marks the second; any other value
        // leaves both unselected.
        holder.getView<AppCompatTextView>(R.id.tv_time_range_peek).isSelected = item.timeType == 0
        holder.getView<AppCompatTextView>(R.id.tv_time_range_valley).isSelected = item.timeType == 1


        // modeType 0 labels the toggles peak and valley, 1 labels them charge and discharge, and 2
        // hides both; other values keep the layout's own text.
        when (modeType) {
            0 -> {
                holder.setText(
                    R.id.tv_time_range_peek,
                    context.resources.getString(R.string.工作模式_峰)
                )
                holder.setText(
                    R.id.tv_time_range_valley,
                    context.resources.getString(R.string.工作模式_谷)
                )
            }
            1 -> {
                holder.setText(
                    R.id.tv_time_range_peek,
                    context.resources.getString(R.string.工作模式_充)
                )
                holder.setText(
                    R.id.tv_time_range_valley,
                    context.resources.getString(R.string.工作模式_放)

                )
            }
            2 -> {
                // The row container is fixed at 125 dp converted to pixels on every bind, so every
                // row of a mode-2 adapter gets the same height.
                holder.getView<ConstraintLayout>(R.id.cl_time_range).layoutParams.height =
                    SizeUtils.dp2px(125f)
                holder.getView<AppCompatTextView>(R.id.tv_time_range_peek).visibility = View.GONE
                holder.getView<AppCompatTextView>(R.id.tv_time_range_valley).visibility = View.GONE
            }
        }

    }
}

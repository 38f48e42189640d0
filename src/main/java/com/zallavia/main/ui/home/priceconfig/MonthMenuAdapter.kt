/*
 * Binds each DateGroup to a month row and colors the row by its state: gray when groupId is -1,
 * blue when it matches mCurrentGroup, green when complete, red otherwise. Row heights split
 * rvHeight into twelve equal slots. The last row takes a bottom-rounded drawable and no bottom
 * margin, and every other row a bottom margin. Both fields are read only inside convert, so a
 * change to them shows after the rows are bound again.
 */
package com.zallavia.main.ui.home.priceconfig

import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class MonthMenuAdapter :BaseQuickAdapter<DateGroup, BaseViewHolder>(R.layout.item_electricity_month_menu){

    /**
     * Total height in pixels shared by twelve rows; each row gets rvHeight/12, e.g. 420px gives
     * 35px, plus a small dimen that is larger on the last row.
     */
    var rvHeight = SizeUtils.dp2px(140f).toFloat()
    /**
     * Starts at -99, so until a caller assigns a group, a row turns blue only if its groupId is
     * -99.
     */
    var mCurrentGroup = -99
    override fun convert(holder: BaseViewHolder, item: DateGroup) {
        val tvMonth = holder.getView<AppCompatTextView>(R.id.tv_elec_step_item_month)
        val llDate = holder.getView<LinearLayout>(R.id.llAddTimeTariffDate)
        // This and the next value are the same params object, so the margin set below lands on it
        // whichever order the write-back takes; the cast fails if the item view's params carry no
        // margins.
        val parentLayoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        val layoutParams = holder.itemView.layoutParams
        val height = rvHeight/12
        // Compared against the adapter position, so data.size must equal the number of rows for
        // the last row to be found.
        if (holder.adapterPosition == data.size-1) {//最后一个
            llDate.layoutParams.height = height.toInt() + context.resources.getDimension(R.dimen.dp_2).toInt()
            parentLayoutParams.bottomMargin = 0
            layoutParams.let { holder.itemView.layoutParams = it }
        } else {
            llDate.layoutParams.height = height.toInt() + context.resources.getDimension(R.dimen.dp_0_5).toInt()
            layoutParams.let { holder.itemView.layoutParams = it }
            parentLayoutParams.bottomMargin = context.resources.getDimension(R.dimen.dp_3).toInt()
        }
        when{
            holder.adapterPosition == 0 -> {
                when {
                    // Gray is checked first, so a group with id -1 stays gray even when it is
                    // current or complete.
                    item.groupId == -1 -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_gray_nor_corner_8)
                    }
                    item.groupId == mCurrentGroup -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_blue_nor_corner_8)
                    }
                    item.isComplete -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_green_nor_corner_8)
                    }
                    else -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_red_nor_corner_8)
                    }
                }
            }
            holder.adapterPosition == data.size-1 -> {
                when {
                    item.groupId == -1 -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_gray_bottom_corner_8)
                    }
                    item.groupId == mCurrentGroup -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_blue_bottom_corner_8)
                    }
                    item.isComplete -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_green_bottom_corner_8)
                    }
                    else -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_red_bottom_corner_8)
                    }
                }
            }
            else -> {
                // Middle rows use the same drawables as the first row.
                when {
                    item.groupId == -1 -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_gray_nor_corner_8)
                    }
                    item.groupId == mCurrentGroup -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_blue_nor_corner_8)
                    }
                    item.isComplete -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_green_nor_corner_8)
                    }
                    else -> {
                        llDate.setBackgroundResource(R.drawable.elec_price_shape_red_nor_corner_8)
                    }
                }
            }
        }
        tvMonth.text = item.month
    }
}

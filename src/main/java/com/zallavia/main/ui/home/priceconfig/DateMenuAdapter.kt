/*
 * Binds a vertical list of PriceSettingSetConfigBean date ranges. Each row is sized so that up to
 * four rows fill rvHeight, and each row is coloured by its position, selection state and
 * completion state. Callers set mSelectedPosition and hasAddIcon and then refresh the adapter so
 * that convert runs again. convert also writes item.isEditComplete from the item's time slots, so
 * that flag is only current after the row has been bound. getSelectItem reads back the selected
 * bean using the same stored position.
 */
package com.zallavia.main.ui.home.priceconfig

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean

/**
 * 电价配置-日期菜单
 */
class DateMenuAdapter() :
    BaseQuickAdapter<PriceSettingSetConfigBean, BaseViewHolder>(
        R.layout.item_electricity_date_menu
    ) {
    //是否包含添加按钮
    var hasAddIcon = false

    //选中的item位置
    var mSelectedPosition = 0

    //列表总高度
    var rvHeight = SizeUtils.dp2px(140F).toFloat()

    override fun convert(holder: BaseViewHolder, item: PriceSettingSetConfigBean) {

        //动态修改item的height
        val num = if (this.data.size < 4) {
            // With fewer than four beans, the add button takes one extra slot. Four or more beans
            // always divide rvHeight into 4, so rows past the fourth lie beyond rvHeight.
            if (hasAddIcon) this.data.size + 1 else this.data.size
        } else {
            4
        }
        // Example: an rvHeight of 140 dp with 2 beans and hasAddIcon gives num 3, so each row's
        // slot is about 46.7 dp, bottom margin included.
        val itemHeight = (rvHeight / num)

        with(holder.itemView) {
            // params and layoutParams are the same object seen through two types. The cast throws
            // if the parent does not supply MarginLayoutParams.
            val params: ViewGroup.MarginLayoutParams =
                this.layoutParams as ViewGroup.MarginLayoutParams
            val layoutParams = this.layoutParams
            if (holder.adapterPosition == this@DateMenuAdapter.data.size - 1) {
                // A last row ending at "1231" (shown as 12/31) takes its full slot with no gap.
                // Every other row gives dp_3 of its slot to a bottom margin, so height plus margin
                // still equals itemHeight.
                if ("1231" == item.end) {
                    layoutParams.height = itemHeight.toInt()
                    params.bottomMargin = 0
                } else {
                    layoutParams.height = (itemHeight - this@DateMenuAdapter.context.resources.getDimension(R.dimen.dp_3)).toInt()
                    params.bottomMargin = (this@DateMenuAdapter.context.resources.getDimension(R.dimen.dp_3)).toInt()
                }
            } else {
                layoutParams.height = (itemHeight - this@DateMenuAdapter.context.resources.getDimension(R.dimen.dp_3)).toInt()
                params.bottomMargin = (this@DateMenuAdapter.context.resources.getDimension(R.dimen.dp_3)).toInt()
            }
            this.layoutParams = layoutParams
        }
        //最后一个时段的结束时间为2400时视为编辑完成
        var normalTextColor = R.color.black
        // isEditComplete is recomputed on every bind. When data is null or empty, it keeps
        // whatever value it already had.
        item.data?.let {
            if (it.isNotEmpty()) {
                val lastTime = item.data!![item.data!!.lastIndex]
                item.isEditComplete = "2400" == lastTime.innerEnd
            }
        }
        val tvDate: AppCompatTextView = holder.getView(R.id.tvDate)
        val llAddTimeTariffDate: LinearLayout = holder.getView(R.id.llAddTimeTariffDate)
        // Corner shape follows position. The first row gets top corners, or all corners when it is
        // the only row and ends at 1231. A last row ending at 1231 gets bottom corners, and every
        // other row gets none. Within each case, selection (blue) wins first, then null or
        // incomplete data (red), otherwise green.
        if (holder.adapterPosition == 0) {
            if (this@DateMenuAdapter.data.size == 1 && "1231" == item.end) {
                when {
                    mSelectedPosition == holder.adapterPosition -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_blue_all_corner_8)
                    }
                    item.data == null || !item.isEditComplete -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_red_all_corner_8)
                    }
                    else -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_green_all_corner_8)
                    }
                }
            } else {
                when {
                    mSelectedPosition == holder.adapterPosition -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_blue_top_corner_8)
                    }
                    item.data == null || !item.isEditComplete -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_red_top_corner_8)
                    }
                    else -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_green_top_corner_8)
                    }
                }
            }


        } else if (holder.adapterPosition == this@DateMenuAdapter.data.size - 1) {
            if ("1231" == item.end) {
                when {
                    mSelectedPosition == holder.adapterPosition -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_blue_bottom_corner_8)
                    }
                    item.data == null || !item.isEditComplete -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_red_bottom_corner_8)
                    }
                    else -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_green_bottom_corner_8)
                    }
                }
            } else {
                when {
                    mSelectedPosition == holder.adapterPosition -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_blue_nor_corner_8)
                    }
                    item.data == null || !item.isEditComplete -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_red_nor_corner_8)
                    }
                    else -> {
                        llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_green_nor_corner_8)
                    }
                }
            }
        } else {

            when {
                mSelectedPosition == holder.adapterPosition -> {
                    llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_blue_nor_corner_8)
                }
                item.data == null || !item.isEditComplete -> {
                    llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_red_nor_corner_8)
                }
                else -> {
                    llAddTimeTariffDate.setBackgroundResource(R.drawable.elec_price_shape_green_nor_corner_8)
                }
            }
        }

        // start and end must be at least two characters long, or substring throws. For example,
        // "0315" splits into "03" and "15" and renders as 03/15.
        val st1 = item.start.substring(0, 2)
        val st2 = item.start.substring(2)
        val end1 = item.end.substring(0, 2)
        val end2 = item.end.substring(2)
        tvDate.text = "$st1/$st2\n~\n$end1/$end2"
        tvDate.setTextColor(context.resources.getColor(normalTextColor))
        tvDate.setTypeface(null, Typeface.NORMAL)
    }

    /**
     * 获取当前选中的item
     */
    fun getSelectItem(): PriceSettingSetConfigBean? {
        // Returns null for any position outside 0 until data.size, for example -1, or a stored
        // selection left past the end after the list shrinks.
        return if (mSelectedPosition >= 0 && mSelectedPosition < this@DateMenuAdapter.data.size) {
            this@DateMenuAdapter.data[mSelectedPosition]
        } else {
            null
        }
    }

}

/*
 * Binds serial-port search results to item_device_result_com rows, showing serial number, port and
 * address. Each row also has a check icon. selectMode decides whether the icon shows at all, and
 * each item's selected flag picks checked or unchecked art. Both helper methods change that state
 * and then redraw every row.
 */
package com.zallavia.local.ui.devicesearch

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Guideline
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class DeviceSearchComAdapter :
    BaseQuickAdapter<DeviceSearchResultListBean.DeviceSearchResultBean, BaseViewHolder>(
        R.layout.item_device_result_com, null
    ) {

    /**
     * Read by convert for each row. Assigning it directly instead of through setSelectMode1 leaves
     * rows already on screen unchanged until they are rebound.
     */
    var selectMode = false

    override fun convert(
        holder: BaseViewHolder,
        item: DeviceSearchResultListBean.DeviceSearchResultBean
    ) {
        holder.setText(R.id.tv_serial,item.serialNo?:"")

        // A null port is shown as 0.
        holder.setText(R.id.tv_com,"${item.portNum?:0}")

        holder.setText(R.id.tv_address,item.address?:"")

        val guideline9 = holder.getView<Guideline>(R.id.guideline9)

        val guideline10 = holder.getView<Guideline>(R.id.guideline10)

        val ivSelectedMode = holder.getView<AppCompatImageView>(R.id.iv_selected_mode)

        if (selectMode) {
            ivSelectedMode.visibility = View.VISIBLE
        }else{
            ivSelectedMode.visibility = View.GONE
        }

        // The image is set even while hidden, so a recycled row shows the right state once select
        // mode is turned on.
        if (item.selected) {
            ivSelectedMode.setImageResource(R.drawable.icon_checked)
        }else{
            ivSelectedMode.setImageResource(R.drawable.icon_uncheck)
        }
    }

    fun setSelectMode1(selectMode : Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }
    /**
     * Clears only the selected flags. selectMode is left as it was.
     */
    fun setAllUnCheckAll() {
        for (bean in data) {
            bean.selected = false
        }
        notifyDataSetChanged()
    }

}

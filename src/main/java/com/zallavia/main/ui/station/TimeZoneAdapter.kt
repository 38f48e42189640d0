/*
 * Binds each TimeZoneUtil.TimeZoneBean to an item_time_zone row that shows its offset and its
 * description.
 */
package com.zallavia.main.ui.station

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R

class TimeZoneAdapter :
    BaseQuickAdapter<TimeZoneUtil.TimeZoneBean, BaseViewHolder>(R.layout.item_time_zone) {

    override fun convert(holder: BaseViewHolder, item: TimeZoneUtil.TimeZoneBean) {
        holder.setText(R.id.tv_time_zone, item.offset)
        holder.setText(R.id.tv_time_zone_country, item.desc)
        // The divider is hidden on the last item
        if (holder.adapterPosition == data.size - 1) {
            holder.setGone(R.id.view_line, true)
        } else {
            // Set explicitly because rows are recycled, so a holder last used for the final row
            // shows its divider again.
            holder.setGone(R.id.view_line, false)
        }
    }
}

/*
 * Binds each station's name and time zone into one list row. A null zone is looked up as an empty
 * string. If TimeZoneUtil cannot resolve the zone, the row shows the "to be set" string; otherwise
 * it shows the zone description and offset joined by a space.
 */
package com.zallavia.main.ui.home.message

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R

class StationTimeZoneAdapter :
    BaseQuickAdapter<StationTimeZoneBean.StationTimeZoneOutput.StationGroupOffset, BaseViewHolder>(
        R.layout.item_time_zone_guide
    ) {
    override fun convert(
        holder: BaseViewHolder,
        item: StationTimeZoneBean.StationTimeZoneOutput.StationGroupOffset
    ) {
        holder.setText(R.id.tv_personal_time_zone, item.stationName)
        val timeZone = TimeZoneUtil.getTimeZoneBeanByTimeZone(item.timeZone ?: "")
        if (timeZone == null) {
            holder.setText(
                R.id.tv_personal_time_zone_value,
                context.resources.getString(R.string.待设置)
            )
        } else {
            holder.setText(
                R.id.tv_personal_time_zone_value,
                timeZone!!.desc + " " + timeZone.offset
            )
        }
    }
}

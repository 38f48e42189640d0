/*
 * Binds each SOC entry of a station overview to an item_soc row: model name, SN label and SOC
 * text, plus a circular bar whose progress is the SOC parsed as a float.
 */
package com.zallavia.main.ui.station

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar

/**
 * Starts with no data.
 */
class SocDetailAdapter : BaseQuickAdapter<StationOverviewBean.PlantRealTimeDataBean.SocBean, BaseViewHolder> (R.layout.item_soc,null){

    override fun convert(holder: BaseViewHolder, item: StationOverviewBean.PlantRealTimeDataBean.SocBean) {
        holder.setText(R.id.tv_soc_name,item.deviceModel ?: "")
        holder.setText(R.id.tv_sn,"SN ${item.sn ?: ""}")
        holder.setText(R.id.tv_soc,item.soc ?: "")
        (holder.getView(R.id.pb_soc) as CircularProgressBar).progress = NumberUtil.parseFloat(item.soc)
    }
}

/*
 * Binds each station bean into the row: the select icon is hidden, the arrow is shown and only the
 * station name is filled in.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.ListStationBean

/**
 * 低效分析电站列表
 */
class InefficiencyAnalysisStationAdapter :
    BaseQuickAdapter<ListStationBean, BaseViewHolder>(R.layout.item_select_station_or_device) {

    override fun convert(holder: BaseViewHolder, item: ListStationBean) {

        // Set on every bind rather than once, because a recycled holder keeps whatever visibility
        // it last had.
        holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE

        holder.setVisible(R.id.iv_arrow,true)

        holder.setText(R.id.tv_name,item.stationName)
    }
}

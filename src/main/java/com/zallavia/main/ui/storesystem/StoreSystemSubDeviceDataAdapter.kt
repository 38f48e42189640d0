/*
 * Binds each run-data point to a row showing its point_name and point_val, with "-" shown for
 * either value when it is null.
 */
package com.zallavia.main.ui.storesystem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class StoreSystemSubDeviceDataAdapter: BaseQuickAdapter<StoreSystemSubDeviceRunDataBean.StoreSystemSubDeviceRunDataPoint, BaseViewHolder>(R.layout.item_run_data_normal_item) {
    override fun convert(
        helper: BaseViewHolder,
        item: StoreSystemSubDeviceRunDataBean.StoreSystemSubDeviceRunDataPoint
    ) {
        helper.setText(R.id.tv_run_data_title, item.point_name ?: "-")
        helper.setText(R.id.tv_run_data_value, item.point_val ?: "-")
    }
}

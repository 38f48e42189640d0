/*
 * Binds each DeviceInfo to a device management row. The status icon is chosen from the deviceState
 * code, and each text field falls back to "-" when empty, so no label is ever left blank.
 */
package com.zallavia.main.ui.homeagent.invertermanager.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo

/**
 *  描述：设备管理适配器
 */

class InverterManagerAdapter :
    BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_inverter_manager_list) {

    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
        // Default icon, kept for any deviceState other than "1" or "2", including null.
        var icon: Int = R.drawable.icon_q_yichang_s
        // For example, "1" selects icon_q_lixian_s, "2" selects icon_bdq_zhengchang, and "3" or
        // null keeps icon_q_yichang_s.
        when (item.deviceState) {
            "1" -> {
                icon = R.drawable.icon_q_lixian_s
            }
            "2" -> {
                icon = R.drawable.icon_bdq_zhengchang
            }
        }

        // TextUtils.isEmpty is true for both null and "", so either case shows "-"; each setText
        // returns the holder, which lets the calls chain.
        holder.setText(R.id.tvName, if (TextUtils.isEmpty(item.sn)) "-" else item.sn)
            .setText(
                R.id.tvStationName,
                if (TextUtils.isEmpty(item.stationName)) "-" else item.stationName
            )
            .setText(
                R.id.tvAgentName,
                if (TextUtils.isEmpty(item.companyName)) "-" else item.companyName
            )
            .setText(
                R.id.tvCollecter,
                if (TextUtils.isEmpty(item.collectorSn)) "-" else item.collectorSn
            )
            .setText(
                R.id.tvStatus,
                if (TextUtils.isEmpty(item.deviceStateDesc)) "-" else item.deviceStateDesc
            )
            .setText(
                R.id.tvType,
                if (TextUtils.isEmpty(item.deviceTypeDesc)) "-" else item.deviceTypeDesc
            )
            .setText(
                R.id.tvModel,
                if (TextUtils.isEmpty(item.deviceModel)) "-" else item.deviceModel
            )
            .setImageResource(
                R.id.ivStatus, icon
            )
    }
}

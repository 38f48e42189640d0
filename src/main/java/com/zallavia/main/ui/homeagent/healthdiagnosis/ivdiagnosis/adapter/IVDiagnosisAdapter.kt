/*
 * Binds each TaskDeviceBean to the diagnosis list row. It picks a status icon from the numeric
 * status and fills in the serial, description and time texts.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.TaskDeviceBean

class IVDiagnosisAdapter :
    BaseQuickAdapter<TaskDeviceBean, BaseViewHolder>(R.layout.item_agent_iv_diagnosis) {
    override fun convert(holder: BaseViewHolder, item: TaskDeviceBean) {
        // The default icon covers statuses 6 and 7 and any value not listed below. For example, a
        // status of 0 keeps this drawable.
        var icon = R.drawable.icon_dlsq_pzcg
        when(item.status){
            1->icon = R.drawable.icon_dlsq_pzz
            2->icon = R.drawable.icon_dlsq_pzz
            3->icon = R.drawable.icon_dlsq_pzsb
            4->icon = R.drawable.icon_dlsq_pzsb
            5->icon = R.drawable.icon_dlsq_pzz
            6->icon = R.drawable.icon_dlsq_pzcg
            7->icon = R.drawable.icon_dlsq_pzcg
        }
        // Null strings are replaced with empty text, so recycled rows never keep stale values.
        holder.setText(R.id.tvDeviceSn,item.deviceSN?:"")
            .setImageResource(R.id.ivStatus,icon)
            .setText(R.id.tvStatus,item.description?:"")
            .setText(R.id.tvTime,item.time?:"")
    }
}

/*
 * Binds each MqttInfo of the list to the item layout, showing a fixed title, the server endpoint
 * and an icon for whether the entry is enabled.
 */
package com.zallavia.local.ui.mqttsetting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.local.ui.mqttsetting.bean.MqttInfo

/**
 * @description: mqtt adapter
 */
class MQTTSettingAdapter : BaseQuickAdapter<MqttInfo, BaseViewHolder>(R.layout.layout_mqtt_setting_item) {

    override fun convert(holder: BaseViewHolder, item: MqttInfo) {
        val url = item.address + ":" + item.port
        // Only enable equal to 1 picks the first icon; 0 or any other value picks the second.
        val status = if (item.enable == 1)
            R.drawable.icon_mqttq_qiyong
        else
            R.drawable.icon_mqttq_jinyong
        holder.setText(R.id.tvTitle, context.getString(R.string.服务器))
            .setText(R.id.tvUrl, url)
                .setImageResource(R.id.ivStatus, status)
    }
}

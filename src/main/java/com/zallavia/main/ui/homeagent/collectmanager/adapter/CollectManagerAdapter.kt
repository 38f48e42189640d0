/*
 * Binds each collector record to a row of the collector management list. Text fields show their
 * value, or an empty string when the value is null or empty. Each of online, useState and active
 * chooses a label and an icon. A value of 1 gives the positive state, and any other value gives
 * the negative one.
 */
package com.zallavia.main.ui.homeagent.collectmanager.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.collectmanager.bean.CollectDeviceBean

/**
 * 采集器管理 适配器
 */
class CollectManagerAdapter :
    BaseQuickAdapter<CollectDeviceBean, BaseViewHolder>(R.layout.item_collect_manager_list) {

    override fun convert(holder: BaseViewHolder, item: CollectDeviceBean) {
        holder.setText(R.id.tvName, if (TextUtils.isEmpty(item.sn)) "" else item.sn)
            .setText(R.id.tvStationName, if (TextUtils.isEmpty(item.stationName)) "" else item.stationName)
            .setText(R.id.tvAgentName, if (TextUtils.isEmpty(item.companyName)) "" else item.companyName)
            .setText(R.id.tvSoftVersion, if (TextUtils.isEmpty(item.softwareVersion)) "" else item.softwareVersion)
            .setText(R.id.tvType, if (TextUtils.isEmpty(item.collectorTypeName)) "" else item.collectorTypeName)
            .setText(R.id.tvOffline, if (item.online == 1) context.getString(R.string.筛选_在线) else context.getString(R.string.筛选_离线))
            .setImageResource(R.id.ivOffline,if (item.online == 1) R.drawable.icon_q_zaixian_s else R.drawable.icon_q_lixian_s)
            .setText(R.id.tvUsed,if (item.useState == 1) context.getString(R.string.采集器管理_启用) else context.getString(R.string.采集器管理_禁用))
            .setImageResource(R.id.ivUsed,if (item.useState == 1) R.drawable.icon_q_zhengchang_s else R.drawable.icon_q_yichang_s)
            .setText(R.id.tvActive,if (item.active == 1) context.getString(R.string.采集器管理_激活) else context.getString(R.string.采集器管理_未激活))
            .setImageResource(R.id.ivActive,if (item.active == 1) R.drawable.icon_q_zhengchang_s else R.drawable.icon_q_yichang_s)

    }
}

/*
 * Binds each interface entry to a list row: the title, an address-type label, the IP (blank when
 * null) and the more icon, which is hidden when is_show is 2.
 */
package com.zallavia.local.ui.networksetting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.local.ui.networksetting.bean.NetwokSettingBean

class NetworkAdapter :
    BaseQuickAdapter<NetwokSettingBean, BaseViewHolder>(R.layout.layout_network_setting_item) {
    override fun convert(holder: BaseViewHolder, item: NetwokSettingBean) {
        val tag = if (item.type_f == 1) R.string.自动获取 else R.string.静态地址
        val strType=context.getString(tag)
        // A null id is treated as 0, and id 0 is shown as 1.
        val strName = context.getString(R.string.网口)+" "+((item.id ?: 0) + 1)
        holder.setText(R.id.tvTitle,strName ).setText(R.id.tvAddressType,strType).setText(R.id.tvAddrss,item.ip_f?:"").setGone(
            R.id.iv_more,item.is_show==2
        )
    }
}

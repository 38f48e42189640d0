/*
 * Binds each device bean from the fragment's list to one row of item_engineering_config. The row
 * shows the name, the enabled state, the protocol name and the communication type, each as a
 * labelled string. The delete icon appears only when the bean's showDelete flag is true.
 */
package com.zallavia.local.ui.collectorconfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class EngineeringConfigAdapter :
    BaseQuickAdapter<EngineerConfigListBean.EngineerConfigBean, BaseViewHolder>(R.layout.item_engineering_config) {

    override fun convert(holder: BaseViewHolder, item: EngineerConfigListBean.EngineerConfigBean) {
        holder.setText(R.id.tv_name, item.name)
        //1:启用, 其他:不启用
        val enabledValue = if (item.enable==1) context.resources.getString(R.string.启用) else context.resources.getString(R.string.不启用)
        holder.setText(R.id.tv_enable_value, context.resources.getString(R.string.启用状态) + " : "+enabledValue)
        //对应的协议名称
        holder.setText(R.id.tv_protocal_name, context.resources.getString(R.string.协议名称)+" : "+item.protocol_name)
        //0 -- 串口, 1 -- TCP_Modbus, 其他按串口显示
        val commType = if (item.comm_type==0) context.resources.getString(R.string.串口)
        else if (item.comm_type ==1) context.resources.getString(R.string.TCP_Modbus)
        else context.resources.getString(R.string.串口)
        holder.setText(R.id.tv_communication_type, context.resources.getString(R.string.通讯方式)+" : "+commType)
        // On multi-system units the fragment clears showDelete for some device types, which hides
        // the icon here.
        if (item.showDelete) {
            holder.setGone(R.id.iv_delete, false)
        } else {
            holder.setGone(R.id.iv_delete, true)
        }
    }
}

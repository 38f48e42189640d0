/*
 * Binds each OtherDeviceBean.Data item into an item_logger_root row. Each row gets a title, a type
 * label, a status icon picked from deviceState, and a 15 dp bottom margin. For simple users the
 * state is set to "2" before the icon is picked, and that change is written into the bound item
 * itself.
 */
package com.zallavia.main.ui.device.other

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.other.bean.OtherDeviceBean

class OtherDeviceAdapter :
    BaseQuickAdapter<OtherDeviceBean.Data, BaseViewHolder>(R.layout.item_logger_root) {
    override fun convert(holder: BaseViewHolder, item: OtherDeviceBean.Data) {
        // Uses sn when deviceName is null or empty; sn is then forced non-null, so an item with
        // neither value throws here.
        val deviceName = if (item.deviceName != null && item.deviceName!!.isNotEmpty()) {
            item.deviceName!!
        } else {
            item.sn!!
        }
        holder.setText(R.id.tv_logger_sn, deviceName)
        holder.setText(R.id.tv_logger_device_name, item.deviceTypeName)
        holder.setVisible(R.id.iv_logger_more, false)
        if (LocalUserManager.isSimpleUser()) {
            // This writes into the list item, so the changed state stays on the data after this
            // bind.
            item.deviceState = "2"
        }
        val statueView =
            holder.getView<AppCompatImageView>(R.id.iv_logger_statue)
        val statue = item.deviceState.toString()
        // Any value other than "1", "2" or "3" falls to the else branch, which shows the same icon
        // as "2".
        when (statue) {
            "1" -> statueView.setImageDrawable(context.resources.getDrawable(R.drawable.icon_q_lixian_s))
            "2" -> statueView.setImageDrawable(context.resources.getDrawable(R.drawable.icon_q_zhengchang_s))
            "3" -> statueView.setImageDrawable(context.resources.getDrawable(R.drawable.icon_q_yichang_s))
            else -> statueView.setImageDrawable(context.resources.getDrawable(R.drawable.icon_q_zhengchang_s))
        }

        // The cast expects the parent to hand out MarginLayoutParams. Setting the params back asks
        // the view to apply the new margin.
        val layoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        val margin = SizeUtils.dp2px(15f)
        layoutParams.bottomMargin = margin
        holder.itemView.layoutParams = layoutParams
    }

}

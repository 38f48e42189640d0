/*
 * Binds DeviceInfo rows for picking an inverter, showing serial number, type and model. Missing
 * values become empty text rather than "-", and the model view is hidden entirely when there is no
 * model.
 */
package com.zallavia.main.ui.homeagent.invertermanager.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo

/**
 *  描述：设备管理 选择逆变器型号 adapter
 */

class SelectInverterAdapter :
    BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_select_inverter_list) {

    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
        holder.setText(R.id.tvName, if (TextUtils.isEmpty(item.sn)) "" else item.sn)
            .setText(
                R.id.tvDeviceType,
                if (TextUtils.isEmpty(item.deviceTypeDesc)) "" else item.deviceTypeDesc
            )
            .setText(
                R.id.tvType,
                if (TextUtils.isEmpty(item.deviceModel)) "" else item.deviceModel
            )
        // Both visibility branches are set because recycled rows keep whatever visibility the
        // previous item left.
        val tvType = holder.getView<TextView>(R.id.tvType)
        if (TextUtils.isEmpty(item.deviceModel)) tvType.visibility = View.GONE else tvType.visibility =
            View.VISIBLE
    }
}

/*
 * Binds IvDeviceBean rows to the inverter selection list. The serial text is always set, and the
 * name view is shown only when a name exists.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.IvDeviceBean

class IVSelectInverterAdapter : BaseQuickAdapter<IvDeviceBean, BaseViewHolder>(R.layout.item_iv_select_inverter_list){

    override fun convert(holder: BaseViewHolder, item: IvDeviceBean) {
        holder.setText(R.id.tvDeviceSn, if (TextUtils.isEmpty(item.deviceSn)) "" else item.deviceSn)
            .setText(R.id.tvName, if (TextUtils.isEmpty(item.deviceName).not()) item.deviceName else "")
            .setGone(R.id.tvName, TextUtils.isEmpty(item.deviceName))
    }
}

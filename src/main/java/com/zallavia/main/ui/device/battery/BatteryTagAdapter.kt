/*
 * List adapter for the battery tag cards: each setting item fills a card's title, value and unit
 * texts, and its own bg resource becomes the card's background. The title, value and unit are
 * taken as they are, with no fallback text, unlike BatteryRunDataAdapter.
 */
package com.zallavia.main.ui.device.battery

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.device.bean.DeviceDetailBean

class BatteryTagAdapter : BaseQuickAdapter<DeviceDetailBean.DeviceEnterSettingBean, BaseViewHolder>(R.layout.item_device_detail_control) {

    override fun convert(holder: BaseViewHolder, item: DeviceDetailBean.DeviceEnterSettingBean) {
        val clContent = holder.getView<ConstraintLayout>(R.id.cl_device_detail_operate_content)
        val tvTitle = holder.getView<AppCompatTextView>(R.id.tv_device_operate_title)
        val tvValue = holder.getView<AppCompatTextView>(R.id.tv_device_operate_value)
        val tvOperatorUnit = holder.getView<AppCompatTextView>(R.id.tv_device_operate_unit)
        tvTitle?.text = item.typeName
        tvValue?.text = item.value
        tvOperatorUnit?.text = item.unit
        // bg must be non-null on every item, because the !! throws a NullPointerException
        // otherwise.
        clContent.setBackgroundResource(item.bg!!)
    }
}

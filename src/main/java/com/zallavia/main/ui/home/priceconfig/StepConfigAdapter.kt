/*
 * Shows tiered price steps. Each row has a "+"-prefixed price to four decimals in the item's
 * palette color. The label is a "start ~ end" range, or, for a tier flagged isHigher, the start
 * followed by the localized "above" string. Colors are assigned on first bind and stored on the
 * item, as in the unit adapter.
 */
package com.zallavia.main.ui.home.priceconfig

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.main.ui.home.priceconfig.bean.PriceSettingSetConfigBean
import com.zallavia.main.ui.home.priceconfig.view.ElectricOverView
import com.zallavia.main.util.DecimalFormatUtil

/**
 * 阶梯策略电价配置适配器
 */
class StepConfigAdapter :
    BaseQuickAdapter<PriceSettingSetConfigBean.PriceSettingData, BaseViewHolder>(R.layout.item_electricity_period_config) {

    override fun convert(holder: BaseViewHolder, item: PriceSettingSetConfigBean.PriceSettingData) {
        // Zero means no color yet; the palette index wraps by adapter position.
        if (item.color == 0) {
            item.color = ElectricOverView.ElectricOverView_colorList[holder.adapterPosition % ElectricOverView.ElectricOverView_colorList.size]
        }
        // The price always gets a "+" prefix, e.g. "0.1" shows as "+0.1000".
        holder.setText(
            R.id.tv_elec_period_value,
            "+"+DecimalFormatUtil.format("0.0000", NumberUtil.parseDouble(item.price))
        ).setTextColor(R.id.tv_elec_period_value,
            context.resources.getColor(item.color))
        // Bounds are shown as they are stored, with no HH:MM split, so strings of any length are
        // accepted.
        if (item.isHigher){
            holder.setText(R.id.tv_elec_period_time,
                "${item.innerStart} ${context.resources.getString(R.string.电价配置_以上)}")
        }else{
            holder.setText(R.id.tv_elec_period_time,
                "${item.innerStart} ~ ${item.innerEnd}")
        }

    }

    /**
     * Returns the final step, or null when the list is empty.
     */
    fun getLastData(): PriceSettingSetConfigBean.PriceSettingData? {
        if (data.size > 0){
            return data[data.size - 1]
        }
        return null
    }
}

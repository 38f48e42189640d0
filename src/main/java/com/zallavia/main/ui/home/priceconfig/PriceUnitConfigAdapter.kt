/*
 * Shows each time period of a unit as an "HH:MM ~ HH:MM" range with its price to four decimals.
 * The price text is drawn in the item's color. An item that has no color is given one from a
 * shared palette on its first bind, and the color is stored on the item so it does not change when
 * the row is bound again.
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
 * 单位时段配置适配器
 */
class PriceUnitConfigAdapter :
    BaseQuickAdapter<PriceSettingSetConfigBean.PriceSettingData, BaseViewHolder>(R.layout.item_electricity_period_config) {

    override fun convert(holder: BaseViewHolder, item: PriceSettingSetConfigBean.PriceSettingData) {
        // Color 0 means unassigned; the index wraps by position, e.g. position 5 with a four-color
        // palette gives index 1.
        if (item.color == 0) {
            item.color = ElectricOverView.ElectricOverView_colorList[holder.adapterPosition % ElectricOverView.ElectricOverView_colorList.size]
        }
        // innerStart and innerEnd are split after two characters, e.g. "0830" shows as "08:30". A
        // string shorter than two characters throws. Prices are shown to four decimals, e.g. "0.5"
        // becomes "0.5000". The stored color is used as a color resource id.
        holder.setText(
            R.id.tv_elec_period_time,
            "${item.innerStart.substring(0, 2)}:${item.innerStart.substring(2)} ~ ${item.innerEnd.substring(0, 2)}:${
                item.innerEnd.substring(
                    2
                )
            }"
        )
            .setText(
                R.id.tv_elec_period_value,
                DecimalFormatUtil.format("0.0000", NumberUtil.parseDouble(item.price))
            )
            .setTextColor(
                R.id.tv_elec_period_value,
                context.resources.getColor(item.color)
            )
    }
}

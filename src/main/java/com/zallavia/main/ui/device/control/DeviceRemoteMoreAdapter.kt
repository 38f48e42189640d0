/*
 * Binds each DeviceSettingItemData to an item_set_param_signal row, showing its name and a display
 * form of its property value. When status descriptions exist, the content comes from the matching
 * description; otherwise it is the raw value, or the value rounded to the precision given by the
 * item's range data.
 */
package com.zallavia.main.ui.device.control

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.main.ui.device.bean.DeviceSettingItemData
import com.zallavia.main.util.AppUtils
import java.util.Locale

class DeviceRemoteMoreAdapter : BaseQuickAdapter<DeviceSettingItemData, BaseViewHolder>(
    R.layout.item_set_param_signal
) {
    override fun convert(holder: BaseViewHolder, item: DeviceSettingItemData) {
        holder.setText(R.id.tv_name, item.itemName)
        if (item.property != null) {
            if (item.statusDescriptions.size > 0) {
                // The first description whose val equals propertyValue supplies the label; with no
                // match, tv_content is set from null.
                val data = item.statusDescriptions.firstOrNull { it.`val` == item.propertyValue }
                holder.setText(R.id.tv_content, data?.name)
            } else {
                // A null rangeData ends binding here, leaving tv_content unchanged.
                val rangeData: String = item.rangeData ?: return
                if (rangeData.isEmpty()) {
                    holder.setText(R.id.tv_content, item.propertyValue)
                } else {
                    val propertyValue: String? = item.propertyValue
                    if (propertyValue.isNullOrEmpty()) {
                        holder.setText(R.id.tv_content, "")
                    } else {
                        val decimal = AppUtils.getRangeDecimal(rangeData)
                        // Locale.ENGLISH keeps a dot as the separator; a decimal of 2 builds
                        // "%.2f", turning "3.14159" into "3.14".
                        val value = String.format(
                            Locale.ENGLISH,
                            "%." + decimal + "f",
                            NumberUtil.parseDouble(propertyValue)
                        )
                        holder.setText(R.id.tv_content, value)
                    }
                }
            }
        }

    }

}

/*
 * Binds each row of the charge/discharge record device picker from a raw JSON string: the device
 * name goes to tv_name, and the serial field always shows the fixed text BMS.
 */
package com.zallavia.local.ui.chargedischargerecord.selectdevice.adapter

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.local.ui.chargedischargerecord.selectdevice.bean.ChargeDischargeRecordDeviceType

class DeviceAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_charge_discharge_record_select_device) {

    override fun convert(holder: BaseViewHolder, item: String) {
        try {
            val jsonObject = JSON.parseObject(item)
            // A BMS-type entry whose is_exists is 0 gets the localized deleted label in
            // parentheses; getIntValue gives 0 for a missing key, so a BMS entry with no is_exists
            // is marked too.
            val suffix =
                if (jsonObject.getIntValue("dev_type") == ChargeDischargeRecordDeviceType.DEVICE_TYPE_BMS &&
                    jsonObject.getIntValue("is_exists") == 0
                ) {
                    "(${context.getString(R.string.已删除)})"
                } else {
                    ""
                }
            holder.setText(
                R.id.tv_name,
                "${jsonObject.getString("name")}$suffix"
            ).setText(R.id.tv_device_sn, "BMS")
        } catch (e: Exception) {
        }
    }
}

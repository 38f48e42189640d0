/*
 * Handles picking a reference device or a standby reference device from a menu built on list, with
 * type choosing which. The chosen entry's dev_id goes into meterID or sysmeterID in the current
 * view model's info, and its name is shown in the matching text view. If the other slot already
 * holds that device, only a toast is shown and nothing changes.
 */
package com.zallavia.local.ui.powercontrol

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.local.ui.powercontrol.bean.ControlInfoType
import com.zallavia.local.ui.powercontrol.module.TYPE_METERID
import com.zallavia.local.ui.powercontrol.module.TYPE_METERID_STANDBY

class MeterIdListener(private val list: List<ControlInfoType>, private val type:Int,private val activity: PowerControlActivity) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        // Position indexes list directly, so the menu entries must be in the same order as list.
        val item = list[position]
        when (type) {
            TYPE_METERID -> {
                // Two null ids compare equal, so an entry without a dev_id is refused while the
                // other slot is also null.
                if (item.dev_id == activity.mCurrentVM.info.value?.sysmeterID) {
                    activity.toast(R.string.参考设备和备用参考设备不能选择同一设备)
                    return
                }
                activity.mCurrentVM.info.value?.meterID = item.dev_id
                // A missing name shows as empty text.
                activity.tvMeterid?.text = (item.dev_name?:"")
            }
            TYPE_METERID_STANDBY -> {
                if (item.dev_id == activity.mCurrentVM.info.value?.meterID) {
                    activity.toast(R.string.参考设备和备用参考设备不能选择同一设备)
                    return
                }
                activity.mCurrentVM.info.value?.sysmeterID = item.dev_id
                activity.tvMeteridStandby?.text = (item.dev_name?:"")
            }
            else -> {}
        }
    }
}

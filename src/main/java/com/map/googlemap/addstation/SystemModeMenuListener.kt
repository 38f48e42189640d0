/*
 * Handles a pick from the system-mode menu by showing the picked label and storing the matching
 * entry of the activity's mode list.
 */
package com.map.googlemap.addstation

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * @description 系统模式菜单点击监听
 */
class SystemModeMenuListener(val activity: AddStationGoogleActivity) :
    MenuDialog.OnListener<String> {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        if (data.isNotEmpty()){
            activity.tvSystem?.text = data
            // Position indexes mSystemModeList directly, so the menu must list modes in that
            // list's order.
            activity.mSelectSystemModeType = activity.mSystemModeList[position]
        }
    }

}

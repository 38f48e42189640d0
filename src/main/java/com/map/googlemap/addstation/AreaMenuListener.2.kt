package com.map.googlemap.addstation

import com.hjq.base.BaseDialog
import com.map.googlemap.addstation.bean.CurrencyCodeBean
import com.map.googlemap.dialog.MenuDialog

/**
 *    备注 ：切换区域
 */
class AreaMenuListener(
    private val activity: AddStationGoogleActivity,
    private val areas: List<CurrencyCodeBean>,
) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        // An empty label leaves the current area and text unchanged; position must index the same
        // list the menu was built from.
        if (data.isNotEmpty()) {
            activity.tvArea?.text = data
            activity.selectArea = areas[position]
        }
    }
}

/*
 * Handles a pick from the area menu by showing the picked label and storing the bean at the same
 * position in the list passed in.
 */
package com.map.googlemap.addstation

import com.hjq.base.BaseDialog
import com.map.googlemap.addstation.bean.CurrencyCodeBean
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * @description 地区菜单点击监听
 */
class AreaMenuListener(val activity: AddStationGoogleActivity, val list: List<CurrencyCodeBean>?) :
    MenuDialog.OnListener<String> {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        if (data.isNotEmpty()){
            activity.tvArea?.text = data
            // The list must be non-null and in the same order as the menu entries; a null list
            // throws here.
            activity.selectArea = list!![position]
        }
    }

}

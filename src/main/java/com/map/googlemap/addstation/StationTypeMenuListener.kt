package com.map.googlemap.addstation

import com.hjq.base.BaseDialog
import com.map.googlemap.addstation.bean.CurrencyCodeBean
import com.map.googlemap.dialog.MenuDialog

/**
 * @description 电站类型菜单点击监听
 */
class StationTypeMenuListener(val activity: AddStationGoogleActivity, val list: List<CurrencyCodeBean>?) :
    MenuDialog.OnListener<String> {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    /**
     * An empty label leaves the current type untouched; a non-empty one needs list to be non-null
     * and indexed like the menu entries.
     */
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        if (data.isNotEmpty()){
            activity.tvStationType?.text = data
            activity.selectStationType = list!![position]
        }
    }

}

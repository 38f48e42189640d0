/*
 * Handles a pick from the application-scene menu by showing the picked label and storing the
 * matching entry of the activity's scene list.
 */
package com.map.googlemap.addstation

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * @description 应用场景
 */
class AppScenesMenuListener(val activity: AddStationGoogleActivity) : MenuDialog.OnListener<String> {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        if (data.isNotEmpty()){
            activity.tvAppScenes?.text = data
            // Position indexes mAppScenesList directly, so the menu must list scenes in that
            // list's order.
            activity.mSelectAppScenesType = activity.mAppScenesList[position]
        }
    }

}

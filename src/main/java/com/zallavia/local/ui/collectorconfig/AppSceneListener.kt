/*
 * Handles a pick from the application-scene menu for AddDeviceFragment. It reads the chosen bean
 * by position from mAppSceneList, writes its id into the current config's base parameters, updates
 * the scene row, and then asks the view model to load that scene's configuration.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

class AppSceneListener constructor(
    private val fragment: AddDeviceFragment,
) : MenuDialog.OnListener<String> {

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        var selectItem: EngineerAppSceneListBean =
            fragment.mAppSceneList[position]
        // Same scene already selected, nothing to reload
        if (selectItem.name == "${fragment.sbAppScene.rightText}") return
        fragment.mCurrentDeviceConfig.base_param?.app_scene = selectItem.id
        fragment.sbAppScene.setRightText(selectItem.name)
        // A bean with a null id still updates the row text but triggers no scene-config request.
        selectItem.id?.let {
            fragment.mCurrentVM.getSceneConfig(fragment.lifecycleOwner,
                fragment.mContext,
                it)
        }
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}

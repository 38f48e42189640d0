/*
 * Applies a station-type pick. It reveals the application-scene row, shows the label, stores the
 * bean at the picked position and passes the type to showStationType. It then fills defaults for
 * scene and system mode.
 */
package com.map.googlemap.addstation

import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.map.googlemap.addstation.bean.CurrencyCodeBean

/**
 * @description 电站类型菜单点击监听
 */
class StationTypeMenuListener(val activity: AddStationGoogleActivity, val list: List<CurrencyCodeBean>?) :
    MenuDialog.OnListener<String> {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        if (data.isNotEmpty()){
            activity.rlAppScenes?.visibility=View.VISIBLE
            activity.tvStationType?.text = data
            // The list must be non-null and in menu order; a null list throws here.
            activity.selectStationType = list!![position]
            // A bean with a null type falls back to "701".
            activity.showStationType(activity.selectStationType?.type?:"701")
            // Only an unset scene gets the first scene as its default, so an earlier choice
            // survives a type change.
            if(activity.mSelectAppScenesType==null){
                activity.mSelectAppScenesType=activity.mAppScenesList[0]
                activity.tvAppScenes?.text=activity.mSelectAppScenesType?.name
            }
            // For type "703" the system mode is reset to the first mode even if one was chosen.
            // Other types only fill it when it is unset.
            if(activity.selectStationType?.type=="703"||activity.mSelectSystemModeType==null){
                activity.mSelectSystemModeType=activity.mSystemModeList[0]
                activity.tvSystem?.text=activity.mSelectSystemModeType?.name
            }
        }
    }
}

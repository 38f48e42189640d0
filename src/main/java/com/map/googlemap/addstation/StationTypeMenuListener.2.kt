package com.map.googlemap.addstation

import android.view.View
import com.hjq.base.BaseDialog
import com.map.googlemap.addstation.bean.CurrencyCodeBean
import com.map.googlemap.dialog.MenuDialog

/**
 *    备注 ：切换电站类型
 */
class StationTypeMenuListener(
    private val activity: AddStationGoogleActivity,
    private val stationType: List<CurrencyCodeBean>
) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        dialog?.dismiss()
        if (data.isNotEmpty()) {
            // The scenes row is shown once any non-empty type is picked.
            activity.rlAppScenes?.visibility=View.VISIBLE
            activity.tvStationType?.text = data
            activity.selectStationType = stationType[position]
            // Falls back to "701" when no type is set, matching STATION_TYPE_PV.
            activity.showStationType(activity.selectStationType?.type?:"701")
            if(activity.mSelectAppScenesType==null){
                // Only fills a default scene when none was chosen yet; an empty mAppScenesList
                // throws here.
                activity.mSelectAppScenesType=activity.mAppScenesList[0]
                activity.tvAppScenes?.text=activity.mSelectAppScenesType?.name
            }

            // Type "703" always resets the system mode to the first entry, even if one was already
            // picked.
            if(activity.selectStationType?.type=="703"||activity.mSelectSystemModeType==null){
                activity.mSelectSystemModeType=activity.mSystemModeList[0]
                activity.tvSystem?.text=activity.mSelectSystemModeType?.name
            }

        }
    }

}

/*
 * Both buttons lead to submitInfo. Confirm submits directly. Cancel first asks the view model to
 * clear the station's statistic data for stationId, then submits.
 */
package com.map.googlemap.addstation

import com.hjq.base.BaseDialog
import com.map.googlemap.dialog.MessageDialog

/**
 * @description Message点击事件(确定、取消)
 */
class SubmitConfirmListener(val activity: AddStationGoogleActivity) : MessageDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?) {//直接提交
        activity.submitInfo()
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        //先清空电站统计数据，再提交
        activity.viewModel.clearStationStatisticData(activity, activity.context, activity.stationId)
        activity.submitInfo()
        dialog?.dismiss()
    }

}

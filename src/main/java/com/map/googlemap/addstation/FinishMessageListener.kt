/*
 * Closes the activity when the user confirms the exit prompt; cancelling does nothing here.
 */
package com.map.googlemap.addstation

import com.hjq.base.BaseDialog
import com.map.googlemap.dialog.MessageDialog

/**
 * @description 退出确认弹窗监听(确定则关闭页面)
 */
class FinishMessageListener(val activity: AddStationGoogleActivity) : MessageDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?) {
        activity.finish()
    }

    override fun onCancel(dialog: BaseDialog?) {}
}

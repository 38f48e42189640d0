/*
 * Listener for the save prompt: confirming hands control back to the activity's dealSaveInfo,
 * while cancelling does nothing.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

/**
 * @description: mqtt保存的时候回调
 */
class SaveConfirmListener(private val activity: AddMQTTSettingActivity) : MessageDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?) {
        activity.dealSaveInfo()

    }

    override fun onCancel(dialog: BaseDialog?) {

    }
}

/*
 * Dialog confirm handler that opens the activity's network configuration for the serial number
 * given at construction.
 */
package com.zallavia.main.ui.station.microgrip

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

class NetworkConfigDialogListener(val activity: MicroGridStationActivity, val sn: String) : MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        activity.run {
            jumpNetworkConfiguration(sn)
        }
    }
}

/*
 * Confirm listener that passes the sn captured at construction to the activity's
 * jumpNetworkConfiguration.
 */
package com.zallavia.main.ui.station

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

class NetworkConfigurationListener(private val activity: StationDetailActivity, private val sn: String) :
    MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        activity.jumpNetworkConfiguration(sn)
    }
}

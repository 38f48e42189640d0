/*
 * Confirm handler for a message dialog that sends the fragment to network configuration for the
 * device serial given at construction.
 */
package com.zallavia.main.ui.home.main

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

class SingleStationHomeFragmentSnListener(private val fragment: SingleStationHomeFragment, private val sn: String) :
    MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        fragment.jumpNetworkConfiguration(sn)
    }
}

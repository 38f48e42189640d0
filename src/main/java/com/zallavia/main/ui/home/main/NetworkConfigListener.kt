/*
 * Dialog listener that opens the fragment's network configuration screen on confirm, using the
 * serial number given at construction.
 */
package com.zallavia.main.ui.home.main

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

/**
 * @ClassName: NetworkConfigListener
 */
internal class NetworkConfigListener(fragment:SingleMicroStationFragment,sn:String?):MessageDialog.OnListener {
    private val fragment: SingleMicroStationFragment = fragment
    private var sn:String? =sn

    override fun onConfirm(dialog: BaseDialog?) {
        fragment.jumpNetworkConfiguration(sn)
    }
}

package com.zallavia.local.ui.collectorconfig

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.IpValueDialog

class BaseIpListener constructor(
    private val fragment: AddDeviceFragment,
) : IpValueDialog.OnListener {
    override fun onConfirm(
        dialog: BaseDialog?,
        ip1: String,
        ip2: String,
        ip3: String,
        ip4: String,
    ) {
        // Octets are only checked for being non-empty. On failure the dialog stays open so the
        // fields can be corrected.
        if (ip1.isNotEmpty() && ip2.isNotEmpty() && ip3.isNotEmpty() && ip4.isNotEmpty()) {
            val newIp = "${ip1}.${ip2}.${ip3}.${ip4}"
            fragment.mCurrentDeviceConfig.base_param?.ip_f = newIp
            fragment.sbBaseIp.setRightText(newIp)
            dialog?.dismiss()
        } else ToastUtils.showShort(R.string.设置_请输入正确的ip)
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}

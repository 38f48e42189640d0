package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.IpValueDialog

/**
 * 104IP录入监听
 */
internal class Ip104AddressListener(val fragment: AddDeviceFragment) : IpValueDialog.OnListener {

    override fun onConfirm(
        dialog: BaseDialog?,
        ip1: String,
        ip2: String,
        ip3: String,
        ip4: String
    ) {
        // Only emptiness is tested here. Each field's text is joined as given, and one empty field
        // gives the IP toast and keeps the dialog open.
        if (TextUtils.isEmpty(ip1) || TextUtils.isEmpty(ip2) || TextUtils.isEmpty(ip3) || TextUtils.isEmpty(ip4)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_请输入正确的ip))
            return
        }
        // If IEC104Param is null, nothing is stored, though the row still shows the address.
        fragment.mCurrentDeviceConfig.IEC104Param?.ipAddr104 = "$ip1.$ip2.$ip3.$ip4"
        fragment.sb104IpAddress.setRightText("$ip1.$ip2.$ip3.$ip4")
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}

/*
 * Checks a base address typed into an input dialog. If it is an integer from 1 to 254, it is
 * stored in the fragment's current device config and shown on the base-address row. Any rejection
 * shows a toast and leaves the dialog open. The text is also copied to mIpOrAddr, but only when
 * mConfigType is 2.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * 基础地址录入监听
 */
internal class BaseAddressListener(val fragment: AddDeviceFragment) : InputWithNoteDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Non-numeric text is rejected together with out-of-range values.
        val value = inputContent.toIntOrNull()
        // For example, "0" and "255" are rejected and "254" is accepted.
        if (value == null || !(value >= 1 && value <= 254)) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 254")
            return
        }
        if (fragment.mConfigType == 2) {
            fragment.mIpOrAddr = inputContent
        }
        // If base_param is null, the address is not stored, but mIpOrAddr and the row text above
        // and below are still updated.
        fragment.mCurrentDeviceConfig.base_param?.addr = NumberUtil.parseInt(inputContent)
        fragment.sbBaseAddr.setRightText(inputContent)
        // Dismissal comes only after every check has passed, so the user can correct a rejected
        // entry in place.
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}

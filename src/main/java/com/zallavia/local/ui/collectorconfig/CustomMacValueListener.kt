/*
 * Builds a GOOSE publish MAC from a prefix and two trailing fields, joined with hyphens and
 * upper-cased. The result is stored in gooseParam.caMac and shown on its row. Any empty field, or
 * a trailing field that is not exactly two characters long, gives a format-error toast and keeps
 * the dialog open.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.CustomMacValueDialog
import java.util.Locale

/**
 * 自定义发布MAC值监听（GOOSE）
 */
internal class CustomMacValueListener(val fragment: AddDeviceFragment) :
    CustomMacValueDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, preMac: String?, last1Mac: String?, last2Mac: String?) {
        if (TextUtils.isEmpty(preMac) || TextUtils.isEmpty(last1Mac) || TextUtils.isEmpty(last2Mac)) {
            ToastUtils.showShort(fragment.getString(R.string.公共_格式错误))
            return
        }
        // Only the two trailing fields are length-checked; the prefix and the characters
        // themselves are passed through as given.
        if (last1Mac?.length != 2 || last2Mac?.length != 2) {
            ToastUtils.showShort(fragment.getString(R.string.公共_格式错误))
            return
        }
        // For example, "aa-bb", "0c" and "1f" become "aa-bb-0c-1f", and then "AA-BB-0C-1F" after
        // upper-casing.
        val mac = "$preMac-$last1Mac-$last2Mac"
        val macUpperCase = mac.uppercase(Locale.getDefault())
        fragment.mCurrentDeviceConfig.gooseParam?.caMac = macUpperCase
        fragment.sbGooseCaMac.setRightText(macUpperCase)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}

/*
 * Validates a GOOSE application id typed as four hex digits. A valid value is stored lowercased in
 * gooseParam.usAppid and shown on its row. Any failure shows the 0000 - 3fff range toast and keeps
 * the dialog open.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import java.util.Locale

class GooseAppIdListener  constructor(
    private val fragment: AddDeviceFragment,
) : InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Exactly four characters are required, so "3ff" is rejected here even though its value is
        // in range. Leading zeros must be typed, as in "03ff".
        if (inputContent.length != 4) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值范围) + ":0000 - 3fff")
            return
        }
        // toIntOrNull(16) yields null on non-hex characters such as "zzzz". Four hex digits can reach ffff,
        // so this range check is what rejects values above 3fff.
        if ((inputContent.toIntOrNull(16) ?: -1) in 0..16383) {
            // Lowercasing keeps config and display uniform, for example "3FFF" is stored and shown
            // as "3fff".
            val appId = inputContent.lowercase(Locale.getDefault())
            fragment.mCurrentDeviceConfig.gooseParam?.usAppid = appId
            fragment.sbGooseAppId.setRightText(appId)
            dialog?.dismiss()
            return
        } else {
            ToastUtils.showShort(fragment.getString(R.string.设置_值范围) + ":0000 - 3fff")
        }
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}

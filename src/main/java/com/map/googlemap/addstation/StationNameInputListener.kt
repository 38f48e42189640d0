/*
 * Checks the station name confirmed in the input dialog. Empty input and all-space input each show
 * their own toast and keep the dialog open. Any other text is shown in the activity's station-name
 * view and the dialog is dismissed.
 */
package com.map.googlemap.addstation

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.map.googlemap.R
import com.map.googlemap.dialog.InputDialog

/**
 * @description 电站名称
 */

class StationNameInputListener(val activity: AddStationGoogleActivity) : InputDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.请输入电站名称)
            return
        }
        // 判断输入的全是空格，就提示用户
        val temp = content.trim()
        if (temp.isEmpty()) {
            ToastUtils.showShort(R.string.正则_值不能全为空格)
            return
        }
        // The untrimmed content is stored, so spaces around the name are kept.
        activity.tvStationName?.text = content
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}

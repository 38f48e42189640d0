/*
 * Checks the device index typed into the note dialog, stores it in base_param, and shows it on the
 * device index row. The dialog closes only when the value is accepted.
 */
package com.zallavia.local.ui.collectorconfig

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * 设备序号输入弹窗监听
 */
internal class DeviceIndexInputListener(private val fragment: AddDeviceFragment) : InputWithNoteDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (content.isEmpty()) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Range 1..500; text that is not an integer also shows the
        // toast.
        if (content.toIntOrNull() == null || content.toInt() < 1 || content.toInt() > 500) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 500")
            return
        }
        // If base_param is null, nothing is stored, but the row text still changes.
        fragment.mCurrentDeviceConfig.base_param?.dev_index = NumberUtil.parseInt(content)
        fragment.sbDeviceIndex.setRightText(content)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}

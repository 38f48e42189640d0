/*
 * Checks a GOOSE control-block count typed into an input dialog and accepts only integers from 1
 * to 4. An accepted count goes into gooseParam.controlBlkCount and onto the block row. Unlike the
 * address listeners, it touches neither mConfigType nor any other fragment field.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * 控制块数量录入监听（GOOSE）
 */
internal class GooseBlockListener(val fragment: AddDeviceFragment) : InputWithNoteDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Text that is not an integer, or is out of range, gets the range message.
        val blockCount = inputContent.toIntOrNull()
        // For example, "4" is accepted, while "5" or "0" gives the "1 - 4" toast.
        if (blockCount == null || !(blockCount >= 1 && blockCount <= 4)) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 4")
            return
        }
        // If gooseParam is null, the count is not stored, but the row text still changes.
        fragment.mCurrentDeviceConfig.gooseParam?.controlBlkCount = NumberUtil.parseInt(inputContent)
        fragment.sbGooseBlock.setRightText(inputContent)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}

/*
 * Checks a device name for allowed characters and for a weighted length limit, then stores it in
 * base_param and marks the name as changed. Any failed check shows a toast and keeps the dialog
 * open.
 */
package com.zallavia.local.ui.collectorconfig

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import java.util.regex.Pattern

/**
 * 设备名称输入弹窗监听
 */
internal class DeviceNameInputListener(private val fragment: AddDeviceFragment):InputDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (content.isEmpty()) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }

        // Allows CJK ideographs, ASCII letters, digits, spaces and the listed ASCII and full-width
        // punctuation. Any other character fails the match.
        if (!Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9-_ ~@\\+\\(\\)（）￥$&;；\\.。,，、\\[\\]]*$").matcher(content)
                .matches()) {
            ToastUtils.showShort(fragment.getString(R.string.公共_格式错误))
            return
        }

        // 中文字符按两个字符计算长度
        var strLength = 0
        val m = Pattern.compile("[\\u4e00-\\u9fa5]").matcher(content)
        while (m.find()) {
            strLength++
        }

        // Each CJK character counts twice, so 16 ideographs weigh 16 + 16 = 32 and pass. A 17th
        // ideograph gives 34 and is rejected.
        if (content.length + strLength > 8*4) {
            ToastUtils.showShort(fragment.getString(R.string.最多输入16个中文字符或32个英文字符))
            return
        }
        fragment.mCurrentDeviceConfig.base_param?.name = content
        fragment.sbDeviceName.setRightText(content)
        // changeName is set only on this accepted path, after the new name is stored.
        fragment.mCurrentDeviceConfig.base_param?.changeName = true
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}

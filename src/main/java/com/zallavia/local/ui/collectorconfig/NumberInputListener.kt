/*
 * Checks typed input against a min and max, then stores it in a numeric bean. numType picks
 * integer or float comparison and is also passed as the scale when the value is formatted. Every
 * rejection shows a toast and returns without dismissing, so the dialog stays open for correction.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.widget.layout.SettingBar

class NumberInputListener(private val fragment: AddDeviceFragment,
                          private val numType: Int,
                          private val minStr: String,
                          private val maxStr: String,
                          private val view: View,
                          private val bean: ExternParamBean.NumEditBoxBean
) : InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        // An empty entry is rejected before any parsing.
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }

        // 判断是否在数据范围内
        if (numType == 0) {
            // The bounds are inclusive, so with min "0" and max "100", input "100" passes and
            // "150" is rejected. The strings are re-parsed on every confirm.
            if (NumberUtil.parseInt(inputContent) < NumberUtil.parseInt(minStr) ||
                NumberUtil.parseInt(inputContent) > NumberUtil.parseInt(maxStr)
            ) {
                val remindStr = fragment.getString(R.string.请输入整数_数据范围) + " $minStr - $maxStr"
                ToastUtils.showShort(remindStr)
                return
            }
        } else {
            // Any nonzero numType compares the values as floats, and the message uses the plain
            // range text instead of the integer hint.
            if (NumberUtil.parseFloat(inputContent) < NumberUtil.parseFloat(minStr) ||
                NumberUtil.parseFloat(inputContent) > NumberUtil.parseFloat(maxStr)
            ) {
                val remindStr = fragment.getString(R.string.设置_值范围) + ": $minStr - $maxStr"
                ToastUtils.showShort(remindStr)
                return
            }
        }

        if (view is SettingBar) {
            var resultStr = inputContent
            // When bean.type is nonzero, the bean and the bar both get
            // NumberUtil.parseDoubleScale(input, numType). Otherwise the raw text is stored and
            // shown.
            if (bean.type != 0) { // 取数据格式
                bean.`val` = NumberUtil.parseDoubleScale(inputContent, numType)
                resultStr = NumberUtil.parseDoubleScale(inputContent, numType)
            } else {
                bean.`val` = inputContent
            }
            view.setRightText(resultStr)
        }
        // Reached only after the value has passed the checks.
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}

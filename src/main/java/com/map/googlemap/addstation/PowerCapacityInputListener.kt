/*
 * Checks the installed capacity typed into the input dialog and, if it passes, writes it into the
 * activity's installed-capacity view and closes the dialog. The checks run in order: empty, below
 * zero, 100000 or more, then format. The first check that fails shows a toast and returns, leaving
 * the dialog open.
 */
package com.map.googlemap.addstation

import android.annotation.SuppressLint
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.map.googlemap.R
import com.map.googlemap.dialog.InputDialog

import java.util.Locale
import java.util.regex.Pattern

/**
 * @description 装机容量
 */
class PowerCapacityInputListener(val activity: AddStationGoogleActivity) : InputDialog.OnListener {

    @SuppressLint("CheckResult")
    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.正则_值不能为空)
            return
        }

        if (NumberUtil.parseDouble(content) < 0) {//不得少于0
            ToastUtils.showShort(activity.getString(R.string.创建电站_装机容量大于0))
            return
        }
        // The upper bound is exclusive: 99999.99 passes the range check, while 100000 is rejected.
        if (NumberUtil.parseDouble(content) >= 100000.0) {
            ToastUtils.showShort(R.string.创建电站_装机容量超限)
            return
        }
        // The integer part is a single 0 or starts with 1-9, so "007" fails. It may be followed by
        // a dot and up to two digits: "8.25" and "8." pass, "8.255" fails.
        val pattern = Pattern.compile("(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$")//带两位小数点的
        val matcher = pattern.matcher(content)
        // matches() needs the whole string to fit the pattern, so any trailing unit or extra dot
        // is rejected.
        if (matcher.matches()) {//只允许输入一个.
            val gWP = content.toFloat()
            val amount =
                if (content.contains(".")) String.format(
                    Locale.ENGLISH,
                    "%." + (content.length - 1 - content.indexOf(".")) + "f",
                    gWP
                )
                else
                    gWP.toInt().toString()
            activity.tvInstalledCapacity?.text = content.replace(",", ".")
            dialog?.dismiss()
        } else {
            ToastUtils.showShort(R.string.正则_只允许输入数字且最多含有两位小数)
            return
        }
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}

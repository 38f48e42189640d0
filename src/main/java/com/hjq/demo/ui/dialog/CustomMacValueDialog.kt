/*
 * Builds a confirm/cancel dialog with three text fields and hands their contents back through
 * OnListener as strings. The input rules set by setDigits and setMaxLength apply only to the
 * second and third fields. One shared text watcher is attached to all three fields in show() and
 * removed in dismiss(), so it rewrites values only while the dialog is showing. Confirm reads the
 * three texts, calls autoDismiss() and passes them to onConfirm; cancel calls onCancel instead.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

/**
 *    desc   : 自定义地址弹窗
 */
class CustomMacValueDialog {

    /**
     * Each setter returns this so calls can be chained before show(). The views are looked up
     * lazily, after init has installed the custom layout.
     */
    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        private val etIp1: EditText? by lazy { findViewById(R.id.etIp1) }

        private val etIp2: EditText? by lazy { findViewById(R.id.etIp2) }
        private val etIp3: EditText? by lazy { findViewById(R.id.etIp3) }

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.mac_value_dialog)
        }

        /**
         * The watcher is only attached in show(), so text set here before showing is not checked.
         * A value such as 300 stays until the next edit in any field.
         */
        fun setIp(ip1: String?, ip2: String?, ip3: String?): Builder {
            etIp1?.setText(ip1)
            etIp2?.setText(ip2)
            etIp3?.setText(ip3)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Only etIp2 and etIp3 get the key listener; etIp1 is left unchanged.
         */
        fun setDigits(digits: String): Builder {
            etIp2?.keyListener = DigitsKeyListener.getInstance(digits)
            etIp3?.keyListener = DigitsKeyListener.getInstance(digits)
            return this
        }

        /**
         * The same one-element filter array goes to both fields and replaces any filters they
         * already had.
         */
        fun setMaxLength(maxLength: Int): Builder {
            val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            etIp2?.filters = filters
            etIp3?.filters = filters
            return this
        }


        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // A missing view or missing text becomes an empty string, so onConfirm never
                    // receives null even though its parameters allow it.
                    val preMac = etIp1?.text?.toString().orEmpty()
                    val last1Mac = etIp2?.text?.toString().orEmpty()
                    val last2Mac = etIp3?.text?.toString().orEmpty()

                    autoDismiss()
                    listener?.onConfirm(getDialog(), preMac, last1Mac, last2Mac)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }

        // 超过 255 的输入替换为 FF
        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // The argument s is ignored. An edit in any of the three fields re-checks both etIp2
            // and etIp3, and etIp1 is never checked. Example: typing 300 into etIp2 gives parseInt
            // 300 > 255, so that field becomes FF.
            override fun afterTextChanged(s: Editable?) {
                val ip2value: String? = etIp2?.text?.toString()
                if (NumberUtil.parseInt(ip2value) > 255) {
                    etIp2?.setText("FF")
                }

                val ip3value: String? = etIp3?.text?.toString()
                if (NumberUtil.parseInt(ip3value) > 255) {
                    etIp3?.setText("FF")
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }


        /**
         * Each show() adds the watcher once more to every field. It must be balanced by dismiss(),
         * or the fields end up holding duplicate watchers.
         */
        override fun show() {
            etIp1?.addTextChangedListener(textWatcher)
            etIp2?.addTextChangedListener(textWatcher)
            etIp3?.addTextChangedListener(textWatcher)
            super.show()
        }

        override fun dismiss() {
            etIp1?.removeTextChangedListener(textWatcher)
            etIp2?.removeTextChangedListener(textWatcher)
            etIp3?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }
    }

    interface OnListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, preMac: String?, last1Mac: String?, last2Mac: String?)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}

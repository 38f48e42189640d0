/*
 * Builds a dialog that collects an IP address as four text fields and hands them to an OnListener.
 * The builder inflates its layout on creation, and setIp can prefill the fields. show attaches one
 * shared TextWatcher to all four fields, and dismiss detaches it again. While shown, each edit
 * rechecks all four fields and resets any whose number exceeds 255 to "255". Confirm and cancel
 * both call autoDismiss before notifying the listener with getDialog().
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

/**
 *    desc   : IP 设置弹窗
 */
class IpValueDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /**
         * Each field is looked up lazily on first use, so the lookup happens after init has set
         * the custom view; a null result turns every later use into a no-op.
         */
        private val etIp1: EditText? by lazy { findViewById(R.id.etIp1) }
        private val etIp2: EditText? by lazy { findViewById(R.id.etIp2) }
        private val etIp3: EditText? by lazy { findViewById(R.id.etIp3) }
        private val etIp4: EditText? by lazy { findViewById(R.id.etIp4) }

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.ip_value_dialog)
        }

        /**
         * The watcher is attached only in show, so values set here before show are not capped
         * until some field is edited.
         */
        fun setIp(ip1: CharSequence?, ip2: String?, ip3: String?, ip4: String?) = apply {
            etIp1?.setText(ip1)
            etIp2?.setText(ip2)
            etIp3?.setText(ip3)
            etIp4?.setText(ip4)
        }

        fun setListener(listener: OnListener?) = apply {
            this.listener = listener
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // A missing field yields an empty string, so onConfirm always receives four
                    // non-null strings.
                    val ip1 = etIp1?.text?.toString() ?: ""
                    val ip2 = etIp2?.text?.toString() ?: ""
                    val ip3 = etIp3?.text?.toString() ?: ""
                    val ip4 = etIp4?.text?.toString() ?: ""
                    autoDismiss()
                    listener?.onConfirm(getDialog(), ip1, ip2, ip3, ip4)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }

        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


            // One watcher serves all four fields, so any edit checks every field. Typing "300"
            // parses to 300, which is above 255, so the field becomes "255". That setText fires
            // this watcher again, but 255 is not above 255, so nothing changes on the second pass.
            override fun afterTextChanged(s: Editable?) {
                val ip1 = etIp1?.text?.toString()
                if(NumberUtil.parseInt(ip1) > 255) {
                    etIp1?.setText("255")
                }
                val ip2 = etIp2?.text?.toString()
                if(NumberUtil.parseInt(ip2) > 255) {
                    etIp2?.setText("255")
                }
                val ip3 = etIp3?.text?.toString()
                if(NumberUtil.parseInt(ip3) > 255) {
                    etIp3?.setText("255")
                }
                val ip4 = etIp4?.text?.toString()
                if(NumberUtil.parseInt(ip4) > 255) {
                    etIp4?.setText("255")
                }
            }
        }

        override fun show() {
            etIp1?.addTextChangedListener(textWatcher)
            etIp2?.addTextChangedListener(textWatcher)
            etIp3?.addTextChangedListener(textWatcher)
            etIp4?.addTextChangedListener(textWatcher)
            super.show()
        }

        override fun dismiss() {
            etIp1?.removeTextChangedListener(textWatcher)
            etIp2?.removeTextChangedListener(textWatcher)
            etIp3?.removeTextChangedListener(textWatcher)
            etIp4?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }
    }

    interface OnListener {

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, ip1: String, ip2: String, ip3: String, ip4: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}

/*
 * Builds a dialog for entering a device address, with the com number and serial shown as text, and
 * reports the result to an optional listener. The builder sets its layout in init, and the chained
 * setters fill the views. onClick checks the address against 1–254 before it dismisses and calls
 * onConfirm. A text watcher is attached in show and removed in dismiss, and it lowers typed values
 * above 254 to 254.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick

class ComDeviceConfigDialog {

    interface OnListener{

        /**
         * This has an empty default, so implementers only need to supply onConfirm.
         */
        fun onCancel(dialog: BaseDialog?) {}

        fun onConfirm(dialog: BaseDialog?, address: String)
    }

    class Builder(context: Context) :
        CommonDialog.Builder<Builder>(context) {

        private val etAddress by lazy { findViewById<AppCompatEditText>(R.id.et_address) }
        private val tvComNum by lazy { findViewById<AppCompatTextView>(R.id.tv_com_num) }
        private val tvSerial by lazy { findViewById<AppCompatTextView>(R.id.tv_serial) }
        private val tvRange by lazy { findViewById<AppCompatTextView>(R.id.tv_value_range) }

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.com_config_dialog)
            // The hint joins a resource label with the fixed bounds 1-254 that onClick enforces.
            tvRange?.text = context.resources.getString(R.string.设置_值范围) + ":1-254"
        }

        //地址
        fun setAddress(ipAddress: String) :Builder {
            etAddress?.setText(ipAddress)
            return this
        }

        //ComNum
        fun setComNum(comNum: String) :Builder {
            tvComNum?.text = comNum
            return this
        }

        //Serial
        fun setSerial(serial: String) :Builder {
            tvSerial?.text = serial
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    val address = etAddress?.text?.toString()
                    // Missing or empty text stops here with a toast, and the dialog stays open.
                    if (address.isNullOrEmpty()){
                        ToastUtils.showShort(context.resources.getString(R.string.不为空))
                        return
                    }

                    // For example, "0" or "255" is rejected with a toast, while "1" through "254"
                    // pass.
                    if (NumberUtil.parseInt(address) > 254 || NumberUtil.parseInt(address) < 1) {
                        ToastUtils.showShort(context.resources.getString(R.string.地址配置_地址) + " " + context.resources.getString(R.string.设置_值范围) + ":1-254")
                        return
                    }

                    // The dialog is dismissed before the listener is called, and the listener gets
                    // the checked address string.
                    autoDismiss()
                    listener?.onConfirm(dialog, address)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }

        override fun show() {
            // Attaching here and detaching in dismiss keeps the watcher active only while the
            // dialog is shown.
            etAddress?.addTextChangedListener(textWatcher)
            super.show()
        }

        override fun dismiss() {
            etAddress?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }

        /**
         * Caps the entered address at 254.
         */
        private val textWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This reads the field rather than s. Typing "300" is replaced with "254". Calling
                // setText fires this callback again, but 254 is not above the cap, so it stops
                // there. Values below 1 are left for onClick to reject.
                val et1Text = NumberUtil.parseInt(etAddress?.text?.toString())
                if (et1Text > 254) {
                    etAddress?.setText("254")
                }
            }
        }
    }
}

/*
 * Builds a dialog with six text fields, one for each part of a MAC address. The fields are looked
 * up lazily from the layout that is set in init. Callers chain setIp, setDigits, setMaxLength and
 * setListener. show attaches one shared watcher to every field, and dismiss detaches it. Confirm
 * reads all six texts and passes them to the listener, while cancel only notifies it.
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
 *    desc   : mac地址
 */
class MacValueDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /**
         * Each field is resolved on first access from the custom layout. If an id is missing, the
         * field stays null and every safe call on it is skipped.
         */
        private val etIp1: EditText? by lazy { findViewById(R.id.etIp1) }
        private val etIp2: EditText? by lazy { findViewById(R.id.etIp2) }
        private val etIp3: EditText? by lazy { findViewById(R.id.etIp3) }
        private val etIp4: EditText? by lazy { findViewById(R.id.etIp4) }
        private val etIp5: EditText? by lazy { findViewById(R.id.etIp5) }
        private val etIp6: EditText? by lazy { findViewById(R.id.etIp6) }

        private var listener: OnListener? = null

        /**
         * A single instance watches all six fields, so any edit re-checks every field, not just
         * the one that changed. For example, if NumberUtil.parseInt yields 300 for a field, that
         * field's text becomes "FF".
         */
        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if(NumberUtil.parseInt(etIp1?.text?.toString()) > 255) {
                    etIp1?.setText("FF")
                }
                if(NumberUtil.parseInt(etIp2?.text?.toString()) > 255) {
                    etIp2?.setText("FF")
                }
                if(NumberUtil.parseInt(etIp3?.text?.toString()) > 255) {
                    etIp3?.setText("FF")
                }
                if(NumberUtil.parseInt(etIp4?.text?.toString()) > 255) {
                    etIp4?.setText("FF")
                }
                if(NumberUtil.parseInt(etIp5?.text?.toString()) > 255) {
                    etIp5?.setText("FF")
                }
                if(NumberUtil.parseInt(etIp6?.text?.toString()) > 255) {
                    etIp6?.setText("FF")
                }
            }
        }

        /**
         * This must run before any etIp field is read, because their lazy lookups search this
         * layout.
         */
        init {
            setCustomView(R.layout.full_mac_value_dialog)
        }

        /**
         * A null argument leaves that field empty. The watcher is attached only in show, so values
         * set here are not checked until an edit happens while the dialog is shown.
         */
        fun setIp(ip1: String?, ip2: String?, ip3: String?, ip4: String?, ip5: String?, ip6: String?) : Builder {
            etIp1?.setText(ip1)
            etIp2?.setText(ip2)
            etIp3?.setText(ip3)
            etIp4?.setText(ip4)
            etIp5?.setText(ip5)
            etIp6?.setText(ip6)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Each field gets its own DigitsKeyListener, which admits only the characters in digits.
         * It replaces any key listener from the layout.
         */
        fun setDigits(digits: String): Builder {
            etIp1?.keyListener = DigitsKeyListener.getInstance(digits)
            etIp2?.keyListener = DigitsKeyListener.getInstance(digits)
            etIp3?.keyListener = DigitsKeyListener.getInstance(digits)
            etIp4?.keyListener = DigitsKeyListener.getInstance(digits)
            etIp5?.keyListener = DigitsKeyListener.getInstance(digits)
            etIp6?.keyListener = DigitsKeyListener.getInstance(digits)
            return this
        }

        /**
         * The same one-element filter array is shared by all six fields and replaces their
         * existing filters. For example, 2 limits each part to two characters.
         */
        fun setMaxLength(maxLength: Int): Builder {
            val filters: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(maxLength))
            etIp1?.filters = filters
            etIp2?.filters = filters
            etIp3?.filters = filters
            etIp4?.filters = filters
            etIp5?.filters = filters
            etIp6?.filters = filters
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // A missing field yields "", so the listener always gets six non-null strings
                    // in field order.
                    val last1Mac = etIp1?.text?.toString() ?: ""
                    val last2Mac = etIp2?.text?.toString() ?: ""
                    val last3Mac = etIp3?.text?.toString() ?: ""
                    val last4Mac = etIp4?.text?.toString() ?: ""
                    val last5Mac = etIp5?.text?.toString() ?: ""
                    val last6Mac = etIp6?.text?.toString() ?: ""

                    // The texts are copied into locals before dismissing, so the listener receives
                    // what was entered when confirm was tapped.
                    autoDismiss()
                    listener?.onConfirm(dialog, last1Mac, last2Mac, last3Mac, last4Mac, last5Mac, last6Mac)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
                else -> {}
            }
        }

        /**
         * The watcher is registered each time the dialog is shown, before super.show(). This is
         * why dismiss must remove it, or a second show would register it twice on each field.
         */
        override fun show() {
            etIp1?.addTextChangedListener(textWatcher)
            etIp2?.addTextChangedListener(textWatcher)
            etIp3?.addTextChangedListener(textWatcher)
            etIp4?.addTextChangedListener(textWatcher)
            etIp5?.addTextChangedListener(textWatcher)
            etIp6?.addTextChangedListener(textWatcher)
            super.show()
        }

        /**
         * This undoes the registration made in show, so that showing the dialog again does not
         * stack duplicate watchers.
         */
        override fun dismiss() {
            etIp1?.removeTextChangedListener(textWatcher)
            etIp2?.removeTextChangedListener(textWatcher)
            etIp3?.removeTextChangedListener(textWatcher)
            etIp4?.removeTextChangedListener(textWatcher)
            etIp5?.removeTextChangedListener(textWatcher)
            etIp6?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }
    }

    /**
     * onCancel has an empty default body, so implementers only need to supply onConfirm.
     */
    interface OnListener {

        /**
         * 点击确定时回调
         *
         * @param dialog            弹窗对象
         * @param last1Mac           输入的MAC地址第一段
         */
        fun onConfirm(dialog: BaseDialog?, last1Mac: String?, last2Mac: String?, last3Mac: String?, last4Mac: String?, last5Mac: String?, last6Mac: String?)

        /**
         * 点击取消时回调
         *
         * @param dialog            弹窗对象
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}

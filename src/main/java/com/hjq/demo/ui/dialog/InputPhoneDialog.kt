/*
 * Builds a dialog with a country-code label and a phone EditText, and reports code and number
 * through OnListener. setInputContent only stages the code and number, and create writes them into
 * the views, while setCountryCode updates the label at once. show attaches a counting TextWatcher
 * and dismiss removes it. Tapping the code label or confirm only notifies the listener; only
 * cancel dismisses the dialog.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.zallavia.main.util.EmojiFilter

/**
 *  description  :手机号输入框dialog
 */
class InputPhoneDialog {

    interface OnListener {

        /**
         * 点击确定的回调
         */
        fun onConfirm(dialog: BaseDialog?, countryCode: String, phone: String)

        /**
         * 点击取消的回调
         */
        fun onCancel(dialog: BaseDialog?)

        fun onClickCountryCode(content: String)
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        /** 事件监听  */
        private var listener: OnListener? = null

        private val tvCountryCode: TextView? by lazy { findViewById(R.id.tv_country_code) }
        private val etInput: EditText? by lazy { findViewById(R.id.et_input_phone) }
        private val tvCount: TextView? by lazy { findViewById(R.id.tv_count) }

        var maxLength: Int = 0

        private var countryCode = ""
        private var inputContent = ""

        init {
            setTitle(R.string.手机)
            setCustomView(R.layout.input_phone_dialog)
            // Routes taps on the country-code label to onClick.
            setOnClickListener(tvCountryCode)
            setCancelable(false)
        }

        /**
         * Only stores the values; they are written into the views in create.
         */
        fun setInputContent(countryCode: String, inputContent: String): Builder {
            this.countryCode = countryCode
            this.inputContent = inputContent
            return this
        }

        fun setCountryCode(countryCode: String): Builder {
            this.countryCode = countryCode
            this.tvCountryCode?.text = countryCode
            return this
        }

        /**
         * Starts from the field's current filters and appends to them, so each call adds another
         * emoji filter and, for a positive limit, another LengthFilter; e.g. 11 shows "0/11".
         */
        fun setMaxLength(maxLength: Int): Builder {
            val filters = arrayListOf<InputFilter>()
            etInput?.filters?.let {
                filters.addAll(it)
            }

            // 添加Emoji过滤器
            filters.add(EmojiFilter())

            if (maxLength > 0) {
                this.maxLength = maxLength
                // 添加输入长度过滤器
                filters.add(InputFilter.LengthFilter(maxLength))
                tvCount?.text = "0/$maxLength"
                tvCount?.visibility = View.VISIBLE
            } else {
                tvCount?.visibility = View.GONE
            }
            etInput?.filters = filters.toTypedArray()
            return this
        }

        /**
         * 设置事件监听
         */
        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Fills the views only when a content view exists, then builds the dialog.
         */
        override fun create(): BaseDialog {
            if (contentView != null) {
                this.tvCountryCode?.text = countryCode
                this.etInput?.setText(inputContent)
            }
            return super.create()
        }

        /**
         * Refreshes the counter from any text already set before the watcher is attached, e.g. 8
         * digits with limit 11 gives "8/11".
         */
        override fun show() {
            if (maxLength > 0) {
                tvCount?.text = "${etInput?.text?.length ?: 0}/$maxLength"
                tvCount?.visibility = View.VISIBLE
            }
            etInput?.addTextChangedListener(textWatcher)
            super.show()
        }


        override fun dismiss() {
            etInput?.removeTextChangedListener(textWatcher)
            super.dismiss()
        }


        /**
         * 输入框内容变化
         */
        val textWatcher = object : TextWatcher {

            // Counts the field's own text after each edit and writes it against maxLength.
            override fun afterTextChanged(s: Editable?) {
                val length = etInput?.text?.length ?: 0
                tvCount?.text = "$length/$maxLength"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        }

        /**
         * Confirm reads both views again before calling back and leaves closing to the listener; a
         * tap on the code label passes the shown code to onClickCountryCode.
         */
        @SingleClick
        override fun onClick(view: View) {
            val viewId = view.id
            if (viewId == R.id.tv_country_code) {
                countryCode = tvCountryCode?.text.toString()
                listener?.onClickCountryCode(countryCode)
            } else if (viewId == R.id.tv_ui_confirm) {
                inputContent = etInput?.text.toString()
                countryCode = tvCountryCode?.text.toString()
                listener?.onConfirm(dialog, countryCode, inputContent)
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss()
                listener?.onCancel(dialog)
            }
        }
    }
}

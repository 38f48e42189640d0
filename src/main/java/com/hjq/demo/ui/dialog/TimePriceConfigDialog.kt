/*
 * Builds the dialog that configures one time-of-day price segment: the start time is fixed by the
 * caller, the end time is picked in a nested time dialog, and the price is typed in. startTime and
 * endTime are held as four-digit hhmm strings, while the views show them as hh:mm. Callers are
 * expected to call setBeginTime before the end field can be tapped, because the picker reads the
 * hour and minute from startTime. On confirm, the end time and price are checked, and the listener
 * receives the start, end, formatted price and the higher-price switch state.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.widget.view.ClearEditText
import com.kyleduo.switchbutton.SwitchButton
import com.zallavia.main.util.DecimalFormatUtil

/**
 *    desc   : 包时间分段的配置窗口
 *
 */
class TimePriceConfigDialog {

    /**
     * Every view is looked up lazily by id, so none can be touched until setCustomView in init has
     * inflated the layout.
     */
    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        private val tvBeginTime: TextView? by lazy { findViewById(R.id.tv_time_price_begin) }
        private val tvEndTime: AppCompatEditText? by lazy { findViewById(R.id.et_time_price_end) }
        private val llHigherView: LinearLayout? by lazy { findViewById(R.id.ll_time_price_higher) }
        private val sbHigherPriceView: SwitchButton? by lazy { findViewById(R.id.sb_price_higher) }
        private val etPriceView: ClearEditText? by lazy { findViewById(R.id.et_time_price_price) }

        // 开始时间（小时和分钟；4位数字，xxyy：表示xx小时yy分钟）
        private var startTime: String = ""

        // 结束时间（小时和分钟；4位数字，xxyy：表示xx小时yy分钟）
        private var endTime: String = ""

        // 电价
        private var price: String = ""

        private var listener: OnListener? = null

        /**
         * setCustomView must come before setOnClickListener(tvEndTime), because that is the first
         * read of the lazy view. TYPE_NULL keeps the keyboard from opening on the end field, so a
         * value only arrives through setEndTime or the picker.
         */
        init {
            setTitle(R.string.创建电站_电价配置)
            setCustomView(R.layout.time_price_dialog)
            setOnClickListener(tvEndTime)
            tvEndTime?.inputType = InputType.TYPE_NULL
            // 输入框输入事件监听，小数位最多保留4位
            etPriceView?.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // The watcher runs on every edit, and each run removes just the last character
                // whenever more than four digits follow the dot. For example, typing 1.23456 gives
                // posDot 1 and 5 decimals, so the text becomes 1.2345 with the cursor moved to the
                // end. The setText call fires the watcher again, and this time it finds four
                // decimals and leaves the text alone.
                override fun afterTextChanged(editable: Editable?) {
                    if (editable!= null){
                        val temp = editable.toString()
                        if (temp.contains(".")) {
                            val posDot: Int = temp.indexOf(".")
                            if (temp.length - posDot - 1 > 4) {
                                val remain = temp.substring(0, temp.length - 1)
                                etPriceView?.setText(remain)
                                etPriceView?.setSelection(remain.length)
                            }
                        }
                    }
                }
            })

        }

        /**
         * begin is expected in hhmm form. The text before index 2 becomes the hour and the rest
         * becomes the minute, so 0830 is shown as 08:30. An empty or null value leaves both
         * startTime and the label unchanged.
         */
        fun setBeginTime(begin: String?): Builder {
            if (!TextUtils.isEmpty(begin)){
                startTime = begin!!
                val time = StringBuilder()
                time.append(begin.substring(0, 2)).append(":").append(begin.substring(2))
                tvBeginTime?.text = time
            }
            return this
        }

        /**
         * Sets the same hhmm value the picker would set, so a preset end time still reaches
         * onConfirm. For example, 1800 is shown as 18:00.
         */
        fun setEndTime(endTime: String?): Builder {
            if (!TextUtils.isEmpty(endTime)){
                this.endTime = endTime!!
                val time = StringBuilder()
                time.append(endTime.substring(0, 2)).append(":").append(endTime.substring(2))
                tvEndTime?.setText(time)
            }
            return this
        }

        /**
         * The text passes through the four-decimal watcher like any typed input.
         */
        fun setPrice(price: String): Builder {
            etPriceView?.setText(price)
            return this
        }

        fun showHigher(show: Boolean) : Builder {
            if (show){
                llHigherView?.visibility = View.VISIBLE
            }else{
                llHigherView?.visibility = View.GONE
            }
            return this
        }

        /**
         * Only the switch state is read back, and only at confirm time.
         */
        fun setHigher(check: Boolean): Builder {
            sbHigherPriceView?.setChecked(check)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.et_time_price_end -> {
                    // The picker is started from the segment start: the hour and minute are split
                    // from startTime, and the seconds are preset as 00 because setIgnoreSecond is
                    // used.
                    CustomTimeDialog.Builder(context)
                        .setTitle(getString(R.string.选择时间))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setStartHourAndMinute(startTime.substring(0, 2).toInt(), startTime.substring(2).toInt())
                        .setIgnoreSecond()
                        .setTime(startTime + "00")
                        .setListener(object : CustomTimeDialog.OnListener {
                            override fun onSelected(
                                dialog: BaseDialog?,
                                hour: String,
                                minute: String,
                                second: String
                            ) {
                                // The field is stored as hhmm for the listener, while the text
                                // shows hh:mm.
                                endTime = hour + minute
                                tvEndTime?.setText("$hour:$minute")
                            }

                            override fun onCancel(dialog: BaseDialog?) {}
                        })
                        .show()

                }
                R.id.sb_price_higher -> {

                }
                // The price is formatted before the empty checks run. priceStr is what the regex
                // tests, and tempStrs catches any input with more than one dot, such as 1.2.3.
                R.id.tv_ui_confirm -> {
                    val time: String =  tvEndTime?.getText().toString()
                    val priceInput: String =  etPriceView?.getText().toString()

                    val tempStrs = priceInput.split(".");

                    val priceStr = DecimalFormatUtil.format("0.0000", NumberUtil.parseDouble(priceInput))

                    if (TextUtils.isEmpty(time)){
                        ToastUtils.showShort(R.string.电价配置_请设置结束时间)
                        return
                    }
                    // Tests the field's text again rather than priceInput, though both come from
                    // the same view.
                    if (TextUtils.isEmpty(etPriceView?.getText().toString())){
                        ToastUtils.showShort(R.string.电价配置_价格不能为空)
                        return
                    }
                    if (!RegexUtils.isMatch("^([0-9]+)([.|0-9]{1,5})?$",priceStr) || tempStrs.size > 2){
                        ToastUtils.showShort(R.string.公共_格式错误)
                        return
                    }
                    // The value passed to onConfirm is this reformatted string, not the raw text
                    // from the field. It is also the value compared with the 100000 limit, and
                    // exactly 100000 is allowed.
                    val price = DecimalFormatUtil.format("0.0000", NumberUtil.parseDouble(priceStr))
                    if (price.toDouble() > 100000){
                        ToastUtils.showShort(getString(R.string.电价配置_电价最高100000))
                        return
                    }
                    if (listener != null)
                        // higherPrice follows the switch state.
                        listener?.onConfirm(getDialog(), startTime, endTime, price, sbHigherPriceView?.isChecked == true)
                    dismiss()
                }
                R.id.tv_ui_cancel -> {
                    // On cancel the dialog is dismissed before the callback runs. On confirm the
                    // order is reversed.
                    autoDismiss()
                    if (listener != null)
                        listener?.onCancel(getDialog())
                }
            }
        }
    }

    /**
     * Both callbacks receive getDialog() from the builder. onCancel has an empty default, so
     * implementing it is optional.
     */
    interface OnListener {

        /**
         * 选择完毕
         */
        fun onConfirm(dialog: BaseDialog?, startTime: String, endTime: String, price: String, higherPrice: Boolean = false)

        /**
         * 点击取消
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}

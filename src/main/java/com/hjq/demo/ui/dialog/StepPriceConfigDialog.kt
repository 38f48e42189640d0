/*
 * Builds a dialog for entering one tier of a tiered electricity price: a start value shown
 * read-only, an editable end value, a price, and a switch that makes the tier open-ended. The init
 * block wires the views together. The switch locks the end field, and text watchers cap the end
 * value and trim the price's decimals. Callers use the setters to seed values and neighbour price
 * bounds before showing the dialog. On confirm, onClick checks the inputs in a fixed order and
 * passes the tier to OnListener.onConfirm. It sends "2147483647" as the end value when the switch
 * is on.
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
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.kyleduo.switchbutton.SwitchButton

class StepPriceConfigDialog {

    interface OnListener {

        /**
         * 点击回调
         *
         * @param dialog          对话框
         * @param price           电价
         * @param higherPrice     是否高价
         */
        fun onConfirm(
            dialog: BaseDialog,
            start: String,
            end: String,
            price: String,
            higherPrice: Boolean = false
        )

        /**
         * 点击回调
         *
         * @param dialog          对话框
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    /**
     * setEndValue recognises the same "2147483647" end marker that confirm sends, so an existing
     * open-ended tier can be reloaded and shows as the switch being on.
     */
    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), View.OnClickListener {

        private val tvBeginTime by lazy { findViewById<TextView>(R.id.tv_time_price_begin) } //开始电量

        private val tvEndTime by lazy { findViewById<AppCompatEditText>(R.id.et_time_price_end) } //截止电量

        private val llHigherView by lazy { findViewById<LinearLayout>(R.id.ll_time_price_higher) } //最高电价视图

        private val sbHigherPriceView by lazy { findViewById<SwitchButton>(R.id.sb_price_higher) } //最高电价开关

        private val etPriceView by lazy { findViewById<AppCompatEditText>(R.id.et_time_price_price) } //电价文本

        private var startPrice = ""
        private var endTime = ""
        private var forceHigher = false
        /**
         * Exclusive lower bound for the price. The default of -0.01 still accepts 0, and the
         * separate check in onClick rejects negative prices.
         */
        private var minPrice: String = "-0.01"
        /**
         * Exclusive upper bound for the price, normally the price of the next tier.
         */
        private var maxPrice: String = "100000.00"

        private var listener: OnListener? = null

        init {
            setTitle(R.string.电价配置_新增阶梯);
            setCustomView(R.layout.time_price_dialog); // 设置 contentView（布局内容自定义）
            setOnClickListener(tvEndTime)
            // The open-ended row is visible by default, and callers hide it with
            // showHigher(false).
            showHigher()
            // Number input without the decimal flag, so the end value can only be entered as whole
            // digits.
            tvEndTime?.inputType = InputType.TYPE_CLASS_NUMBER
            // While the switch is on, the typed end value is ignored and confirm sends the marker
            // instead. The field is disabled and greyed so that it cannot be edited.
            sbHigherPriceView?.setOnCheckedChangeListener { _, isChecked: Boolean ->
                //切换switch按钮样式
                tvEndTime?.isEnabled = !isChecked
                if (isChecked) {
                    //选中颜色
                    tvEndTime?.setBackgroundResource(R.drawable.shape_grey_select_8_stroke)
                } else {
                    //正常背景
                    tvEndTime?.setBackgroundResource(R.drawable.shape_white_corner_8_stroke)
                }
            }
            //功率输入兼容
            tvEndTime?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // setText inside this callback fires the watcher again. For example, "100001" is
                // replaced with "100000", and the second pass matches 100000 exactly, so the
                // switch keeps its state.
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isNotEmpty()) {
                        if (NumberUtil.parseDouble(s.toString()) > 100000) {
                            //如果输入的值大于100000 就等于100000
                            tvEndTime?.setText("100000")
                        } else {
                            // Any other non-empty value, including text set through setEndValue,
                            // turns the switch off. So setHigher(true) must be called after
                            // setEndValue with an ordinary value, or the switch ends up off.
                            if (NumberUtil.parseDouble(s.toString()) != 100000.0)
                                sbHigherPriceView?.isChecked = false
                        }
                    }
                }

            })
            etPriceView?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Keeps at most four decimal places by dropping the last character. Because
                // setText fires this watcher again, a pasted "1.234567" becomes "1.23456" and then
                // "1.2345".
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        val content = s.toString()
                        if(content.contains(".")){
                            val index = content.indexOf(".")
                            if(content.length - index - 1 > 4){
                                val newStr = content.substring(0, content.length - 1)
                                etPriceView?.setText(newStr)
                                etPriceView?.setSelection(newStr.length)
                            }
                        }
                    }
                }

            })

        }

        fun setStartValue(begin: String?): Builder {
            // Null or empty input is ignored, leaving the previous start value in place.
            if (!TextUtils.isEmpty(begin)) {
                startPrice = begin!!;
                tvBeginTime?.text = startPrice
            }
            return this
        }

        fun setEndValue(endTime: String?): Builder {
            if (!TextUtils.isEmpty(endTime)) {
                this.endTime = endTime!!;
                // The marker turns the switch on and leaves the end field's text unchanged.
                if (endTime == "2147483647") {
                    sbHigherPriceView?.isChecked = true
                } else {
                    tvEndTime?.setText(this.endTime);
                }
            }
            return this
        }

        fun setPrice(price: String): Builder {
            etPriceView?.setText(price)
            return this;
        }

        /**
         * The price must be strictly greater than this value. For example, with "0.5" a price of
         * 0.5 is rejected and 0.51 passes.
         */
        fun setMinPrice(price: String): Builder {
            this.minPrice = price
            return this;
        }


        /**
         * The price must be strictly lower than this value. These bounds are only checked on
         * confirm, not while typing.
         */
        fun setMaxPrice(price: String): Builder {
            this.maxPrice = price
            return this;
        }

        fun showHigher(show: Boolean = true): Builder {
            if (show) llHigherView?.visibility = View.VISIBLE
            else llHigherView?.visibility = View.GONE
            return this
        }

        fun setHigher(check: Boolean): Builder {
            sbHigherPriceView?.isChecked = check
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * 强制设置高电价
         */
        fun setForceHigher(forceHigher: Boolean): Builder {
            this.forceHigher = forceHigher
            if (this.forceHigher) {
                sbHigherPriceView?.isChecked = true
                sbHigherPriceView?.isEnabled = false
            }
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            val id = view.id
            if (id == R.id.sb_price_higher) {

            } else if (id == R.id.tv_ui_confirm) {
                val start = tvBeginTime?.text
                val end = tvEndTime?.text.toString()
                val price = etPriceView?.text
                val higher = sbHigherPriceView?.isChecked
                if (etPriceView?.text?.toString()?.isEmpty()!!) {
                    ToastUtils.showShort(context.resources.getString(R.string.电价配置_价格不能为空))
                    return
                }
                if (NumberUtil.parseDouble(price.toString()) < 0 || NumberUtil.parseDouble(price.toString()) >= 100000 ) {
                    ToastUtils.showShort(getString(R.string.电价配置_电价最高100000))
                    return
                }
                var bindEndStr = end
                // With the switch on, the end value becomes the marker, and the start/end
                // comparison and the 100000 limit are skipped.
                if (sbHigherPriceView?.isChecked!!) {
                    bindEndStr = "2147483647"
                } else {
                    // For example, a start of "200" with an end of "200" is rejected, because the
                    // end must be strictly greater.
                    if (NumberUtil.parseDouble(start.toString())>=NumberUtil.parseDouble(end.toString())){
                        ToastUtils.showShort(context.resources.getString(R.string.电价配置_截止电量必须大于开始电量))
                        return
                    }
                    // The end field's watcher already caps typed values at 100000, so this check
                    // is a second guard on the same limit.
                    if (NumberUtil.parseDouble(bindEndStr) > 100000) {
                        ToastUtils.showShort(context.resources.getString(R.string.电价配置_阶梯电量不能大于100000f))
                        return
                    }
                }

                if (NumberUtil.parseDouble(minPrice) >= NumberUtil.parseDouble(price.toString())) {
                    ToastUtils.showShort(context.resources.getString(R.string.电价配置_电价必须大于上一阶梯电价))
                    return
                }
                if (NumberUtil.parseDouble(maxPrice) <= NumberUtil.parseDouble(price.toString())) {
                    ToastUtils.showShort(context.resources.getString(R.string.电价配置_当前阶梯价格不能大于下一个阶梯价格))
                    return
                }
                // The listener receives the start text, the end value or the marker, the raw price
                // text and the switch state. The dialog is dismissed afterwards.
                listener?.onConfirm(dialog, start.toString(), bindEndStr, price.toString(), higher!!)
                dismiss()

            } else if (id == R.id.tv_ui_cancel) { // 点击了取消按钮
                // Dismisses first, then notifies the listener.
                autoDismiss() // 自动关闭对换框（免调用 dismiss）
                if (listener != null) {
                    listener!!.onCancel(dialog)
                }
            }
        }
    }
}

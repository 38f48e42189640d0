/*
 * Builds a month and day picker on the CommonDialog frame. The year column is always hidden, and
 * day counts follow a leap year, so February has 29 days. The month list can be narrowed to a
 * range, and list positions are offset by firstMonth. Whenever the picked month changes, through
 * setMonth or a scroll reported to onPicked, refreshDays rebuilds the day list.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.manager.PickerLayoutManager
import java.util.Calendar

/**
 *    desc   : 月、日选择框（不分年份，二月按 29 天算），月份可以限定在一个范围内
 */
class CustomDateDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), PickerLayoutManager.OnPickerListener {

        private val yearView: RecyclerView? by lazy { findViewById(R.id.rv_date_year) }
        private val monthView: RecyclerView? by lazy { findViewById(R.id.rv_date_month) }
        private val dayView: RecyclerView? by lazy { findViewById(R.id.rv_date_day) }

        private val monthManager = PickerLayoutManager.Builder(context).build()
        private val dayManager = PickerLayoutManager.Builder(context).build()
        private val monthAdapter = PickerTextAdapter(context)
        private val dayAdapter = PickerTextAdapter(context)

        /** 可选的第一个月 */
        private var firstMonth = 1
        /**
         * This is a month number, not a list position, and it is the only input to refreshDays.
         */
        private var pickedMonth = 1
        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.date_dialog)
            setTitle(R.string.time_title)
            yearView?.visibility = View.GONE
            monthView?.layoutManager = monthManager
            dayView?.layoutManager = dayManager
            monthView?.adapter = monthAdapter
            dayView?.adapter = dayAdapter
            // Only the month column reports picks, so onPicked always receives a month position.
            monthManager.setOnPickerListener(this)
            setMonthRange(1, 12)
            // Opens on the current month.
            setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1)
        }

        fun setListener(listener: OnListener?): Builder = apply { this.listener = listener }

        /** 没有年份可选 */
        fun setIgnoreYear(): Builder = apply { yearView?.visibility = View.GONE }

        fun setIgnoreDay(): Builder = apply { dayView?.visibility = View.GONE }

        /** 只能选 startMonth..maxMonth（两位或一位的月份数字） */
        fun setStartMonth(startMonth: String, maxMonth: String): Builder = apply {
            // Unparsable input falls back to 1 and 12; a start of 3 and a max of 8 offers months 3
            // to 8 and scrolls to 3.
            val start = startMonth.toIntOrNull() ?: 1
            setMonthRange(start, maxMonth.toIntOrNull() ?: 12)
            setMonth(start)
        }

        /** 日期：MM 或 MMdd */
        fun setDate(date: String?): Builder = apply {
            // Non-digits are dropped, so separators are allowed, and fewer than two digits changes
            // nothing. For 0231 the month becomes 2, the day list shrinks to 29 entries, and day
            // 31 is clamped to index 28, which is day 29.
            val digits = date?.filter { it.isDigit() } ?: return this
            if (digits.length >= 2) {
                setMonth(digits.substring(0, 2).toInt())
            }
            if (digits.length >= 4) {
                dayView?.scrollToPosition((digits.substring(2, 4).toInt() - 1).coerceIn(0, dayAdapter.getCount() - 1))
            }
        }

        private fun setMonthRange(first: Int, last: Int) {
            // Both ends are clamped and the last is never before the first, so a first of 5 and a
            // last of 2 leaves only month 5.
            firstMonth = first.coerceIn(1, 12)
            monthAdapter.setData(pickerTexts(firstMonth, last.coerceIn(firstMonth, 12), 1))
        }

        private fun setMonth(month: Int) {
            // The position is the month minus firstMonth, clamped. With months 3 to 8, asking for
            // month 1 gives position 0, so pickedMonth becomes 3.
            val index = (month - firstMonth).coerceIn(0, monthAdapter.getCount() - 1)
            monthView?.scrollToPosition(index)
            pickedMonth = firstMonth + index
            refreshDays()
        }

        override fun onPicked(recyclerView: RecyclerView, position: Int) {
            pickedMonth = firstMonth + position
            refreshDays()
        }

        private fun refreshDays() {
            val calendar = Calendar.getInstance()
            calendar.clear()
            // 闰年，二月有 29 天
            calendar.set(2000, pickedMonth - 1, 1)
            val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // The list is only replaced when its length changes; moving from January to March
            // leaves it as it is.
            if (dayAdapter.getCount() != max) {
                dayAdapter.setData(pickerTexts(1, max, 1))
            }
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    listener?.onSelected(getDialog(), monthAdapter.getItem(monthManager.getPickedPosition()),
                        dayAdapter.getItem(dayManager.getPickedPosition()))
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    interface OnListener {

        /**
         * 选择完成时回调：月和日（不补零）
         */
        fun onSelected(dialog: BaseDialog?, month: String?, day: String?)

        fun onCancel(dialog: BaseDialog?) {}
    }
}

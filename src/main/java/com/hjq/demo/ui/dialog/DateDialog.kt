/*
 * Builds a year, month and day picker on the CommonDialog frame, with years from startYear to
 * endYear; by default these are the current year minus 100 and the current year. Year or month
 * changes, set from code or scrolled by the user, update pickedYear and pickedMonth, and the day
 * list is rebuilt to the real month length. It opens on today, and the setDate overloads accept a
 * timestamp or a string. On confirm it reports the year and the 1-based month and day worked out
 * from the picked positions.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.manager.PickerLayoutManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 *    desc   : 日期选择框：年、月、日三列（月份从 1 开始）
 */
class DateDialog {

    class Builder @JvmOverloads constructor(
        context: Context,
        private val startYear: Int = Calendar.getInstance().get(Calendar.YEAR) - 100,
        endYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    ) : CommonDialog.Builder<Builder>(context), PickerLayoutManager.OnPickerListener {

        private val yearView: RecyclerView? by lazy { findViewById(R.id.rv_date_year) }
        private val monthView: RecyclerView? by lazy { findViewById(R.id.rv_date_month) }
        private val dayView: RecyclerView? by lazy { findViewById(R.id.rv_date_day) }

        private val yearManager = PickerLayoutManager.Builder(context).build()
        private val monthManager = PickerLayoutManager.Builder(context).build()
        private val dayManager = PickerLayoutManager.Builder(context).build()

        private val yearAdapter = PickerTextAdapter(context)
        private val monthAdapter = PickerTextAdapter(context)
        private val dayAdapter = PickerTextAdapter(context)

        private var listener: OnListener? = null

        /** 当前的年月（用来算天数） */
        private var pickedYear = 0
        /**
         * The month is 1-based; pickedYear stays 0 only until init calls setYear.
         */
        private var pickedMonth = 1

        init {
            setCustomView(R.layout.date_dialog)
            setTitle(R.string.time_title)

            yearAdapter.setData(pickerTexts(startYear, endYear, 1))
            monthAdapter.setData(pickerTexts(1, 12, 2))
            // The list starts at 31 days; setYear and setMonth below trim it to the real month
            // length.
            dayAdapter.setData(pickerTexts(1, 31, 2))

            yearView?.layoutManager = yearManager
            monthView?.layoutManager = monthManager
            dayView?.layoutManager = dayManager
            yearView?.adapter = yearAdapter
            monthView?.adapter = monthAdapter
            dayView?.adapter = dayAdapter

            // 年或月变了，日的数量跟着变
            yearManager.setOnPickerListener(this)
            monthManager.setOnPickerListener(this)

            val calendar = Calendar.getInstance()
            setYear(calendar.get(Calendar.YEAR))
            setMonth(calendar.get(Calendar.MONTH) + 1)
            // Year and month come first, so the day list already matches that month when setDay
            // clamps against it.
            setDay(calendar.get(Calendar.DAY_OF_MONTH))
        }

        fun setListener(listener: OnListener?): Builder = apply { this.listener = listener }

        /** 不选择天数 */
        fun setIgnoreDay(): Builder = apply {
            dayView?.visibility = View.GONE
        }

        /** 不选择月份（天数也不选） */
        @JvmOverloads
        fun setIgnoreMonth(ignore: Boolean = true): Builder = apply {
            // Passing false shows the month column again but leaves the day column as it is.
            monthView?.visibility = if (ignore) View.GONE else View.VISIBLE
            if (ignore) {
                dayView?.visibility = View.GONE
            }
        }

        /** 日期：毫秒时间戳 */
        fun setDate(time: Long): Builder {
            // Zero or negative values are ignored; other values are formatted as yyyyMMdd in the
            // default time zone and parsed by the string overload.
            if (time > 0) {
                setDate(SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(time))
            }
            return this
        }

        /** 日期：yyyy、yyyy-MM、yyyy-MM-dd 或 yyyyMMdd，后面可以带时间；其他格式忽略 */
        fun setDate(date: String?): Builder {
            // Only the leading four-digit year is required; month and day need two digits each,
            // and the dashes are optional. 12345678 gives year 1234, month 56 clamped to 12, and
            // day 78 clamped to the last day. yyyy-M-d with a one-digit month sets only the year,
            // and null or non-matching input changes nothing.
            val digits = Regex("^(\\d{4})-?(\\d{2})?-?(\\d{2})?").find(date ?: return this) ?: return this
            setYear(digits.groupValues[1].toInt())
            digits.groupValues[2].takeIf { it.isNotEmpty() }?.let { setMonth(it.toInt()) }
            digits.groupValues[3].takeIf { it.isNotEmpty() }?.let { setDay(it.toInt()) }
            return this
        }

        fun setYear(year: Int): Builder = apply {
            // maxOf keeps the bound at 0 for an empty list. With years 1900 to 2000, year 2050
            // maps to index 100 and year 2000, and 1800 maps to index 0 and year 1900.
            val index = (year - startYear).coerceIn(0, maxOf(0, yearAdapter.getCount() - 1))
            yearView?.scrollToPosition(index)
            pickedYear = startYear + index
            refreshMonthMaximumDay()
        }

        fun setMonth(month: Int): Builder = apply {
            // Both lines clamp the same way, so 0 gives January and 13 gives December.
            monthView?.scrollToPosition((month - 1).coerceIn(0, 11))
            pickedMonth = month.coerceIn(1, 12)
            refreshMonthMaximumDay()
        }

        fun setDay(day: Int): Builder = apply {
            // The day is clamped against the current day list, which depends on the year and month
            // set before it.
            dayView?.scrollToPosition((day - 1).coerceIn(0, dayAdapter.getCount() - 1))
        }

        override fun onPicked(recyclerView: RecyclerView, position: Int) {
            // Only the year and month managers have this listener, so any other view here is the
            // month column.
            if (recyclerView === yearView) pickedYear = startYear + position else pickedMonth = position + 1
            refreshMonthMaximumDay()
        }

        /** 按当前选中的年月刷新天数 */
        private fun refreshMonthMaximumDay() {
            val calendar = Calendar.getInstance()
            calendar.clear()
            // clear() drops the time fields so only the year, the 0-based month and day 1 count.
            // February 2000 gives 29 days, and April gives 30.
            calendar.set(pickedYear, pickedMonth - 1, 1)
            val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            if (dayAdapter.getCount() != max) {
                dayAdapter.setData(pickerTexts(1, max, 2))
            }
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    // Values come from positions, not from the texts: the year is startYear plus
                    // its position, and the month and day are their positions plus 1.
                    listener?.onSelected(getDialog(), startYear + yearManager.getPickedPosition(),
                        monthManager.getPickedPosition() + 1, dayManager.getPickedPosition() + 1)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    /**
     * A lambda can implement onSelected, because onCancel has a default body.
     */
    fun interface OnListener {

        /**
         * 选择完日期后回调（月份从 1 开始）
         */
        fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}

/*
 * Shows up to six wheel columns, year through second, each a RecyclerView driven by a
 * PickerLayoutManager and filled by a PickerTextAdapter, with the three time columns hidden until
 * asked for. The columns share one index, 0 to 5, across ids, views, managers and adapters. Preset
 * values go through setDate into select, which scrolls a column and records year and month. Wheel
 * stops on those two columns come back through onPicked. Both paths end in refreshMonthMaximumDay,
 * which resizes the day list, and confirm turns each column's picked position back into a value.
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
 *    desc   : 日期时间选择框：年、月、日，时、分、秒默认隐藏，按需显示（月份从 1 开始）
 */
class DateTimeDialog {

    /**
     * endYear 不大于 startYear 时（例如 0）选到今年之后十年；isHideDay 隐藏日；
     * isLunar 为农历，只支持公历（false）
     */
    class Builder @JvmOverloads constructor(
        context: Context,
        private val startYear: Int = Calendar.getInstance().get(Calendar.YEAR) - 100,
        endYear: Int = 0,
        isHideDay: Boolean = false,
        @Suppress("UNUSED_PARAMETER") isLunar: Boolean = false
    ) : CommonDialog.Builder<Builder>(context), PickerLayoutManager.OnPickerListener {

        /**
         * The order here fixes what every column index below means: 0 year, 1 month, 2 day, 3
         * hour, 4 minute, 5 second.
         */
        private val ids = intArrayOf(R.id.rv_date_year, R.id.rv_date_month, R.id.rv_date_day,
            R.id.rv_time_hour, R.id.rv_time_minute, R.id.rv_time_second)
        /**
         * Looked up on first access, which happens in init after setCustomView; an id the layout
         * lacks gives null, and every use skips it with ?.
         */
        private val views by lazy { ids.map { findViewById<RecyclerView>(it) } }
        /**
         * One manager and one adapter per column, created eagerly so init can fill the data before
         * the views get them.
         */
        private val managers = ids.map { PickerLayoutManager.Builder(context).build() }
        private val adapters = ids.map { PickerTextAdapter(context) }

        private var listener: OnListener? = null

        /** 当前的年月（用来算天数） */
        private var pickedYear = 0
        private var pickedMonth = 1

        init {
            setCustomView(R.layout.date_time_dialog)
            setTitle(R.string.time_title)
            // An endYear that is not after startYear, including the default 0, falls back to ten
            // years past the current year.
            val lastYear = if (endYear > startYear) endYear else Calendar.getInstance().get(Calendar.YEAR) + 10
            // Year labels keep their own digits, while months, days and time parts are padded to
            // two. Position 0 therefore reads 01 for month and day but 00 for hour, minute and
            // second.
            adapters[0].setData(pickerTexts(startYear, lastYear, 1))
            adapters[1].setData(pickerTexts(1, 12, 2))
            // The day list starts with 31 entries and is trimmed to the real month length once
            // setDate below has picked a year and month.
            adapters[2].setData(pickerTexts(1, 31, 2))
            adapters[3].setData(pickerTexts(0, 23, 2))
            adapters[4].setData(pickerTexts(0, 59, 2))
            adapters[5].setData(pickerTexts(0, 59, 2))
            for (i in ids.indices) {
                views[i]?.layoutManager = managers[i]
                views[i]?.adapter = adapters[i]
            }
            // Only year and month report stops, since only they change how many days the day
            // column needs.
            managers[0].setOnPickerListener(this)
            managers[1].setOnPickerListener(this)
            if (isHideDay) {
                views[2]?.visibility = View.GONE
            }
            // The time columns start hidden whatever the arguments; the setShow...Visible methods
            // reveal them.
            for (i in 3..5) {
                views[i]?.visibility = View.GONE
            }
            // Preselects the current moment, which also moves pickedYear and pickedMonth off their
            // 0 and 1 starting values and sizes the day list.
            setDate(System.currentTimeMillis())
        }

        fun setListener(listener: OnListener?): Builder = apply { this.listener = listener }

        fun setShowHourVisible(visible: Boolean): Builder = setColumnVisible(3, visible)

        fun setShowMinuteVisible(visible: Boolean): Builder = setColumnVisible(4, visible)

        fun setShowSecondVisible(visible: Boolean): Builder = setColumnVisible(5, visible)

        /**
         * Hiding a column does not stop it from being reported: confirm still reads its picked
         * position.
         */
        private fun setColumnVisible(index: Int, visible: Boolean): Builder = apply {
            views[index]?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /** 日期时间：毫秒时间戳 */
        fun setDate(time: Long): Builder {
            // Zero or negative timestamps are ignored and leave the current selection as it is.
            if (time > 0) {
                // Formats in the default locale and reuses the string parser, so both setDate
                // overloads select through the same path.
                setDate(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time))
            }
            return this
        }

        /** 日期时间：yyyy-MM-dd HH:mm:ss（各部分可以没有分隔符，后面的部分可以省略）；其他格式忽略 */
        fun setDate(date: String?): Builder {
            // The pattern is anchored only at the start, so trailing text is ignored. Every part
            // after the year is optional and the separators may be left out, so eight plain digits
            // split into a four-digit year and a two-digit month and day. A string that does not
            // start with four digits changes nothing.
            val match = Regex("^(\\d{4})-?(\\d{2})?-?(\\d{2})?[ T]?(\\d{2})?:?(\\d{2})?:?(\\d{2})?").find(date ?: return this) ?: return this
            // Group 0 is the whole match, and dropping it lines groups up with column indices 0 to
            // 5; groups that did not match come back empty and are skipped.
            val values = match.groupValues.drop(1)
            // Year and month are selected before day, so the day list is already resized when the
            // day value is clamped.
            for (i in values.indices) {
                if (values[i].isNotEmpty()) {
                    select(i, values[i].toInt())
                }
            }
            return this
        }

        /** 选中某一列的值 */
        private fun select(column: Int, value: Int) {
            // The value shown at position 0 of the column, used to turn a value into a position.
            val first = when (column) {
                0 -> startYear
                1, 2 -> 1
                else -> 0
            }
            // Out-of-range values are clamped to the nearest end instead of rejected. A day of 30
            // in a 28-day month gives index 29, clamped to 27, which shows 28. maxOf keeps the
            // range valid if a list is empty.
            val index = (value - first).coerceIn(0, maxOf(0, adapters[column].getCount() - 1))
            views[column]?.scrollToPosition(index)
            when (column) {
                // The stored value is the clamped one, so the day count follows what the wheel
                // shows, not what was asked for.
                0 -> pickedYear = first + index
                1 -> pickedMonth = first + index
            }
            if (column < 2) {
                refreshMonthMaximumDay()
            }
        }

        /**
         * Only managers 0 and 1 have this listener, so any view other than the year column is the
         * month column. With startYear S, year position 3 means S + 3, and month position 3 means
         * month 4.
         */
        override fun onPicked(recyclerView: RecyclerView, position: Int) {
            if (recyclerView === views[0]) pickedYear = startYear + position else pickedMonth = position + 1
            refreshMonthMaximumDay()
        }

        /** 按当前选中的年月刷新天数 */
        private fun refreshMonthMaximumDay() {
            // clear drops the time fields, so only the year and month set below decide the result.
            // A leap-year February gives 29, and the day list is rebuilt from 31 to 29 entries.
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.set(pickedYear, pickedMonth - 1, 1)
            val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            // Leaves the list alone when its length already fits, so moving between two 31-day
            // months does not rebuild it.
            if (adapters[2].getCount() != max) {
                adapters[2].setData(pickerTexts(1, max, 2))
            }
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    // Turns positions into values. The year adds startYear, month and day add 1
                    // because their lists start at 1, and the time parts use positions as they are
                    // because their lists start at 0.
                    val p = managers.map { it.getPickedPosition() }
                    listener?.onSelected(getDialog(), startYear + p[0], p[1] + 1, p[2] + 1, p[3], p[4], p[5])
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }

    /**
     * onCancel has an empty default, so an implementer needs only onSelected.
     */
    interface OnListener {

        /**
         * 选择完日期时间后回调（月份从 1 开始）
         */
        fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}

/*
 * Builds a dialog where the user picks a whole week on a calendar and gets that week's range back
 * as yyyy-MM-dd strings. The Builder inflates its layout and wires up the calendar in its init
 * block. setSelectDate can then preset a date and a Sunday-to-Saturday range. A block posted to
 * the calendar view scrolls to and selects that date once the view is laid out. Each week the user
 * taps overwrites mSelectDate, mSelectStartDate and mSelectEndDate, and the confirm button passes
 * all three to OnListener.onConfirm.
 */
package com.zallavia.main.ui.station.calview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ClickUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog
import java.text.SimpleDateFormat
import java.util.Locale

class FullWeekSelectDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context),
        BaseDialog.OnShowListener {
        private var listener: OnListener? = null

        /**
         * All three hold yyyy-MM-dd strings or stay empty; an empty mSelectDate means no day is
         * preselected when the calendar first shows.
         */
        var mSelectDate: String = ""
        var mSelectStartDate: String = ""
        var mSelectEndDate: String = ""

        val tvDate: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tv_week_select_date)!! }
        val mCalendarView: CalendarView by lazy { findViewById<CalendarView>(R.id.cv_week_select)!! }

        /**
         * Year the year picker opens on; month changes and week picks both update it.
         */
        var mYear: Int = 0

        /**
         * setCustomView must come first, because the lazy view lookups in initView only find views
         * once the layout is set.
         */
        init {
            setCustomView(R.layout.full_week_select_dialog)
            addOnShowListener(this)
            initView()
            mYear = 2023
        }

        private fun initView() {
            // Limits selection to dates from the start of 2000 up to today, so future days cannot
            // be picked.
            mCalendarView?.setRange(
                2000,
                1,
                1,
                mCalendarView!!.curYear,
                mCalendarView!!.curMonth,
                mCalendarView!!.curDay
            )
            // The posted block runs after the current calls finish, so a date given through
            // setSelectDate in the same builder chain is the one scrolled to and selected.
            mCalendarView?.post {
                mCalendarView?.scrollToCurrent()
                val mCalendar: Calendar = Calendar()
                if (mSelectDate.isNotEmpty()) {
                    // These fixed substring positions need a zero-padded yyyy-MM-dd string; a
                    // shorter string throws here.
                    mCalendar.year = mSelectDate.substring(0, 4).toInt()
                    mCalendar.month = mSelectDate.substring(5, 7).toInt()
                    mCalendar.day = mSelectDate.substring(8, 10).toInt()
                    mCalendarView?.scrollToCalendar(
                        mCalendar.year, mCalendar.month, mCalendar.day
                    )
                    mCalendarView?.setSelectCalendar(mCalendar)
                }
            }
            mCalendarView?.setOnWeekChangeListener {
            }
            // The header shows the year and month without zero padding, so May appears as the year
            // followed by -5.
            mCalendarView?.setOnMonthChangeListener { year, month ->
                tvDate?.text = String.format(
                    "%d-%d",
                    year,
                    month,
                )
                mYear = year;
            }
            mCalendarView?.setOnYearChangeListener {
                tvDate?.text = it.toString()
            }
            mYear = mCalendarView?.curYear ?: 0
            initListener()
            // Posted so the view has been measured; before layout its height would be zero. The
            // calendar then shrinks to three quarters of that height.
            mCalendarView?.post {
                val layoutParams = mCalendarView?.layoutParams
                layoutParams?.height = (mCalendarView!!.height * 0.75).toInt()
                mCalendarView?.setLayoutParams(layoutParams)
            }

        }

        private fun initListener() {
            // Debounced so repeated taps do not reopen the picker; the header switches to showing
            // just the year.
            ClickUtils.applySingleDebouncing(tvDate) {
                mCalendarView?.showYearSelectLayout(mYear)
                tvDate?.text = mYear.toString()
            }
            mCalendarView?.setOnCalendarRangeSelectListener(object :
                CalendarView.OnCalendarRangeSelectListener {
                override fun onCalendarSelectOutOfRange(
                    calendar: Calendar?
                ) {
                }

                override fun onSelectOutOfRange(
                    calendar: Calendar?,
                    isOutOfMinRange: Boolean
                ) {
                }

                override fun onCalendarRangeSelect(
                    calendar: Calendar?, isEnd: Boolean
                ) {
                }

                // The padding turns month 5 into "05" and leaves 11 as it is, so both strings
                // match yyyy-MM-dd.
                override fun onWeekRangeSelect(
                    selectCalendar: Calendar?,
                    startCalendar: Calendar?,
                    endCalendar: Calendar?
                ) {
                    val startMonth =
                        if (startCalendar?.month.toString().length == 1) "0${startCalendar?.month}" else startCalendar?.month
                    val startDay =
                        if (startCalendar?.day.toString().length == 1) "0${startCalendar?.day}" else startCalendar?.day
                    val endMonth =
                        if (endCalendar?.month.toString().length == 1) "0${endCalendar?.month}" else endCalendar?.month
                    val endDay =
                        if (endCalendar?.day.toString().length == 1) "0${endCalendar?.day}" else endCalendar?.day

                    mSelectStartDate = "${startCalendar?.year}-$startMonth-$startDay"
                    mSelectEndDate = "${endCalendar?.year}-$endMonth-$endDay"
                    // The picked week's first day becomes the selected date, and it is the
                    // selectDate that confirm reports.
                    mSelectDate = mSelectStartDate

                    mYear = selectCalendar?.year!!
                }
            })
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Expects yyyy-MM-dd, and parse throws for anything else. Given a Wednesday, the start is
         * the Sunday three days earlier. The end is the following Sunday minus one day, which is
         * the Saturday three days later.
         */
        fun setSelectDate(date: String): Builder {
            this.mSelectDate = date
            this.mSelectStartDate = getWeekFirstDay(date, true)
            //结束日期为下周日的前一天
            val endDate = getWeekFirstDay(date, false)
            val calendar = java.util.Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendar.time = sdf.parse(endDate)
            calendar.add(java.util.Calendar.DATE, -1)
            val endYear = calendar.get(java.util.Calendar.YEAR)
            val endMonth = calendar.get(java.util.Calendar.MONTH) + 1
            val endDay = calendar.get(java.util.Calendar.DAY_OF_MONTH)
            this.mSelectEndDate =
                "$endYear-${if (endMonth.toString().length == 1) "0${endMonth}" else endMonth}-${if (endDay.toString().length == 1) "0${endDay}" else endDay}"
            return this
        }

        /**
         * Returns the Sunday that starts the week containing date when isSunDay is true, and the
         * Sunday after it otherwise.
         */
        private fun getWeekFirstDay(date: String, isSunDay: Boolean): String {
            val calendar = java.util.Calendar.getInstance()
            calendar.firstDayOfWeek = java.util.Calendar.SUNDAY
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendar.time = sdf.parse(date)
            // Setting DAY_OF_WEEK keeps the week of the year; weeks start on Sunday here, so
            // this lands on or before the given date.
            calendar[java.util.Calendar.DAY_OF_WEEK] = java.util.Calendar.SUNDAY
            return if (isSunDay) {
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
            } else {
                // Seven days on from the week's Sunday is the next Sunday; setSelectDate subtracts
                // one day to reach Saturday.
                calendar.add(java.util.Calendar.DAY_OF_MONTH, 7)
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
            }
        }

        override fun onShow(dialog: BaseDialog?) {
        }

        /**
         * Both buttons dismiss the dialog before calling the listener. Confirm passes the three
         * current strings, which may still be empty if no week was set or tapped.
         */
        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    listener?.onConfirm(
                        dialog,
                        mSelectDate,
                        mSelectStartDate,
                        mSelectEndDate
                    )
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }
    }

    /**
     * onCancel has an empty default body, so implementers only have to provide onConfirm.
     */
    interface OnListener {
        fun onConfirm(dialog: BaseDialog?, selectDate: String, startDate: String, endDate: String)
        fun onCancel(dialog: BaseDialog?) {}
    }
}

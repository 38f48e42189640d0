/*
 * Lets the user pick one Sunday-to-Saturday week on a calendar and hands back that week's dates as
 * yyyy-MM-dd strings. The Builder's constructor inflates the layout and wires every calendar
 * listener before any caller setting is applied. setSelectDate can preset a week, and tapping a
 * week in the calendar overwrites mSelectDate, mSelectStartDate and mSelectEndDate. The confirm
 * button closes the dialog and passes those three strings to OnListener.onConfirm. The header text
 * shows either "year-month" or just the year, depending on which calendar listener fired last.
 */
package com.zallavia.main.ui.station.calview

import android.content.Context
import android.view.View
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

class WeekSelectDialog {
    /**
     * Callbacks for the two buttons; onCancel has an empty default body, so implementers only have
     * to provide onConfirm.
     */
    interface OnListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, selectDate: String, startDate: String, endDate: String)

        /**
         * 点击取消时回调
         */
        public fun onCancel(dialog: BaseDialog?) {}

    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), BaseDialog.OnShowListener {
        private var listener: OnListener? = null

        /**
         * These three strings stay empty until setSelectDate is called or a week is tapped, and
         * onConfirm then receives empty strings.
         */
        var mSelectDate = ""
        var mSelectStartDate = ""
        var mSelectEndDate = ""
        /**
         * The constructor replaces this with the calendar's current year, and after that the month
         * and week listeners keep it updated; mMonth stays 1 until a month change is reported.
         */
        var mYear = 2023
        var mMonth = 1
        val tvDate by lazy { findViewById<AppCompatTextView>(R.id.tv_week_select_date)!! }
        val mCalendarView by lazy { findViewById<CalendarView>(R.id.cv_week_select)!! }

        init {
            setCustomView(R.layout.week_select_dialog)
            addOnShowListener(this)
            initView()
        }

        private fun initView() {
            // Selection is limited to the span from 2000-01-01 through today's date.
            mCalendarView.setRange(
                2000,
                1,
                1,
                mCalendarView.curYear,
                mCalendarView.curMonth,
                mCalendarView.curDay
            )
            // The posted block runs after the current main-thread work, so a date passed to
            // setSelectDate right after construction is already in mSelectDate when this block
            // scrolls to and selects it.
            mCalendarView.post {
                mCalendarView.scrollToCurrent()

                val index = Calendar()
                if (mSelectDate.isNotEmpty()) {
                    // Fixed offsets assume a zero-padded yyyy-MM-dd string; for example
                    // "2023-05-10" yields year 2023, month 5 and day 10.
                    index.year = mSelectDate.substring(0, 4).toInt()
                    index.month = mSelectDate.substring(5, 7).toInt()
                    index.day = mSelectDate.substring(8, 10).toInt()
                    mCalendarView.scrollToCalendar(index.year, index.month, index.day)
                    mCalendarView.setSelectCalendar(index)
                }
            }
            // The header shows an unpadded "year-month", such as "2023-5", and the month is stored
            // for the select listener below.
            mCalendarView.setOnMonthChangeListener { year, month ->
                tvDate.text = String.format("%d-%d", year, month)
                mYear = year
                mMonth = month
            }
            mCalendarView.setOnYearChangeListener {
                tvDate.text = it.toString()
            }

            mCalendarView.setOnCalendarSelectListener(object: CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {
                }

                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    tvDate.text = String.format("%d-%d", mYear, mMonth)
                }
            })
            mYear = mCalendarView.curYear

            initListener()
        }

        private fun initListener() {
            // Tapping the header opens the year picker at mYear and shows only the year until the
            // month changes again.
            ClickUtils.applySingleDebouncing(tvDate) {
                mCalendarView.showYearSelectLayout(mYear)
                tvDate.text = mYear.toString()
            }

            mCalendarView.setOnCalendarRangeSelectListener(object: CalendarView.OnCalendarRangeSelectListener {
                override fun onCalendarSelectOutOfRange(calendar: Calendar?) {
                }

                override fun onSelectOutOfRange(calendar: Calendar?, isOutOfMinRange: Boolean) {
                }

                // The month and day are padded to two digits, so a start of 2023/5/7 and an end of
                // 2023/5/13 become "2023-05-07" and "2023-05-13".
                override fun onWeekRangeSelect(selectCalendar: Calendar?, startCalendar: Calendar?, endCalendar: Calendar?) {
                    var startMonth = startCalendar?.month.toString()
                    if (startMonth.length == 1) {
                        startMonth = "0$startMonth"
                    }
                    var startDay = startCalendar?.day.toString()
                    if (startDay.length == 1) {
                        startDay = "0$startDay"
                    }
                    var endMonth = endCalendar?.month.toString()
                    if (endMonth.length == 1) {
                        endMonth = "0$endMonth"
                    }
                    var endDay = endCalendar?.day.toString()
                    if (endDay.length == 1) {
                        endDay = "0$endDay"
                    }
                    mSelectStartDate = "${startCalendar?.year}-$startMonth-$startDay"
                    mSelectEndDate = "${endCalendar?.year}-$endMonth-$endDay"
                    // The picked week is represented by its first day, which is the value initView
                    // later re-selects.
                    mSelectDate = mSelectStartDate
                    mYear = selectCalendar!!.year
                }

                override fun onCalendarRangeSelect(calendar: Calendar?, isEnd: Boolean) {
                }
            })
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Example: "2023-05-10", a Wednesday, gives the start "2023-05-07"; the next Sunday,
         * "2023-05-14", minus one day gives the end "2023-05-13".
         */
        fun setSelectDate(date: String): Builder {
            mSelectDate = date
            mSelectStartDate = getWeekFirstDay(date, true)
            val endDate = getWeekFirstDay(date, false)
            val calendar: java.util.Calendar = java.util.Calendar.getInstance()
            calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(endDate)
            // getWeekFirstDay(false) returns the following Sunday, so stepping back one day gives
            // the Saturday that ends the week.
            calendar.add(java.util.Calendar.DATE, -1)
            val year: Int = calendar.get(java.util.Calendar.YEAR)
            val month = calendar.get(java.util.Calendar.MONTH) + 1
            val day: Int = calendar.get(java.util.Calendar.DAY_OF_MONTH)

            var endMonth = month.toString()
            if (endMonth.length == 1) {
                endMonth = "0$endMonth"
            }
            var endDay = day.toString()
            if (endDay.length == 1) {
                endDay = "0$endDay"
            }
            mSelectEndDate = "$year-$endMonth-$endDay"
            return this
        }

        /**
         * When isSunDay is true this returns the Sunday that starts the week containing date;
         * otherwise it returns the Sunday seven days after that.
         */
        private fun getWeekFirstDay(date: String, isSunDay:Boolean): String {
            val calendar: java.util.Calendar = java.util.Calendar.getInstance()
            calendar.firstDayOfWeek = java.util.Calendar.SUNDAY
            calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
            // Moves to the Sunday of the same week under java.util.Calendar's week rules; weeks
            // start on Sunday here, so this lands on or before the given date.
            calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SUNDAY) //获取一周的第一天（周日）
            return if (isSunDay) {
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
            } else {
                calendar.add(java.util.Calendar.DATE, 7) //获取下一周的周日
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
            }
        }

        @SingleClick
        override fun onClick(view: View) {
            // The dialog is dismissed before the callback runs, and the callback receives the
            // strings as they stand at the moment of the click.
            if (view.id == R.id.tv_ui_confirm) {
                autoDismiss()
                if (listener != null) {
                    listener!!.onConfirm(getDialog(), mSelectDate, mSelectStartDate, mSelectEndDate)
                }

            } else if (view.id == R.id.tv_ui_cancel) {
                autoDismiss()
                if (listener != null) {
                    listener!!.onCancel(getDialog())
                }
            }
        }

        override fun onShow(dialog: BaseDialog?) {
        }
    }
}

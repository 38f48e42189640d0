/*
 * Builds an hour/minute/second picker dialog in which each column is a RecyclerView with its own
 * PickerAdapter and PickerLayoutManager. Init fills hours 00–24, minutes in quarter steps and
 * seconds 00–59, then scrolls to the current time. setStartHourAndMinute narrows the hour and
 * minute lists to times from a start point onward. It also installs a picker listener that swaps
 * the minute list whenever another hour is picked. setHour and setMinute turn values into row
 * indices, so their results depend on beginHour and on the current minute list. Confirm reads the
 * picked rows and passes them to OnListener.onSelected.
 */
package com.hjq.demo.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.app.AppAdapter
import com.hjq.demo.manager.PickerLayoutManager
import java.util.Calendar

class CustomTimeDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        /**
         * The adapters exist from construction, but their data is only filled in init.
         */
        private val hourAdapter = PickerAdapter(context)
        private val minuteAdapter = PickerAdapter(context)
        private val secondAdapter = PickerAdapter(context)

        private val hourView: RecyclerView? by lazy { findViewById(R.id.rv_time_hour) }
        private val minuteView: RecyclerView? by lazy { findViewById(R.id.rv_time_minute) }
        private val secondView: RecyclerView? by lazy { findViewById(R.id.rv_time_second) }

        /**
         * These are val fields assigned in init, and they must be assigned before the picker
         * listener or onClick uses them.
         */
        private val hourManager: PickerLayoutManager
        private val minuteManager: PickerLayoutManager
        private val secondManager: PickerLayoutManager

        /**
         * setHour subtracts beginHour to turn an hour into a row index. It stays 0 until
         * setStartHourAndMinute runs. beginMinute is only used to build the trimmed minute list.
         */
        private var beginHour = 0
        private var beginMinute = 0

        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.time_dialog)
            setTitle(R.string.选择时间)

            // 生成时数据
            val hourData = ArrayList<String>()
            // The range 0..24 is inclusive, so this makes 25 rows, 00 through 24.
            for (i in 0..24) {
                val time = if (i < 10) "0$i" else "$i"
                hourData.add(time)
            }

            // 生成分数据
            val minuteData = ArrayList<String>(4)
            for (i in 0 until 4) {
                // i * 15 gives 0, 15, 30 and 45. Only 0 is below 10, so it is padded to 00.
                val time = if (i * 15 < 10) "0${i * 15}" else "${i * 15}"
                minuteData.add(time)
            }

            // 生成秒数据
            val secondData = ArrayList<String>()
            for (i in 0 until 60) {
                val time = if (i < 10) "0$i" else "$i"
                secondData.add(time)
            }

            hourAdapter.setData(hourData)
            minuteAdapter.setData(minuteData)
            secondAdapter.setData(secondData)

            hourManager = PickerLayoutManager.Builder(context).build()
            minuteManager = PickerLayoutManager.Builder(context).build()
            secondManager = PickerLayoutManager.Builder(context).build()

            hourView?.layoutManager = hourManager
            minuteView?.layoutManager = minuteManager
            secondView?.layoutManager = secondManager

            hourView?.adapter = hourAdapter
            minuteView?.adapter = minuteAdapter
            secondView?.adapter = secondAdapter

            val calendar = Calendar.getInstance()
            // Preselects the current time. setMinute maps the minute to the quarter-hour entry at
            // or below it.
            setHour(calendar.get(Calendar.HOUR_OF_DAY))
            setMinute(calendar.get(Calendar.MINUTE))
            setSecond(calendar.get(Calendar.SECOND))
        }

        /**
         * Example: startHour 10 with startMinute 20 gives hours 10–24 and minutes 30, 45.
         * startHour 23 with startMinute 50 moves beginHour to 24, which leaves only hour 24 and
         * minute 00. Call this before setTime or setHour, because those compute rows against
         * beginHour.
         */
        fun setStartHourAndMinute(startHour: Int, startMinute: Int): Builder {
            if (startHour > 23) {
                beginHour = 0
            }
            if (startMinute > 59) {
                beginMinute = 0
            }
            beginHour = startHour
            beginMinute = startMinute
            // 如果当前分钟大于等于45，则从下一个小时开始，分钟不限
            if (startMinute >= 45) {
                beginHour = startHour + 1
            }

            // 生成从开始小时起的时数据
            val newHourData = ArrayList<String>()
            for (i in beginHour..24) {
                val time = if (i < 10) "0$i" else "$i"
                newHourData.add(time)
            }

            // The hour-24 row only allows 00.
            if (beginHour == 24) {
                val min = ArrayList<String>()
                min.add("00")
                minuteAdapter.setData(min)
            } else {
                val nowMin = getMinuteData(beginMinute)
                minuteAdapter.setData(nowMin)
            }

            hourAdapter.setData(newHourData)
            // The picked hour chooses the minute list. startHour gets the trimmed list, 24 gets
            // only 00, and any other hour gets the full quarter list. When startMinute ≥ 45 the
            // hour list begins at startHour + 1, so the first branch never matches.
            hourManager.setOnPickerListener(object : PickerLayoutManager.OnPickerListener {
                override fun onPicked(recyclerView: RecyclerView, position: Int) {
                    if (hourAdapter.getData()[position]!!.toInt() == startHour) {
                        val nowMin = getMinuteData(beginMinute)
                        minuteAdapter.setData(nowMin)
                    } else {
                        if (hourAdapter.getData()[position]!!.toInt() == 24) {
                            val min = ArrayList<String>()
                            min.add("00")
                            minuteAdapter.setData(min)
                        } else {
                            val minuteData = ArrayList<String>(4)
                            for (i in 0 until 4) {
                                val time = if (i * 15 < 10) "0${i * 15}" else "${i * 15}"
                                minuteData.add(time)
                            }
                            minuteAdapter.setData(minuteData)
                        }
                    }
                }
            })
            return this
        }

        /**
         * Returns the quarter marks strictly after the minute. Minute 20 gives 30, 45, and minute
         * 0 gives 15, 30, 45, so 00 is never included. Negative minutes and minutes 45–59 fall to
         * the last branch and also get 15, 30, 45.
         */
        fun getMinuteData(minute: Int): ArrayList<String> {
            val nowMin = ArrayList<String>()
            if (minute in 0..14) {
                nowMin.add("15")
                nowMin.add("30")
                nowMin.add("45")
            } else if (minute in 15..29) {
                nowMin.add("30")
                nowMin.add("45")
            } else if (minute in 30..44) {
                nowMin.add("45")
            } else {
                nowMin.add("15")
                nowMin.add("30")
                nowMin.add("45")
            }
            return nowMin
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * This only hides the column. onClick still reports secondManager's picked position.
         */
        fun setIgnoreSecond(): Builder {
            secondView?.visibility = View.GONE
            return this
        }

        /**
         * Accepts "HHmmss" or "HH:mm:ss"; null and any other text leave the selection unchanged.
         * The regex checks digits only, not ranges, so an hour of 99 is clamped to the last row by
         * setHour.
         */
        fun setTime(time: String?): Builder {
            if (time != null) {
                if (time.matches("\\d{6}".toRegex())) {
                    val hour = time.substring(0, 2)
                    setHour(hour)
                    val minute = time.substring(2, 4)
                    setMinute(minute)
                    val second = time.substring(4, 6)
                    setSecond(second)
                } else if (time.matches("\\d{2}:\\d{2}:\\d{2}".toRegex())) {
                    val hour = time.substring(0, 2)
                    setHour(hour)
                    val minute = time.substring(3, 5)
                    setMinute(minute)
                    val second = time.substring(6, 8)
                    setSecond(second)
                }
            }
            return this
        }

        fun setHour(hour: String?): Builder {
            if (hour != null) {
                // toInt throws NumberFormatException on text that is not a number.
                setHour(hour.toInt())
            }
            return this
        }

        fun setHour(hour: Int): Builder {
            // Example with beginHour 10: hour 14 gives row 4, which is "14". Hour 8 gives −2 and
            // is clamped to row 0. Hour 24 is always sent to row 0.
            var position = hour - beginHour // 索引从0开始
            if (position < 0 || hour == 24) {
                position = 0
            } else if (position > hourAdapter.getCount() - 1) {
                position = hourAdapter.getCount() - 1
            }
            hourView?.scrollToPosition(position)
            return this
        }

        fun setMinute(minute: String?): Builder {
            if (minute != null) {
                setMinute(minute.toInt())
            }
            return this
        }

        fun setMinute(minute: Int): Builder {
            // The value is mapped to its quarter-hour row, then clamped to the count.
            var position = minute / 15 // 索引从0开始
            if (position < 0) {
                position = 0
            } else if (position > minuteAdapter.getCount() - 1) {
                position = minuteAdapter.getCount() - 1
            }
            minuteView?.scrollToPosition(position)
            return this
        }

        fun setSecond(second: String?): Builder {
            if (second != null) {
                setSecond(second.toInt())
            }
            return this
        }

        fun setSecond(second: Int): Builder {
            // The second list holds 00–59, so the row equals the second. Values outside that range
            // are clamped to the first or last row.
            var position = second // 索引从0开始
            if (position < 0) {
                position = 0
            } else if (position > secondAdapter.getCount() - 1) {
                position = secondAdapter.getCount() - 1
            }
            secondView?.scrollToPosition(position)
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    // Hour and minute are zero-padded labels from the adapters. The second is the
                    // raw row index, so second 5 arrives as "5", not "05".
                    val hour = hourAdapter.getData()[hourManager.getPickedPosition()].toString()
                    val minute = minuteAdapter.getData()[minuteManager.getPickedPosition()].toString()
                    val second = secondManager.getPickedPosition().toString()
                    listener?.onSelected(getDialog(), hour, minute, second)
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
         * 选择完成时回调
         */
        fun onSelected(dialog: BaseDialog?, hour: String, minute: String, second: String)

        /**
         * 选择取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }

    // 时间选择列表的适配器
    private class PickerAdapter(context: Context) : AppAdapter<String?>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        /**
         * Each holder inflates the picker item layout and shows the item text, which may be null
         * since the adapter holds String?.
         */
        inner class ViewHolder : AppViewHolder(R.layout.picker_item) {

            private val pickerView: TextView? by lazy { findViewById(R.id.tv_picker_name) }

            override fun onBindView(position: Int) {
                pickerView?.text = getItem(position)
            }
        }
    }
}

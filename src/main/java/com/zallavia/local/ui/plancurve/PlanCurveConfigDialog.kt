/*
 * Shows a dialog where each weekday from Monday to Sunday is marked as either a work day or a rest
 * day, and hands both sets of day numbers (1 to 7) to a listener when the user confirms. Builder
 * inflates the custom layout in its init block, wires each day's pair of text views as a two-way
 * toggle, and schedules a one-time width pass after layout. Callers can preset the state with
 * setWorkDay, setRestDay or selectDay before showing. On confirm, getSelectedResult reads the
 * selected flags back into two lists for OnListener.onConfirm.
 */
package com.zallavia.local.ui.plancurve

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.CommonDialog

/**
 * Only a holder for OnListener and Builder; all state and behaviour live in the nested Builder.
 */
class PlanCurveConfigDialog {

    /**
     * Callback for the two footer buttons. onCancel has an empty default body, so an implementer
     * only has to supply onConfirm.
     */
    interface OnListener {
        /**
         * wordDaySelected and restDaySelected are ascending day numbers; together they cover each
         * of 1..7 exactly once.
         */
        fun onConfirm(dialog: BaseDialog, wordDaySelected: List<Int>, restDaySelected: List<Int>)
        fun onCancel(dialog: BaseDialog?) {}
    }

    /**
     * One Builder owns one dialog's views and listener. Every setter returns the same instance, so
     * calls can be chained before show().
     */
    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {
        private var listener: OnListener? = null

        /**
         * Each lazy view lookup caches its first result, null included. It must first run after
         * setCustomView in init, or it would cache null for good and every later ?. call would do
         * nothing.
         */
        private val tvMonWorkDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_mon_work_day)
        }
        private val tvMonRestDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_mon_rest_day)
        }
        private val tvTueWorkDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_tue_work_day)
        }
        private val tvTueRestDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_tue_rest_day)
        }
        private val tvWedWorkDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_wed_work_day)
        }
        private val tvWedRestDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_wed_rest_day)
        }
        private val tvThuWorkDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_thu_work_day)
        }
        private val tvThuRestDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_thu_rest_day)
        }
        private val tvFriWorkDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_fri_work_day)
        }
        private val tvFriRestDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_fri_rest_day)
        }
        private val tvSatWorkDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_sat_work_day)
        }
        private val tvSatRestDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_sat_rest_day)
        }
        private val tvSunWorkDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_sun_work_day)
        }
        private val tvSunRestDay: AppCompatTextView? by lazy {
            findViewById<AppCompatTextView>(R.id.tv_sun_rest_day)
        }
        /**
         * This row's measured width is used as the available width for all seven rows, not just
         * Monday's.
         */
        private val llMonConfig: ConstraintLayout? by lazy {
            findViewById<ConstraintLayout>(R.id.ll_mon_config)
        }
        /**
         * Each note view's measured width is subtracted from llMonConfig's width to find the space
         * left for that day's row.
         */
        private val tvMonNote: TextView? by lazy {
            findViewById<TextView>(R.id.tv_mon_note)
        }
        /**
         * The seven ll* containers are the only views resized by the width pass in init.
         */
        private val llMon: LinearLayout? by lazy {
            findViewById<LinearLayout>(R.id.ll_mon)
        }
        private val tvTueNote: TextView? by lazy {
            findViewById<TextView>(R.id.tv_tue_note)
        }
        private val llTue: LinearLayout? by lazy {
            findViewById<LinearLayout>(R.id.ll_tue)
        }
        private val tvWedNote: TextView? by lazy {
            findViewById<TextView>(R.id.tv_wed_note)
        }
        private val llWed: LinearLayout? by lazy {
            findViewById<LinearLayout>(R.id.ll_wed)
        }
        private val tvThuNote: TextView? by lazy {
            findViewById<TextView>(R.id.tv_thu_note)
        }
        private val llThu: LinearLayout? by lazy {
            findViewById<LinearLayout>(R.id.ll_thu)
        }
        private val tvFriNote: TextView? by lazy {
            findViewById<TextView>(R.id.tv_fri_note)
        }
        private val llFri: LinearLayout? by lazy {
            findViewById<LinearLayout>(R.id.ll_fri)
        }
        private val tvSatNote: TextView? by lazy {
            findViewById<TextView>(R.id.tv_sat_note)
        }
        private val llSat: LinearLayout? by lazy {
            findViewById<LinearLayout>(R.id.ll_sat)
        }
        private val tvSunNote: TextView? by lazy {
            findViewById<TextView>(R.id.tv_sun_note)
        }
        private val llSun: LinearLayout? by lazy {
            findViewById<LinearLayout>(R.id.ll_sun)
        }

        private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        }

        /**
         * setCustomView has to come first, because the click wiring below is the first access to
         * the lazy view properties.
         */
        init {
            setCustomView(R.layout.plan_curve_config_dialog)

            // Each day has one work view and one rest view, and a click selects the tapped one and
            // clears its partner. So after any click, exactly one of the pair is selected. Before
            // any click or preset, both may be unselected.
            tvMonWorkDay?.setOnClickListener {
                tvMonWorkDay?.isSelected = true
                tvMonRestDay?.isSelected = false
            }
            tvMonRestDay?.setOnClickListener {
                tvMonWorkDay?.isSelected = false
                tvMonRestDay?.isSelected = true
            }
            tvTueWorkDay?.setOnClickListener {
                tvTueWorkDay?.isSelected = true
                tvTueRestDay?.isSelected = false
            }
            tvTueRestDay?.setOnClickListener {
                tvTueWorkDay?.isSelected = false
                tvTueRestDay?.isSelected = true
            }
            tvWedWorkDay?.setOnClickListener {
                tvWedWorkDay?.isSelected = true
                tvWedRestDay?.isSelected = false
            }
            tvWedRestDay?.setOnClickListener {
                tvWedWorkDay?.isSelected = false
                tvWedRestDay?.isSelected = true
            }
            tvThuWorkDay?.setOnClickListener {
                tvThuWorkDay?.isSelected = true
                tvThuRestDay?.isSelected = false
            }
            tvThuRestDay?.setOnClickListener {
                tvThuWorkDay?.isSelected = false
                tvThuRestDay?.isSelected = true
            }
            tvFriWorkDay?.setOnClickListener {
                tvFriWorkDay?.isSelected = true
                tvFriRestDay?.isSelected = false
            }
            tvFriRestDay?.setOnClickListener {
                tvFriWorkDay?.isSelected = false
                tvFriRestDay?.isSelected = true
            }
            tvSatWorkDay?.setOnClickListener {
                tvSatWorkDay?.isSelected = true
                tvSatRestDay?.isSelected = false
            }
            tvSatRestDay?.setOnClickListener {
                tvSatWorkDay?.isSelected = false
                tvSatRestDay?.isSelected = true
            }
            tvSunWorkDay?.setOnClickListener {
                tvSunWorkDay?.isSelected = true
                tvSunRestDay?.isSelected = false
            }
            tvSunRestDay?.setOnClickListener {
                tvSunWorkDay?.isSelected = false
                tvSunRestDay?.isSelected = true
            }

            // post defers this block until after the first layout pass, when measuredWidth values
            // are real rather than 0.
            llMonConfig?.post {
                // Starts from Monday's free width, capped at 1000 px. For example, a config width
                // of 900 and a Monday note of 200 gives 700, while a config width of 1400 and a
                // note of 300 gives 1100, which is capped to 1000.
                var minEditTextWidth = if ((llMonConfig?.measuredWidth ?: 0) - (tvMonNote?.measuredWidth ?: 0) < 1000) {
                    (llMonConfig?.measuredWidth ?: 0) - (tvMonNote?.measuredWidth ?: 0)
                } else 1000

                // Each remaining day lowers the running minimum if its note leaves less room. With
                // a config width of 900 and a widest note of 250, the result is 650, the narrowest
                // space any row has.
                if ((llMonConfig?.measuredWidth ?: 0) - (tvTueNote?.measuredWidth ?: 0) < minEditTextWidth) {
                    minEditTextWidth = (llMonConfig?.measuredWidth ?: 0) - (tvTueNote?.measuredWidth ?: 0)
                }
                if ((llMonConfig?.measuredWidth ?: 0) - (tvWedNote?.measuredWidth ?: 0) < minEditTextWidth) {
                    minEditTextWidth = (llMonConfig?.measuredWidth ?: 0) - (tvWedNote?.measuredWidth ?: 0)
                }
                if ((llMonConfig?.measuredWidth ?: 0) - (tvThuNote?.measuredWidth ?: 0) < minEditTextWidth) {
                    minEditTextWidth = (llMonConfig?.measuredWidth ?: 0) - (tvThuNote?.measuredWidth ?: 0)
                }
                if ((llMonConfig?.measuredWidth ?: 0) - (tvFriNote?.measuredWidth ?: 0) < minEditTextWidth) {
                    minEditTextWidth = (llMonConfig?.measuredWidth ?: 0) - (tvFriNote?.measuredWidth ?: 0)
                }
                if ((llMonConfig?.measuredWidth ?: 0) - (tvSatNote?.measuredWidth ?: 0) < minEditTextWidth) {
                    minEditTextWidth = (llMonConfig?.measuredWidth ?: 0) - (tvSatNote?.measuredWidth ?: 0)
                }
                if ((llMonConfig?.measuredWidth ?: 0) - (tvSunNote?.measuredWidth ?: 0) < minEditTextWidth) {
                    minEditTextWidth = (llMonConfig?.measuredWidth ?: 0) - (tvSunNote?.measuredWidth ?: 0)
                }

                // give every day row the same width, the smallest space left beside its note
                if (minEditTextWidth > 50) {
                    llMon?.layoutParams?.width = minEditTextWidth
                    // Assigning layoutParams back to the view, rather than only mutating width,
                    // makes Android request a new layout so the new width takes effect.
                    llMon?.layoutParams = llMon?.layoutParams
                    llTue?.layoutParams?.width = minEditTextWidth
                    llTue?.layoutParams = llTue?.layoutParams
                    llWed?.layoutParams?.width = minEditTextWidth
                    llWed?.layoutParams = llWed?.layoutParams
                    llThu?.layoutParams?.width = minEditTextWidth
                    llThu?.layoutParams = llThu?.layoutParams
                    llFri?.layoutParams?.width = minEditTextWidth
                    llFri?.layoutParams = llFri?.layoutParams
                    llSat?.layoutParams?.width = minEditTextWidth
                    llSat?.layoutParams = llSat?.layoutParams
                    llSun?.layoutParams?.width = minEditTextWidth
                    llSun?.layoutParams = llSun?.layoutParams
                }
            }
        }

        /**
         * Passing null clears the listener, so the confirm and cancel buttons only run
         * autoDismiss.
         */
        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Marks each listed day as a work day. Days not in the list keep their current state, and
         * numbers outside 1..7 fall through the when and are ignored. Duplicate entries are
         * harmless.
         */
        fun setWorkDay(list: ArrayList<Int>): Builder {
            // Because selection state is shared, calling setRestDay after this call overrides any
            // day present in both lists. For example, setWorkDay([1,2]) then setRestDay([2])
            // leaves only day 1 as a work day.
            list.forEach {
                when (it) {
                    1 -> {
                        tvMonWorkDay?.isSelected = true
                        tvMonRestDay?.isSelected = false
                    }
                    2 -> {
                        tvTueWorkDay?.isSelected = true
                        tvTueRestDay?.isSelected = false
                    }
                    3 -> {
                        tvWedWorkDay?.isSelected = true
                        tvWedRestDay?.isSelected = false
                    }
                    4 -> {
                        tvThuWorkDay?.isSelected = true
                        tvThuRestDay?.isSelected = false
                    }
                    5 -> {
                        tvFriWorkDay?.isSelected = true
                        tvFriRestDay?.isSelected = false
                    }
                    6 -> {
                        tvSatWorkDay?.isSelected = true
                        tvSatRestDay?.isSelected = false
                    }
                    7 -> {
                        tvSunWorkDay?.isSelected = true
                        tvSunRestDay?.isSelected = false
                    }
                }
            }

            return this
        }

        /**
         * Mirror of setWorkDay: it selects the rest view and clears the work view for each listed
         * day, and ignores values outside 1..7.
         */
        fun setRestDay(list: ArrayList<Int>): Builder {
            list.forEach {
                when (it) {
                    1 -> {
                        tvMonWorkDay?.isSelected = false
                        tvMonRestDay?.isSelected = true
                    }
                    2 -> {
                        tvTueWorkDay?.isSelected = false
                        tvTueRestDay?.isSelected = true
                    }
                    3 -> {
                        tvWedWorkDay?.isSelected = false
                        tvWedRestDay?.isSelected = true
                    }
                    4 -> {
                        tvThuWorkDay?.isSelected = false
                        tvThuRestDay?.isSelected = true
                    }
                    5 -> {
                        tvFriWorkDay?.isSelected = false
                        tvFriRestDay?.isSelected = true
                    }
                    6 -> {
                        tvSatWorkDay?.isSelected = false
                        tvSatRestDay?.isSelected = true
                    }
                    7 -> {
                        tvSunWorkDay?.isSelected = false
                        tvSunRestDay?.isSelected = true
                    }
                }
            }

            return this
        }

        /**
         * Marks a single day as a work day with the same mapping as setWorkDay, and does nothing
         * for values outside 1..7. Unlike the setters, it returns Unit, so it cannot be chained.
         */
        fun selectDay(day: Int) {
            when (day) {
                1 -> {
                    tvMonWorkDay?.isSelected = true
                    tvMonRestDay?.isSelected = false
                }
                2 -> {
                    tvTueWorkDay?.isSelected = true
                    tvTueRestDay?.isSelected = false
                }
                3 -> {
                    tvWedWorkDay?.isSelected = true
                    tvWedRestDay?.isSelected = false
                }
                4 -> {
                    tvThuWorkDay?.isSelected = true
                    tvThuRestDay?.isSelected = false
                }
                5 -> {
                    tvFriWorkDay?.isSelected = true
                    tvFriRestDay?.isSelected = false
                }
                6 -> {
                    tvSatWorkDay?.isSelected = true
                    tvSatRestDay?.isSelected = false
                }
                7 -> {
                    tvSunWorkDay?.isSelected = true
                    tvSunRestDay?.isSelected = false
                }
            }
        }

        /**
         * Reads only the work view of each day. Any day whose work view is not selected, including
         * a day with neither view selected, is counted as a rest day. For example, if only Monday
         * and Wednesday are work days, the result is [[1,3],[2,4,5,6,7]].
         */
        fun getSelectedResult(): List<List<Int>> {
            val wordList = ArrayList<Int>()
            val restList = ArrayList<Int>()

            // Days are checked in order 1..7, so both lists come out sorted ascending.
            if (tvMonWorkDay?.isSelected == true) {
                wordList.add(1)
            } else {
                restList.add(1)
            }
            if (tvTueWorkDay?.isSelected == true) {
                wordList.add(2)
            } else {
                restList.add(2)
            }
            if (tvWedWorkDay?.isSelected == true) {
                wordList.add(3)
            } else {
                restList.add(3)
            }
            if (tvThuWorkDay?.isSelected == true) {
                wordList.add(4)
            } else {
                restList.add(4)
            }
            if (tvFriWorkDay?.isSelected == true) {
                wordList.add(5)
            } else {
                restList.add(5)
            }
            if (tvSatWorkDay?.isSelected == true) {
                wordList.add(6)
            } else {
                restList.add(6)
            }
            if (tvSunWorkDay?.isSelected == true) {
                wordList.add(7)
            } else {
                restList.add(7)
            }

            // Index 0 is the work-day list and index 1 is the rest-day list. onClick relies on
            // this order.
            return mutableListOf(wordList, restList)
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // autoDismiss runs before the listener, so the callback fires after the
                    // dismiss request has been made.
                    autoDismiss()
                    // The selection is read from the views at click time, so it reflects both user
                    // toggles and any earlier presets.
                    listener?.onConfirm(dialog, getSelectedResult()[0], getSelectedResult()[1])
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    // Cancel passes the dialog through but no selection data.
                    listener?.onCancel(dialog)
                }
            }
        }

        override fun show() {
            super.show()
        }

        override fun dismiss() {
            super.dismiss()
        }
    }
}

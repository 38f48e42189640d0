/*
 * Lists BattterTimeData entries as rows of date and value, separated by divider lines. The
 * adapter's unit string is appended to every value, so it must be set before rows bind to appear
 * in them.
 */
package com.zallavia.local.ui.selfdischargecurve.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.selfdischargecurve.bean.BattterTimeData
import java.text.DecimalFormat

class SelfDischargeCurveAdapter(context: Context) : AppAdapter<BattterTimeData>(context)  {

    var unit: String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }
    inner class ViewHolder :AppViewHolder(R.layout.layout_self_discharge_curve){


        private val tvDate: TextView? by lazy { findViewById(R.id.tv_date) }
        private val tvNumber: TextView? by lazy { findViewById(R.id.tv_number) }
        private val vLine: View? by lazy { findViewById(R.id.v_line) }
        /**
         * Pads the month to two digits: 3 becomes "03", giving date text like "<year>.03".
         */
        val decimalFormart = DecimalFormat("00")

        override fun onBindView(position: Int) {
            val getItem = getItem(position)
            // The divider is hidden only on the last row: with count 5, position 4 gets GONE,
            // while positions 0 to 3 stay VISIBLE.
            vLine?.visibility =
                if (if (position+1 == count) true else false) View.GONE else View.VISIBLE
            tvDate?.text = "${getItem.year}.${decimalFormart.format(getItem.month)}"
            // With the default empty unit, only the data value is shown.
            tvNumber?.text = "${getItem.data}${unit}"
        }
    }

}

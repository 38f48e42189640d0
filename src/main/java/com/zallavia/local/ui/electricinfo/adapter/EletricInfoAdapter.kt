/*
 * Binds each PointBean to a list row that shows a position-based label and the point's value
 * followed by a unit. The type field picks the label, a day number for MONTH or a translated month
 * key for YEAR. Every row reads the shared unit and type at bind time, so callers set them before
 * the list is bound.
 */
package com.zallavia.local.ui.electricinfo.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.electricinfo.bean.DateType
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean

class EletricInfoAdapter(context: Context) : AppAdapter<PointBean>(context) {
    /**
     * Appended to every row's value, so a change affects all rows bound afterwards.
     */
    var unit = "kWh"

    var type = DateType.MONTH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }


    inner class ViewHolder : AppViewHolder(R.layout.layout_local_record_info_item) {

        private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
        private val tvContent by lazy { findViewById<TextView>(R.id.tvContent) }
        private val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }
        private val vLine by lazy { findViewById<View>(R.id.vLine) }

        override fun onBindView(position: Int) {
            val model = getItem(position)
            val isLast = position + 1 == count
            // The default label is the day number, so position 0 shows 1 followed by the day
            // string.
            var s1 = (position + 1).toString() + getString(R.string.菜单_日)
            if (type == DateType.YEAR) {
                // Position 2 builds the key "3月", which is passed to the translation lookup.
                s1 = TranslationUtil.getTranslationkey("${position + 1}"+"月")
            }
            // The divider is hidden only on the final row, for example position 29 of 30.
            vLine?.visibility = if (isLast) View.GONE else View.VISIBLE
            tvTitle?.text = s1
            tvContent?.visibility = View.GONE
            // A null value shows as an empty string followed by the unit.
            tvTime?.text = (model.value ?: "") + unit
        }

    }
}

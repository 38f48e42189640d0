/*
 * Binds PointBean items into alarm rows. Each row shows the point's title and a status marker, and
 * every row except the last shows a divider line. The marker is red when the item is a YXPointBean
 * whose group is YX_ALARM_INSIDE and blue otherwise, the same rule AlarmVm uses to count critical
 * points for its pie chart.
 */
package com.zallavia.local.ui.main.fragment.alarm.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.flyco.roundview.RoundTextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YXPointBean

class AlarmAdapter(context: Context) : AppAdapter<PointBean>(context) {

    /**
     * Every row uses the same holder, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<PointBean>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_alarm_info_item) {

        /**
         * Views are looked up once per holder and reused when the holder is rebound; the nullable
         * types let a missing view skip its update.
         */
        private val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }
        private val vStatus: RoundTextView? by lazy { findViewById(R.id.vStatus) }
        private val vLine: View? by lazy { findViewById(R.id.vLine) }

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            // Example: with count 5, only position 4 is last, so only its divider is hidden.
            val last = position + 1 == count
            vLine?.visibility = if (last) View.GONE else View.VISIBLE

            if (bean != null) {
                // A null title shows as empty text.
                tvTitle?.text = bean.title ?: ""
                if (bean is YXPointBean && PointUIType.YX_ALARM_INSIDE == bean.group) {
                    vStatus?.delegate?.setBackgroundColor(ContextCompat.getColor(context, R.color.kh_sub_color_red_f46262))
                } else {
                    vStatus?.delegate?.setBackgroundColor(ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6))
                }
            }
        }
    }
}

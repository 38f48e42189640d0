/*
 * Shows a list of TimeCurvePlanBean entries as rows built from item_set_curve_plan, one row per
 * entry. onCreateViewHolder returns a new inner ViewHolder for every view type. Its onBindView
 * fills the row's text views from the item that the outer adapter's getItem returns for that
 * position.
 */
package com.zallavia.local.ui.main.fragment.setting.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.main.fragment.setting.bean.TimeCurvePlanBean

class SettingCurvePlanAdapter(context: Context) : AppAdapter<TimeCurvePlanBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder(var noValue: Boolean = false) : AppViewHolder(R.layout.item_set_curve_plan) {
        private val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }
        private val tvStartTime by lazy { findViewById<TextView>(R.id.tvStartTime) }
        private val tvEndTime by lazy { findViewById<TextView>(R.id.tvEndTime) }
        private val tvPower by lazy { findViewById<TextView>(R.id.tvPower) }
        private val tvPowerValue by lazy { findViewById<TextView>(R.id.tvPowerValue) }
        private val tvNoPower by lazy { findViewById<TextView>(R.id.tvNoPower) }
        private val tvNoPowerValue by lazy { findViewById<TextView>(R.id.tvNoPowerValue) }
        override fun onBindView(position: Int) {
            val mTemporaryData = getItem(position)
            // If the item is null nothing is set, so the row keeps whatever text it last showed.
            if (mTemporaryData != null) {
                // The period label is followed by a 1-based index, so position 0 shows period 1.
                tvTime?.text = StringUtils.getString(R.string.电价配置_时段) + (position + 1)
                // The hour and minute strings are joined with a colon as given, so 8 and 30 give
                // 8:30.
                tvStartTime?.text = mTemporaryData.startHourStr + ":" + mTemporaryData.startMinStr
                tvEndTime?.text = mTemporaryData.endHourStr + ":" + mTemporaryData.endMinStr
                // Null descriptions and values show as empty text.
                tvPower?.text = mTemporaryData.powerDesc ?: ""
                tvPowerValue?.text = mTemporaryData.power ?: ""
                tvNoPower?.text = mTemporaryData.noPowerDesc ?: ""
                tvNoPowerValue?.text = mTemporaryData.noPower ?: ""
            }
        }
    }
}

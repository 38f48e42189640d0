/*
 * Binds one row per TimeFrameBean showing a numbered period label, two description chips and start
 * and end times. The bean's selectIndex chooses which chip is highlighted: 0 for start, 1 for end,
 * and a negative value hides the chip row. Both chips are then given one common width, either the
 * adapter-wide maxWidth or, when that is not positive, the wider chip's own measured width.
 */
package com.zallavia.local.ui.main.fragment.setting.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.StringUtils
import com.flyco.roundview.RoundTextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.main.fragment.setting.bean.TimeFrameBean

class SettingTimeAdapter(context: Context): AppAdapter<TimeFrameBean>(context) {

    /**
     * 以文本最长的宽度为规则 做一个统一的宽度
     */
    var maxWidth = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder(var noValue:Boolean = false): AppAdapter<TimeFrameBean>.AppViewHolder(R.layout.item_set_time) {

        private val tvTime by lazy { findViewById<TextView>(R.id.tvTime) }
        private val llDesc by lazy { findViewById<LinearLayout>(R.id.llDesc) }
        private val tvStartDesc by lazy { findViewById<RoundTextView>(R.id.tvStartDesc) }
        private val tvEndDesc by lazy { findViewById<RoundTextView>(R.id.tvEndDesc) }
        private val tvStartTime by lazy { findViewById<TextView>(R.id.tvStartTime) }
        private val tvEndTime by lazy { findViewById<TextView>(R.id.tvEndTime) }

        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            getItem(position)?.let {
                val actContext = context

                //时间段
                tvTime?.text = StringUtils.getString(R.string.电价配置_时段) + (position + 1)
                // Any selectIndex of zero or more shows the row, so a value such as 2 shows both
                // chips with neither highlighted.
                llDesc?.visibility = if (it.selectIndex < 0) View.GONE else View.VISIBLE

                tvStartDesc?.text = it.startDesc
                tvEndDesc?.text = it.endDesc

                //设置选中背景
                val startBg = if (it.selectIndex == 0) R.color.kh_primary_color_blue_40a4d6 else R.color.text_color_black_dfe5ee
                // Each chip checks selectIndex on its own, so at most one chip is highlighted.
                val endBg = if (it.selectIndex == 1) R.color.kh_primary_color_blue_40a4d6 else R.color.text_color_black_dfe5ee

                val startTextColor = if (it.selectIndex == 0) R.color.white else R.color.kh_neutral_color_black_3c445e
                val endTextColor = if (it.selectIndex == 1) R.color.white else R.color.kh_neutral_color_black_3c445e

                // 更改背景颜色
                tvStartDesc?.delegate?.setBackgroundColor(ContextCompat.getColor(actContext, startBg))
                tvEndDesc?.delegate?.setBackgroundColor(ContextCompat.getColor(actContext, endBg))
                tvStartDesc?.setTextColor(ContextCompat.getColor(actContext, startTextColor))
                tvEndDesc?.setTextColor(ContextCompat.getColor(actContext, endTextColor))

                // The hour and minute strings are joined as they are, with no padding, so any
                // zero-padding must already be in the bean.
                tvStartTime?.text = "${it.startHourStr}:${it.startMinStr}"
                tvEndTime?.text = "${it.endHourStr}:${it.endMinStr}"

                if (maxWidth > 0){
                    tvStartDesc?.width = maxWidth
                    tvEndDesc?.width = maxWidth
                } else {
                    // Posting waits until the chips have been laid out, because width is still 0
                    // before then. For widths of 80 and 120, both become 120. This is per row, so
                    // different rows can end up with different widths.
                    tvStartDesc?.post {
                        val width = if (tvStartDesc!!.width > tvEndDesc!!.width)
                            tvStartDesc!!.width else tvEndDesc!!.width
                        tvStartDesc!!.width = width
                        tvEndDesc!!.width = width
                    }
                }
            }
        }
    }
}

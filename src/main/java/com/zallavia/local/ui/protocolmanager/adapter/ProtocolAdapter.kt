/*
 * Binds each LocalProtocol to a row of layout_protocol_manager_head_item. The title is the
 * version, plus the appVersion when there is one. The describe text shows only for items flagged
 * isTop. The time line shows only when saveTime is set. Each holder looks up its views lazily once
 * and reuses them on every rebind.
 */
package com.zallavia.local.ui.protocolmanager.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.selectmode.bean.LocalProtocol

/** 协议列表 **/
class ProtocolAdapter(context: Context) : AppAdapter<LocalProtocol>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<LocalProtocol>.AppViewHolder(R.layout.layout_protocol_manager_head_item) {
        private val mTitleView by lazy {
            findViewById<TextView>(R.id.tvTitle)
        }

        private val tvTime by lazy {
            findViewById<TextView>(R.id.tvTime)
        }

        private val tvName by lazy {
            findViewById<TextView>(R.id.tvName)
        }

        override fun onBindView(position: Int) {
            val item = getItem(position)

            tvName?.let {
                it.text = "${item.describe}"
                // Visibility is set on every bind because holders are recycled, and a row that was
                // once a header must hide the text again.
                it.visibility = if (item.isTop) View.VISIBLE else View.GONE
                // Only visible headers get the extra top margin, and only when the parent gives
                // LinearLayout params; the params object is changed in place.
                if (item.isTop && (it.layoutParams is LinearLayout.LayoutParams)) {
                    val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                    layoutParams.topMargin = it.context.resources.getDimensionPixelOffset(R.dimen.dp_5)
                }
            }

            // With version "1.2" and appVersion "3" the title becomes "1.2_3"; an empty or null
            // appVersion leaves just "1.2".
            var title = item.version
            if (!TextUtils.isEmpty(item.appVersion)) {
                title += "_${item.appVersion}"
            }

            mTitleView?.text = title

            item.saveTime?.let {
                tvTime?.text = TimeUtils.millis2String(it)
            }
            // The text is written only when saveTime is non-null, so a hidden row may keep an
            // older time string but never shows it.
            tvTime?.visibility = if (item.saveTime == null) View.GONE else View.VISIBLE
        }
    }
}

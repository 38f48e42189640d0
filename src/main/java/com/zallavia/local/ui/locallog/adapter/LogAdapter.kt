/*
 * Binds each saved log entry to a row showing its formatted time, a title and its data text. The
 * title is the entry's mode, with a suffix added for the setting, loop and point command types.
 */
package com.zallavia.local.ui.locallog.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.locallog.bean.LocalLogBean
import com.zallavia.local.ui.locallog.bean.LocalType

class LogAdapter(context: Context) : AppAdapter<LocalLogBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_locao_log_item) {

        private val tvTime: TextView? by lazy { findViewById(R.id.tvTime) }
        private val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }
        private val tvData: TextView? by lazy { findViewById(R.id.tvData) }

        override fun onBindView(position: Int) {
            getItem(position)?.let {
                tvTime?.let { tv ->
                    tv.text = TimeUtils.millis2String(it.time)
                }
                // Builds the title from a local copy, so the entry's own mode is not changed. For
                // example, mode "A" with TYPE_LOOP_LOG shows as "A:轮询指令". Any other type leaves
                // the mode as it is.
                var mode = it.mode
                it.type.let { type ->
                    if (type == LocalType.TYPE_SETTING_LOG) {
                        mode += ":设置指令"
                    } else if (type == LocalType.TYPE_LOOP_LOG) {
                        mode += ":轮询指令"
                    } else if (type == LocalType.TYPE_POINT_LOG) {
                        mode += ":点位指令"
                    }
                }
                tvTitle?.let { tv ->
                    tv.text = mode
                }
                tvData?.let { tv ->
                    tv.text = if (it.data == null) "" else it.data
                }
            }

        }

    }
}

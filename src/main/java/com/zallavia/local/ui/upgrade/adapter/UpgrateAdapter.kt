/*
 * List adapter that shows UpgradeBean entries, one row per bean, using the layout_update_info_item
 * row. On each bind it maps the bean's type to a fixed title string, shows its message or a dash
 * when the message is null or empty, and shows its time as given.
 */
package com.zallavia.local.ui.upgrade.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeBean
import com.zallavia.local.ui.upgrade.util.upgrade.bean.UpgradeType

class UpgrateAdapter(context: Context) : AppAdapter<UpgradeBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<*>.AppViewHolder {
        return ViewHolder()
    }

    /**
     * The three views are looked up lazily on first use and cached per holder, so each holder
     * calls findViewById for them only once.
     */
    inner class ViewHolder : AppViewHolder(R.layout.layout_update_info_item) {



        private val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }
        private val tvValue: TextView? by lazy { findViewById(R.id.tvValue) }
        private val tvTime: TextView? by lazy { findViewById(R.id.tvTime) }

        override fun onBindView(position: Int) {
            getItem(position)?.let { item ->
                when (item.type) {
                    UpgradeType.UPGRADE_SUCCESS -> tvTitle?.setText(R.string.设备升级成功)
                    UpgradeType.UPGRADE_FAIL -> tvTitle?.setText(R.string.升级_设备升级失败)
                    UpgradeType.UPGRADE_INFO -> tvTitle?.setText(R.string.设备升级中)
                    UpgradeType.BROADCAST_FRAME -> tvTitle?.setText(R.string.升级_广播帧下发)
                    UpgradeType.FILE_PROGRESS -> tvTitle?.setText(R.string.文件下发进度)
                    UpgradeType.COLLECT_PROGRESS -> tvTitle?.setText(R.string.采集器下发文件)
                    else -> {}
                }
                // For example, a message of "" or null shows "-", and "50%" is shown as is.
                tvValue?.text = if (item.message.isNullOrEmpty()) "-" else item.message
                tvTime?.text = item.time
            }
        }
    }

}

/*
 * Lists previously connected Wi-Fi networks by name in AppAdapter rows, with a separator line
 * under every row but the last.
 */
package com.zallavia.local.ui.selectwifi.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.selectwifi.bean.HistoryWifiConnectBean

class HistoryWifiAdapter(context: Context) : AppAdapter<HistoryWifiConnectBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_history_connect_item) {

        private val vLine: View? by lazy { findViewById(R.id.v_line) }
        private val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }


        override fun onBindView(position: Int) {
            val historyWifiConnectBean = getItem(position)
            // count <= position + 1 holds only for the last row; for example, with 3 items it
            // holds at position 2, so the line is hidden there.
            vLine?.visibility =
                if (count <= position + 1) View.GONE else View.VISIBLE
            tvTitle?.text = historyWifiConnectBean.wifiName

        }
    }

}

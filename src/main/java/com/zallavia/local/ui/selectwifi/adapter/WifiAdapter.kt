/*
 * Shows Wi-Fi scan results in rows that reuse the history item layout, each with a network name
 * and a signal icon picked from five strength levels.
 */
package com.zallavia.local.ui.selectwifi.adapter

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter

class WifiAdapter(context: Context) : AppAdapter<ScanResult>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_history_connect_item) {

        private val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }
        private val ivDelete: ImageView? by lazy { findViewById(R.id.iv_delete) }

        private val vLine: View? by lazy { findViewById(R.id.v_line) }
        override fun onBindView(position: Int) {
            // The separator line is hidden only on the last row, where count <= position + 1.
            vLine?.visibility =
                if (count <= position + 1) View.GONE else View.VISIBLE
            val item = getItem(position)
            // Falls back to the BSSID when the SSID is empty.
            tvTitle?.text = if (TextUtils.isEmpty(item.SSID)) item.BSSID else item.SSID
            var resId = R.mipmap.signal_0
            // calculateSignalLevel maps the RSSI onto levels 0 to 4 when given 5 levels; each
            // level selects the matching mipmap, and signal_0 stays as the default.
            when (WifiManager.calculateSignalLevel(item.level, 5)) {
                0 -> resId = R.mipmap.signal_0
                1 -> resId = R.mipmap.signal_1
                2 -> resId = R.mipmap.signal_2
                3 -> resId = R.mipmap.signal_3
                4 -> resId = R.mipmap.signal_4
            }
            // The signal icon is shown in the image view with id iv_delete.
            ivDelete?.setImageResource(resId)
        }
    }
}

/*
 * Shows a list of scanned Wi-Fi access points, one row per item, with the network name and a
 * signal icon. Each row's holder looks up its views lazily. On bind, it turns the item's rssi text
 * into a level through WifiDeviceUtil and picks the matching icon.
 */
package com.zallavia.local.ui.changewifi.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.changewifi.bean.WifiScanBean
import com.zallavia.local.util.wifi.WifiDeviceUtil

class WifiInfoAdapter(context: Context) : AppAdapter<WifiScanBean.WifiAp>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.layout_wifi_info_item) {

        private val tvTitle: TextView? by lazy { findViewById(R.id.tvTitle) }

        private val ivSign: ImageView? by lazy { findViewById(R.id.ivSign) }

        override fun onBindView(position: Int) {
            val data = getItem(position) ?: return
            // Concatenating onto an empty string turns a null ssid into the text "null".
            tvTitle?.text = "" + data.ssid
            val wifiSignLevel = WifiDeviceUtil.getWifiSignLevel(data.rssi)
            // Levels 0 to 4 pick the icon of the same number, and any other level falls back to
            // the level-0 icon.
            val signal = when (wifiSignLevel) {
                0 -> {
                    R.mipmap.signal_0
                }

                1 -> {
                    R.mipmap.signal_1
                }

                2 -> {
                    R.mipmap.signal_2
                }

                3 -> {
                    R.mipmap.signal_3
                }

                4 -> {
                    R.mipmap.signal_4
                }

                else -> {
                    R.mipmap.signal_0
                }
            }
            ivSign?.setImageResource(signal)

        }
    }
}

/*
 * Reads the tapped row from the WifiAdapter it is given rather than from the callback's adapter
 * argument, and writes the choice back into that same adapter.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.adapter.WifiAdapter

/**
 * Records the tapped network's name (SSID, else BSSID) as the adapter's selection and redraws the
 * list so only that row shows as selected.
 */
class WifiItemClickListener(
    private val activity: NetworkConfigurationSelectWifiActivity,
    private val wifiAdapter: WifiAdapter
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = wifiAdapter.getItem(position)
        // Falls back from SSID to BSSID to an empty name, so selectName is never null.
        wifiAdapter.selectName = item.SSID ?: (item.BSSID ?: "")
        // Redraws every row, not just the tapped one, because the row selected before must lose
        // its mark too.
        wifiAdapter.notifyDataSetChanged()
    }
}

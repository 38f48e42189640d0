/*
 * Lists Wi-Fi scan results, each with a signal-bar icon and a single-choice marker. A row gets the
 * selected icon when its shown name equals selectName, which is read only at bind time, so
 * changing it needs a redraw.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.adapter

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R

class WifiAdapter : BaseQuickAdapter<ScanResult, BaseViewHolder>(R.layout.layout_agent_nerword_configuration_device_item) {

    var selectName: String? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ScanResult) {
        // With 5 levels, calculateSignalLevel returns 0 to 4, so each value picks one bar drawable
        // and the else branch is only a fallback.
        var signalStrength = WifiManager.calculateSignalLevel(item.level, 5)
        var drawable = when (signalStrength) {
            0 -> R.mipmap.signal_0
            1 -> R.mipmap.signal_1
            2 -> R.mipmap.signal_2
            3 -> R.mipmap.signal_3
            4 -> R.mipmap.signal_4
            else -> R.mipmap.signal_0
        }

        // When SSID is null the row falls back to BSSID, then to an empty string.
        val name = item.SSID ?: (item.BSSID ?: "")

        var icon = R.mipmap.icon_new_danxuan_n
        if (selectName == name) icon = R.mipmap.icon_new_danxuan_s

        holder.setImageResource(R.id.iv_select, icon).setImageResource(R.id.iv_level, drawable).setGone(R.id.iv_level, false).setText(R.id.tv_device, name)
    }
}

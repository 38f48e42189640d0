/*
 * Lets the Wi-Fi list adapter diff two scans row by row instead of redrawing everything.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi

import android.net.wifi.ScanResult
import androidx.recyclerview.widget.DiffUtil

/**
 * Compares scan results by the name the list shows (SSID, else BSSID), so a repeated scan only
 * rebinds rows whose signal level changed.
 */
class WifiDiffCallback : DiffUtil.ItemCallback<ScanResult>() {
    override fun areItemsTheSame(oldItem: ScanResult, newItem: ScanResult): Boolean {
        // A missing SSID falls back to BSSID on each side separately; if both are null on both
        // items, null equals null and they count as the same network.
        return (oldItem.SSID ?: oldItem.BSSID) == (newItem.SSID ?: newItem.BSSID)
    }

    override fun areContentsTheSame(oldItem: ScanResult, newItem: ScanResult): Boolean {
        // Needs the same key and an equal level; a level moving from -60 to -58 dBm keeps the row
        // but rebinds it.
        return areItemsTheSame(oldItem, newItem) && oldItem.level == newItem.level
    }
}

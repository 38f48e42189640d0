/*
 * Turns Wi-Fi broadcasts and scan lists into observable data. Each WifiState callback posts a
 * WifiStateAction with an empty message to action. filterWifiResult dedupes scan results by SSID,
 * sorts them strongest first and stores them in cacheScanResult. A repeating background task then
 * publishes that cache to wifiResult whenever it is not empty. initData starts the polling,
 * registerReceiver and unregisterReceiver bracket the broadcast listening, and unregisterReceiver
 * also cancels the task.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.module

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.text.TextUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.util.LocationUtils
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction.Companion.ACTION_UPDATE_WIFI_INFO
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction.Companion.ACTION_WIFI_CLOSE
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction.Companion.ACTION_WIFI_CLOSING
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction.Companion.ACTION_WIFI_OPEN
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectwifi.action.WifiStateAction.Companion.ACTION_WIFI_OPENING
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.WifiState
import com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.util.wifi.listener.WifiStateListener

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

class SelectWifiVM : BaseVM() {


    /**
     * Lazy, so WifiState and its listener are built on first use, normally in registerReceiver.
     */
    val wifiState by lazy {
        WifiState(object : WifiStateListener {
            override fun wifiClose() {
                action.value = WifiStateAction(ACTION_WIFI_CLOSE, "")
            }

            override fun wifiClosing() {
                action.value = WifiStateAction(ACTION_WIFI_CLOSING, "")
            }

            override fun wifiOpen() {
                action.value = WifiStateAction(ACTION_WIFI_OPEN, "")
            }

            override fun wifiOpening() {
                action.value = WifiStateAction(ACTION_WIFI_OPENING, "")
            }

            override fun updateWifiInfo() {
                action.value = WifiStateAction(ACTION_UPDATE_WIFI_INFO, "")
            }
        })
    }
    val wifiResult = BaseLiveData<List<ScanResult>>()
    val action = BaseLiveData<WifiStateAction>()

    /**
     * Written by filterWifiResult and read by simpleTask. It starts empty, so nothing is published
     * until a first scan has been filtered.
     */
    var cacheScanResult: List<ScanResult> = ArrayList()

    val simpleTask = object : ThreadUtils.SimpleTask<Boolean>() {

        override fun doInBackground(): Boolean {
            // An empty cache gives false, so onSuccess skips publishing and observers keep the
            // last list they received.
            return cacheScanResult.isNotEmpty()
        }

        override fun onSuccess(result: Boolean?) {
            if (result == true) {
                // The same list is posted on every tick, so observers receive it every two seconds
                // even when it has not changed.
                wifiResult.value = cacheScanResult
            }
        }
    }

    fun initData() {
        // Repeats every 2 seconds until simpleTask.cancel() runs in unregisterReceiver.
        ThreadUtils.executeByCachedAtFixRate(simpleTask, 2, TimeUnit.SECONDS)
    }

    fun openSettingGps(requestCode: Int) {
        LocationUtils.openGpsSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    fun openSettingWifi(requestCode: Int) {
        LocationUtils.openWifiSettings(ActivityUtils.getTopActivity(), requestCode)
    }

    fun registerReceiver(context: Context) {
        try {
            // Any exception here is printed and swallowed, so the screen goes on without state
            // callbacks.
            wifiState.registerReceiver(context)
            val intent = IntentFilter()
            intent.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            intent.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unregisterReceiver(context: Context) {
        try {
            wifiState.unregisterReceiver(context)
            simpleTask.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Example: input A(-70), A(-50), empty SSID (-40), B(-60). A(-70) is kept, and A(-50) is
     * dropped because the first occurrence wins even when it is weaker. The empty SSID is dropped
     * because the list is already non-empty, and B is kept. Sorting gives B(-60), then A(-70).
     */
    fun filterWifiResult(scanResults: List<ScanResult>) {
        // Blocks the calling thread until the list is built; cacheScanResult is swapped only at
        // the end, so the task never reads a half-filled list.
        runBlocking {
            val results = arrayListOf<ScanResult>()
            for (j in scanResults.indices) {
                if (!isContainWifi(scanResults[j], results)) results.add(scanResults[j])
            }
            // level is in dBm, so a higher value, meaning less negative, is a stronger network and
            // comes first.
            if (results.size > 1) results.sortByDescending { it.level }
            cacheScanResult = results
        }
    }

    // A result without SSID counts as already contained once the list is not empty
    private fun isContainWifi(scanResult: ScanResult, results: ArrayList<ScanResult>): Boolean {
        // The first scan result is always added, whatever its SSID.
        if (results.isNotEmpty()) {
            results.forEach {
                if (TextUtils.isEmpty(scanResult.SSID)) return true
                if (scanResult.SSID == it.SSID) return true
            }
        }
        return false
    }
}

/*
 * Receives a list of BleConnectDevice entries and a separate signal that analysis is complete.
 */
package com.zallavia.local.util.analysis.bluetooth.listener

import com.zallavia.local.util.analysis.bluetooth.bean.BleConnectDevice

interface BluetoothAnalysisDeviceListener {

    fun getBluetoothDevice(devices: List<BleConnectDevice>)

    fun completeAnalysis()
}

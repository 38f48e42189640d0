/*
 * Two callbacks: one for when Bluetooth is opened and one for when it is closed.
 */
package com.zallavia.local.util.bluetooth

interface BluetoothSwithListener {

    fun openBluetooth()

    fun closeBluetooth()

}

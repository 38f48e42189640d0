/*
 * Receives adapter state broadcasts after registerReceiver and passes only the final on and off
 * states to the listener. registerReceiver and unregisterReceiver should be called on the same
 * context.
 */
package com.zallavia.local.util.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Watches the phone's Bluetooth switch and tells the listener when it is turned on or off.
 */
class BluetoothSwith(private val listener: BluetoothSwithListener?) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED != intent?.action) {
            return
        }
        // Intermediate states such as turning on or turning off fall through with no call, as does
        // a missing extra, which reads as ERROR.
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> listener?.openBluetooth()
            BluetoothAdapter.STATE_OFF -> listener?.closeBluetooth()
        }
    }

    fun registerReceiver(context: Context?) {
        // A null context does nothing.
        context?.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun unregisterReceiver(context: Context?) {
        try {
            context?.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            // not registered
        }
    }
}

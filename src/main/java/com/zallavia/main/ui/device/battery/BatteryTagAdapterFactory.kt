/*
 * Singleton function object that builds a fresh BatteryTagAdapter on each call.
 */
package com.zallavia.main.ui.device.battery

internal object BatteryTagAdapterFactory : () -> BatteryTagAdapter {

    override fun invoke(): BatteryTagAdapter {
        return BatteryTagAdapter()
    }
}

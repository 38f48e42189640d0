/*
 * Singleton function object that builds a fresh BatteryRunDataAdapter on each call.
 */
package com.zallavia.main.ui.device.battery

internal object BatteryRunDataAdapterFactory : () -> BatteryRunDataAdapter {

    override fun invoke(): BatteryRunDataAdapter {
        return BatteryRunDataAdapter()
    }
}

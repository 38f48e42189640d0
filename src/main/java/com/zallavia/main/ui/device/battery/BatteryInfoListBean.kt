/*
 * Holds only the name shown for an entry, null until set.
 */
package com.zallavia.main.ui.device.battery

/**
 * One entry of a device's battery list: the first is the whole battery, the others its packs; the
 * position is the batteryPackNum asked for.
 */
class BatteryInfoListBean {
    var name: String? = null
}

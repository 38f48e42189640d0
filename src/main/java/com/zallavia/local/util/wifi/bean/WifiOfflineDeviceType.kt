/*
 * Lifecycle states of a Wi-Fi offline countdown, held in WifiOfflineCountdown.deviceType.
 */
package com.zallavia.local.util.wifi.bean

enum class WifiOfflineDeviceType {
    /**
     * 空
     */
    NONE,

    /**
     * 正在倒计时
     */
    COUNTDOWN,

    /**
     * 设备已恢复上线
     */
    DEVICE_RESTORED,

    /**
     * 设备已离线
     */
    DEVICE_OFFLINE,
}

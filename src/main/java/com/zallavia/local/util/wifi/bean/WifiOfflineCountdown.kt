/*
 * Runs a 60-second grace countdown after a Wi-Fi device drops, and probes on each tick whether the
 * same device has come back. countdownDeviceOffline starts a repeating background task. On each
 * tick the task asks WifiDeviceBean for device info, then reports the remaining seconds to
 * DeviceListener and lowers the counter. A reply with the matching sn ends the countdown as
 * restored. Reaching zero ends it as offline and clears the stored network info. deviceType,
 * startCountdown and countdownEnd hold the shared state that clearInfo and the query methods read.
 */
package com.zallavia.local.util.wifi.bean

import android.text.TextUtils

import com.blankj.utilcode.util.ThreadUtils
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.wifi.WifiUtil
import com.zallavia.local.util.wifi.listener.DeviceListener
import com.zallavia.local.util.wifi.listener.WifiDeviceListener

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * deviceListener receives every DeviceOfflineBean: type 1 with the seconds left while counting,
 * type 2 when the count runs out, and type 3 when the device returns.
 */
class WifiOfflineCountdown(val deviceListener: DeviceListener) {
    val TAG = "WifiOfflineCountdown"
    /**
     * Assigned in countdownDeviceOffline before the task is scheduled, so the probe callback can
     * read it.
     */
    private lateinit var deviceSn: String
    var wifiName: String? = null

    /**
     * 是否已经倒计时结束
     */
    var countdownEnd: Boolean = false

    /**
     * 是否开始倒计时
     */
    var startCountdown: Boolean = false

    /**
     * 正在倒计时的剩余秒数
     */
    var residueCountdownSecond: Int = 0

    /**
     * 设备离线类型
     */
    var deviceType: WifiOfflineDeviceType = WifiOfflineDeviceType.NONE
    /**
     * Start value for the counter. One tick per second gives the listener 60 type-1 notices before
     * the device goes offline.
     */
    val DEFAULT_SECOND = 60

    /**
     * 开始倒计时
     */
    fun countdownDeviceOffline(sn: String, wifiName: String) {
        Timber.tag(TAG).d(":准备开始:$sn")
        // A repeat call while counting does not restart or reset the count. It only re-sends the
        // current remaining seconds, and the new sn is ignored.
        if (startCountdown) {
            Timber.tag("Test").d("已经开始倒计时了：${residueCountdownSecond}")
            deviceType = WifiOfflineDeviceType.COUNTDOWN
            deviceListener.sendDeviceOffline(
                DeviceOfflineBean(1, residueCountdownSecond, wifiName)
            )
            return
        }
        this.deviceSn = sn
        this.wifiName = wifiName
        this.startCountdown = true
        this.deviceType = WifiOfflineDeviceType.COUNTDOWN
        // Reset before scheduling, so the first tick reports 60.
        residueCountdownSecond = DEFAULT_SECOND
        dealStartCountdown()
    }

    var simpleTask: ThreadUtils.SimpleTask<Boolean>? = null
    private fun dealStartCountdown() {
        try {
            // Cancels any earlier task so that only one repeating probe is active.
            simpleTask?.cancel()
            simpleTask = object : ThreadUtils.SimpleTask<Boolean>() {
                override fun doInBackground(): Boolean {
                    // 检查设备是否重新上线，倒计时结束则返回false
                    Timber.tag(TAG)
                        .d(":进入倒计时:doInBackground:${residueCountdownSecond}")
                    // Returning false sends onSuccess down the offline path without probing.
                    if (residueCountdownSecond <= 0) {
                        return false
                    }
                    // The reply comes back through the callback, not the return value, so this
                    // tick returns true before it knows whether the device is back.
                    WifiDeviceBean().requestWifiDevice(object : WifiDeviceListener {
                        override fun getDevice(deviceBean: DeviceBean) {
                            try {
                                Timber.tag(TAG).d("$deviceSn:设备信息:${deviceBean.sn}")
                                // An empty stored sn accepts any device. With stored sn "A1", a
                                // reply with sn "B2" is ignored and the countdown continues.
                                if (!TextUtils.isEmpty(deviceSn) && deviceBean.sn != deviceSn) {
                                    // 为空则不管，有值则判断是否是同一个设备。是同一个设备表明恢复了
                                    return
                                }
                                Timber.tag(TAG).d(":设备已恢复:${deviceBean.sn}")
                                deviceListener.getDevice(deviceBean)
                                deviceListener.sendDeviceOffline(DeviceOfflineBean(3, 0))
                                deviceType = WifiOfflineDeviceType.DEVICE_RESTORED
                                countdownEnd = true
                                startCountdown = false
                                simpleTask?.cancel()
                                SendPermissionPassword.sendPermissionPasswordBySimple()
                            } catch (e: Exception) {
                                Timber.tag(TAG).d(e, ":stopCountdown: ")
                            }
                        }

                        // Probe failures are ignored; only the countdown decides when the device
                        // is offline.
                        override fun onFail(error: String?, e: Exception?) {
                        }

                    })
                    return true
                }

                override fun onSuccess(result: Boolean?) {
                    try {
                        // False only when doInBackground found the counter at or below zero.
                        if (result == false) {
                            // 倒计时结束 设备还未恢复，离线
                            countdownEnd = true
                            startCountdown = false
                            simpleTask?.cancel()
                            Timber.tag(TAG).d(":设备准备离线: ")
                            deviceType = WifiOfflineDeviceType.DEVICE_OFFLINE
                            deviceListener.sendDeviceOffline(DeviceOfflineBean(2, 0))
                            WifiUtil.clearNetWordInfo()
                            return
                        }

                        // 进行通知
                        Timber.tag(TAG).d(":发送下线通知: $residueCountdownSecond")
                        deviceListener.sendDeviceOffline(
                            DeviceOfflineBean(1, residueCountdownSecond, wifiName)
                        )
                        // The counter is lowered after the notice. Starting from 60, the listener
                        // sees 60 down to 1, and the tick that drops it to 0 ends the countdown as
                        // offline.
                        residueCountdownSecond--
                        if (residueCountdownSecond <= 0) {
                            countdownEnd = true
                            startCountdown = false
                            deviceType = WifiOfflineDeviceType.DEVICE_OFFLINE
                            simpleTask?.cancel()
                            deviceListener.sendDeviceOffline(DeviceOfflineBean(2, 0))
                            WifiUtil.clearNetWordInfo()
                        } else {
                            deviceType = WifiOfflineDeviceType.COUNTDOWN
                        }
                    } catch (e: Exception) {
                        Timber.tag(TAG).d(e, ":stopCountdown: ")
                    }
                }
            }
            // Fixed pool of 2 threads with a 1-second period. The task repeats until it is
            // cancelled by a restore, a timeout, stopCountdown or a new start.
            ThreadUtils.executeByFixedAtFixRate(
                2,
                simpleTask,
                1,
                TimeUnit.SECONDS
            )
        } catch (e: Exception) {
            Timber.tag(TAG).d(e, ":stopCountdown: ")
        }
    }

    /**
     * 清除离线信息
     */
    fun clearInfo() {
        // The task is cancelled whether the countdown has ended or is still running, before the
        // flags are reset.
        if (countdownEnd || startCountdown) {
            stopCountdown()
        }
        // residueCountdownSecond is left as it is, but countdownDeviceOffline resets it before the
        // next run.
        countdownEnd = false
        startCountdown = false
        deviceType = WifiOfflineDeviceType.NONE
    }

    /**
     * 停止倒计时
     */
    fun stopCountdown() {
        try {
            // Only cancels the task. The flags and deviceType stay unchanged, so isDeviceOffling
            // can still return true after a stop.
            simpleTask?.cancel()
        } catch (e: Exception) {
            Timber.tag(TAG).d(e, ":stopCountdown: ")
        }
    }

    fun isDeviceOffline(): Boolean {
        return deviceType == WifiOfflineDeviceType.DEVICE_OFFLINE
    }
    //是否正在或者已经离线
    fun isDeviceOffling(): Boolean {
        // NONE and DEVICE_RESTORED both count as online.
        return deviceType == WifiOfflineDeviceType.DEVICE_OFFLINE || deviceType == WifiOfflineDeviceType.COUNTDOWN
    }
}

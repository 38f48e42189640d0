/*
 * Receives what LocationUtils.register sends: the last known fix once at registration, then new
 * fixes and status changes.
 */
package com.hjq.base.util

import android.location.Location
import android.os.Bundle

/**
 * Callbacks of [LocationUtils.register].
 */
interface OnLocationChangeListener {

    /** 注册时立即回调一次最后已知的位置，没有时为 null */
    fun getLastKnownLocation(location: Location?)

    fun onLocationChanged(location: Location?)

    fun onStatusChanged(provider: String?, status: Int, extras: Bundle?)
}

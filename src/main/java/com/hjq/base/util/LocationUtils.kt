/*
 * Reports whether GPS is on, opens the system location, WiFi and Bluetooth settings screens for a
 * result, and keeps at most one live location subscription. register stores the LocationManager
 * and its listener in the object's two fields, and unregister removes exactly that pair. Each
 * register therefore replaces the previous subscription, and the old listener's callbacks stop.
 */
package com.hjq.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import com.blankj.utilcode.util.Utils

/**
 * GPS state, the system settings pages for location, WiFi and Bluetooth, and one location
 * listener at a time on the main looper (the caller holds the location permission).
 */
object LocationUtils {

    /**
     * Set only after a successful register and cleared together by unregister, so a non-null
     * listener is paired with the manager it was registered on.
     */
    private var manager: LocationManager? = null
    private var listener: LocationListener? = null

    /**
     * Returns false when the location service is unavailable, rather than throwing.
     */
    fun isGpsEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * A null activity makes these calls do nothing; the result comes back to the activity's
     * onActivityResult with requestCode.
     */
    fun openGpsSettings(activity: Activity?, requestCode: Int) {
        activity?.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
    }

    fun openWifiSettings(activity: Activity?, requestCode: Int) {
        activity?.startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), requestCode)
    }

    fun openBluetoothSettings(activity: Activity?, requestCode: Int) {
        activity?.startActivityForResult(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), requestCode)
    }

    /**
     * Starts updates every [minTime] ms or [minDistance] m from the best enabled provider,
     * replacing an earlier registration. False when no provider is enabled.
     */
    @SuppressLint("MissingPermission")
    fun register(minTime: Long, minDistance: Long, changeListener: OnLocationChangeListener): Boolean {
        // The earlier subscription is dropped first, even when this call then returns false.
        unregister()
        val lm = Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        val criteria = Criteria().apply { accuracy = Criteria.ACCURACY_FINE }
        // Only enabled providers are considered; null means none is on, and register reports
        // false.
        val provider = lm.getBestProvider(criteria, true) ?: return false
        // The cached fix is handed over synchronously before updates start; it may be null or old.
        changeListener.getLastKnownLocation(lm.getLastKnownLocation(provider))
        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) = changeListener.onLocationChanged(location)

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) =
                changeListener.onStatusChanged(provider, status, extras)

            // Provider on/off changes are not passed on to the caller.
            override fun onProviderEnabled(provider: String) {}

            override fun onProviderDisabled(provider: String) {}
        }
        // Callbacks always run on the main thread, whatever thread registered; the platform takes
        // the distance in metres as a float.
        lm.requestLocationUpdates(provider, minTime, minDistance.toFloat(), locationListener, Looper.getMainLooper())
        manager = lm
        listener = locationListener
        return true
    }

    fun unregister() {
        // removeUpdates runs only when a listener is registered.
        listener?.let { manager?.removeUpdates(it) }
        listener = null
        manager = null
    }
}

/*
 * Keeps the process's sockets bound to a usable Wi-Fi or cellular network. It binds to the active
 * network at once. It then requests a network with either transport and rebinds each time one
 * becomes available. The callback is kept so a later call can unregister it before it registers a
 * new one.
 */
package com.zallavia.main.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import timber.log.Timber
import java.lang.ref.SoftReference

object NetworkUtil {
    /**
     * Holds the callback from the previous call so the next call can unregister it.
     */
    private var callback: SoftReference<NetworkCallback?>? = null

    fun trust4GAndWifi(context: Context?) {

        if (context != null) {
            try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.bindProcessToNetwork(connectivityManager.activeNetwork)
                val builder = NetworkRequest.Builder()
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)

                // Only one request stays registered, because a repeat call drops the earlier
                // callback before requesting again.
                if (callback?.get() != null) {
                    connectivityManager.unregisterNetworkCallback(callback?.get()!!)
                }

                callback = SoftReference(object : NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)

                        connectivityManager.bindProcessToNetwork(network)
                    }
                })

                connectivityManager.requestNetwork(builder.build(), callback!!.get()!!)

            } catch (e: Exception) {
                // Failures are only logged; any binding made by the first step stays in place.
                Timber.tag("Test").e(e, "trust4GAndWifi")
            }
        }
    }
}

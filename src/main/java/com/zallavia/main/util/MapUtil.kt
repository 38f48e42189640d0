/*
 * Singleton flags that pick the map provider, fixed to Google on and Gaode off.
 */
package com.zallavia.main.util

enum class MapUtil {
    INSTANCE; // Singleton

    val isGaodeMap: Boolean
        get() = false

    val isGoogleMap: Boolean
        get() = true
}

/*
 * Holds a scan result: a count and its access points.
 */
package com.zallavia.local.ui.changewifi.bean

class WifiScanBean {

    var num: Int? = null
    var ap: List<WifiAp>? = null

    class WifiAp {
        var ssid: String? = null
        var rssi: String? = null
    }
}

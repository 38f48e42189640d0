/*
 * Two levels of the same group type: generalInfo holds system-wide groups, and each Cabinet holds
 * its own cabinetInfo groups. Every field starts null.
 */
package com.zallavia.main.ui.storesystem

/**
 * A storage system's run information: the general groups, then each cabinet's groups.
 */
class StoreSystemRunInfoBean {
    var generalInfo: ArrayList<StoreSystemRunInfoSingleBean>? = null
    var deviceInfo: ArrayList<Cabinet>? = null

    /** One cabinet and its groups. */
    class Cabinet {
        var cabinetName: String? = null
        var cabinetInfo: ArrayList<StoreSystemRunInfoSingleBean>? = null
    }
}

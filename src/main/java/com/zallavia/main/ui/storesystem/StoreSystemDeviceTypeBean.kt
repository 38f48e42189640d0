/*
 * Pairs a nullable device type name with its dev_type integer.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemDeviceTypeBean {
    var name:String? = ""
    var dev_type:Int? = 0
}

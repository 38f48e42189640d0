/*
 * Describes a device used to scope alarm queries; its nullable numeric fields default to 0.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemAlarmDeviceNameBean {
    var dev_index: Int? =0
    var sub_index: Int? =0
    var dev_type: Int? =0
    var id: Int? = 0
    var name: String?=""
    var is_exists: Int? = 0
}

/*
 * Holds a sub-device's module menu, where each entry has an id, a display name and a type; Gson
 * fills the fields from matching snake_case JSON keys.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemSubDeviceMenuBean {
    var module_list: ArrayList<StoreSystemSubDeviceMenuData> = ArrayList()

    class StoreSystemSubDeviceMenuData {
        var module_id: Int? = 0
        var module_name: String? = ""
        var module_type: Int? = 0
    }

}

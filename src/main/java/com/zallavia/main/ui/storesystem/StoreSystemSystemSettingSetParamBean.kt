/*
 * Holds a request to set one command's parameters on a device, including the value, edit type and
 * selectable texts of each parameter.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemSystemSettingSetParamBean {
    var dev_type: Int? = 0
    var dev_index: Int? = 0
    var cmd_id: Int? = 0
    var param_info: ArrayList<StoreSystemSystemSettingSetParamData>? = ArrayList()

    class StoreSystemSystemSettingSetParamData {
        var param_id: Int? = 0
        var param_value: String? = "" // param_id对应的值
        var edit_type: Int? = 0
        var select_text: ArrayList<BaseSelectText>? = ArrayList()
    }
}

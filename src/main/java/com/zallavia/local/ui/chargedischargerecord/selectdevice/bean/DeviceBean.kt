/*
 * Serializable model of one selectable device, with nullable fields named like the JSON keys.
 */
package com.zallavia.local.ui.chargedischargerecord.selectdevice.bean

import java.io.Serializable

class DeviceBean : Serializable {
    var id: Int? = null
    var dev_type: Int? = null
    var name: String? = null
    var sub_index: Int? = null
    var dev_index: Int? = null

    //是否已删除 0：已删除
    var is_exists: Int? = null
}

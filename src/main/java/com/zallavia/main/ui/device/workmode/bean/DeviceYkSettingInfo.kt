/*
 * Plain holder whose fields are all nullable and null until filled; range stays raw text in the
 * form shown above.
 */
package com.zallavia.main.ui.device.workmode.bean

/**
 * The current value of one remote-setting point: its raw value, unit and allowed range ("0-100"),
 * the point's display name (remark) and, for enumerated points, the name of the value (filled in
 * from the point's option list).
 */
class DeviceYkSettingInfo {
    var value: String? = null
    var name: String? = null
    var unit: String? = null
    var range: String? = null
    var remark: String? = null
}

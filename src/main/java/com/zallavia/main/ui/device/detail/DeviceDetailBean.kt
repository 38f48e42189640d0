/*
 * A plain mutable holder for device detail data: identity and state strings, a nested block of
 * running figures and one setting entry.
 */
package com.zallavia.main.ui.device.detail

class DeviceDetailBean {
    var deviceType: String? = null
    var deviceName: String? = null
    var sn: String? = null
    var deviceModel: String? = null
    var deviceState: String? = null
    var deviceRunningData: DeviceRunningDataBean? = null
    var deviceSettingInfos: DeviceSettingInfosBean? = null

    /**
     * Each running figure has a paired unit string, so numbers and units stay separate nullable
     * text values.
     */
    class DeviceRunningDataBean {
        var maxPower: String? = null
        var maxPowerUnit: String? = null
        var currentPower: String? = null
        var currentPowerUnit: String? = null
        var generated: String? = null
        var generatedUnit: String? = null
        var soc: String? = null
        var socUnit: String? = null
        var selfUse: String? = null
        var selfUseUnit: String? = null
    }

    class DeviceSettingInfosBean {
        var typeCode: String? = null
        var typeName: String? = null
    }
}

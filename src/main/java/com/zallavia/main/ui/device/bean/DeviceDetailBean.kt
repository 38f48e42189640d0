/*
 * Mutable holder for one device's details: identity and state fields, a nullable list of setting
 * entries and a nullable running-data block.
 */
package com.zallavia.main.ui.device.bean

class DeviceDetailBean {
    /**
     * Starts at 0, and the string fields start as empty text, while createTime and the nested
     * parts stay null until set.
     */
    var deviceState: Int = 0
    var deviceType: String? = ""
    var deviceName: String? = ""
    var deviceTypeName: String? = ""
    var ratedPower: String? = ""
    var collectorSn: String? = ""
    var sn: String? = ""
    var deviceModel: String? = ""
    var createTime: String? = null
    var wpermission:Boolean? = false
    var deviceSettingInfos: List<DeviceEnterSettingBean>? = null
    var deviceRunningData: DeviceRunDataBean? = null


    class DeviceEnterSettingBean {
        var typeCode = 0
        var typeName: String? = null
        var value: String? = null
        var unit: String? = null
        var bg: Int? = 0
    }

    /**
     * Each reading pairs a value string with its own unit string, and both stay null until
     * assigned.
     */
    class DeviceRunDataBean {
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

        /**
         * The only non-nullable flag here, so it reads false rather than null when never set.
         */
        var isDeviceUpgrade: Boolean = false
        var followed: Int? = null
        var onOffStatus: String? = null


        var workModeVal: String? = null
        var workModeValDesc: String? = null
        var chargeDischarge: Int? = null;
    }
}

/*
 * Holds the station overview payload that StationVm.getStationOverview receives inside a
 * BaseResponse and forwards unchanged as the payload of ACTION_GET_STATION_OVERVIEW_SUCCESS. Every
 * property is a nullable var with a default, so an instance made by the no-argument constructor
 * can be filled with any subset of fields, and readers must null-check each one. The nested
 * classes group station info, per-device work modes, real-time power readings with per-device
 * charge entries, and weather entries.
 */
package com.zallavia.main.ui.station

class StationOverviewBean {

    var stationInfo: StationInfoBean? = null

    var workModes: List<WorkModesBean>? = null

    var plantRealTimeData: PlantRealTimeDataBean? = null

    var weathers: List<WeathersBean>? = null

    /**
     * Starts as false rather than null, so an unset value reads as false even without a null
     * check.
     */
    var batchAllSet: Boolean? = false

    /** 1: the station's batteries and storage devices can be set as one (磁滞回线 shown). */
    var canBatchModel: Int? = null

    /**
     * The element type is left as Any, so code reading these three lists has to cast each element
     * itself.
     */
    var batteryBeanList: List<Any>? = null

    var energyStorageDeviceList: List<Any>? = null

    var hysteresisRegression: List<Any>? = null


    class StationInfoBean {
        var stationName: String? = null

        var stationStatus: String? = null

        var stationType: String? = null

        var stationTypeDesc: String? = null

        var gridType: String? = null

        var capacity: String? = null

        var capacityUnit: String? = null

        var esCapacity: String? = null

        var esCapacityUnit: String? = null

        var address: String? = null

        /**
         * Defaults to true, unlike the other nullable fields here, which start as null.
         */
        var wpermission: Boolean? = true

        var collectorNum: Int? = null
    }


    class WorkModesBean {

        var workmode: String? = null

        var workvalue: Int? = null

        var deviceId: Long? = null

        var deviceName: String? = null
        var sn: String? = null
        var workModeKey: String? = null
    }

    /**
     * Each reading and its unit are separate strings, so a value is shown as delivered, with no
     * numeric parsing or unit conversion here.
     */
    class PlantRealTimeDataBean {

        var pvPower: String? = null

        var pvPowerUnit: String? = null

        var gridPower: String? = null

        var gridPowerUnit: String? = null

        var batteryPower: String? = null

        var batteryPowerUnit: String? = null

        var loadPower: String? = null

        var loadPowerUnit: String? = null

        var deviceNum: String? = null

        var dieselGeneratorPower: String? = null

        var dieselGeneratorPowerUnit: String? = null

        var soc: String? = null

        var gen: String? = null

        var genType: String? = null

        var genUnit: String? = null
        var genPower: String? = null
        var hadPv: Int? = null
        var hadMeter: Int? = null
        var dcAc: Int? = null
        var applicationScenario: Int? = null
        var outputPower: String? = null
        var outputPowerUnit: String? = null
        /**
         * One entry per device, each carrying its own sn, soc and deviceModel strings.
         */
        var soclist: List<SocBean>? = null

        class SocBean {
            var sn: String? = null
            var soc: String? = null
            var deviceModel: String? = null
        }
    }

    class WeathersBean {
        var time: String? = null
        var imgUrl: String? = null
        var temperature: String? = null
        var weatherCode: String? = null
        var weatherDesc: String? = null


    }
}

/*
 * Mutable holders for home screen data: an energy block, a list of overview entries, and a station
 * block that holds a station list and a set of status counts. Quantities are kept as strings, each
 * beside a separate unit string. Nested objects and lists default to null and strings default to
 * empty, so a reader must null-check the containers before reading inside them.
 */
package com.zallavia.main.ui.home.main.bean

class HomeInfoBean {

    var energy: EnergyBean? = null
    var overview: ArrayList<OverViewBean>? = null
    var stationInfo: StationInfo? = null

    class EnergyBean {
        var co2: String? = ""
        var co2Unit: String? = ""
        var coal: String? = ""
        var coalUnit: String? = ""
        var tree: String? = ""
        var treeUnit: String? = ""
    }

    class OverViewBean {
        var activePower: String? = ""
        var activePowerUnit: String? = ""
        var capacity: String? = ""
        var capacityUnit: String? = ""
        var date: String? = ""
        var elec: String? = ""
        var elecUnit: String? = ""
        var revenue: String? = ""
        var revenueUnit: String? = ""
        var title: String? = ""

    }

    class StationInfo {
        var stationList: ArrayList<StationData>? = null
        var stationStatus: StationStatus? = null

        class StationData {
            var dayElec: String? = ""
            var dayElecUnit: String? = ""
            var generatedPower: String? = ""
            var generatedPowerUnit: String? = ""
            var imgUrl: String? = ""
            var plantTypeDesc: String? = ""
            var stationId: String? = ""
            var stationName: String? = ""
            /**
             * Numeric status kept beside its text form in stationStatusDesc; they are separate
             * fields, and nothing here keeps them in step.
             */
            var stationStatus: Int? = 0
            var stationStatusDesc: String? = ""
            var stationType: String? = ""
            var timeZone: String? = ""
        }

        class StationStatus {
            var abnormal: Int? = 0
            var noDevice: Int? = 0
            var normal: Int? = 0
            var offline: Int? = 0
        }
    }
}

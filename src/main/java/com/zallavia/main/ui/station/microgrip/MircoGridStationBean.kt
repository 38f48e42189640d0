/*
 * Holds one micro-grid station's data as plain mutable fields with no logic, grouped into nested
 * classes for station details, bound collectors, live power readings, EMS energy and income
 * totals, and weather entries. Most fields are nullable and start as null, so code reading them
 * must null-check each level, e.g. plantRealTimeData?.pvPower. Measured values are kept as
 * strings, each next to its own unit string, and nothing here converts or checks them.
 */
package com.zallavia.main.ui.station.microgrip

class MircoGridStationBean {
    var stationInfo: StationInfoBean? = null

    /** 电站绑定的采集器 */
    var collectors: List<CollectorBean?>? = null

    /**
     * Carries only a collector serial; the list and its entries may each be null.
     */
    class CollectorBean {
        var devSn: String? = null
    }
    var plantRealTimeData: PlantRealTimeDataBean? = null
    var emsPlantInfoOutPut: EmsPlantInfoOutPutBean? = null
    var weathers: List<WeatherBean?>? = null

    class StationInfoBean {
        var stationName: String? = null
        var address: String? = null
        var capacity: String? = null
        var capacityUnit: String? = null
        var stationStatus: String? = null
        var stationType: String? = null
        var stationTypeDesc: String? = null
        var collectorNum: Int? = null

        /** serial of the station's own device (a Wi-Fi one asks for network configuration) */
        var devSn: String? = null
        var gridType: String? = null
        var esCapacity: String? = null
        var esCapacityUnit: String? = null
        /**
         * Unlike the other fields this starts as true, so it stays true when never assigned,
         * though null can still be set.
         */
        var wpermission: Boolean? = true
    }

    class PlantRealTimeDataBean {
        var applicationScenario: Int? = null
        var batteryPower: String? = null
        var batteryPowerUnit: String? = null
        /**
         * These Int? flags keep their raw numbers; nothing here turns them into booleans or named
         * cases.
         */
        var dcAc: Int? = null
        var deviceNum: String? = null
        var dieselGeneratorPower: String? = null
        var dieselGeneratorPowerUnit: String? = null
        var gridPower: String? = null
        var gridPowerUnit: String? = null
        var hadMeter: Int? = null
        var hadPv: Int? = null
        var loadPower: String? = null
        var loadPowerUnit: String? = null
        var pvPower: String? = null
        var pvPowerUnit: String? = null
        var soc: String? = null
        /**
         * Next to the single soc above, this keeps one reading per device, each tagged with its
         * serial and model.
         */
        var soclist: List<SocBean?>? = null

        class SocBean {
            var soc: String? = null
            var sn: String? = null
            var deviceModel: String? = null
        }
    }

    class EmsPlantInfoOutPutBean {
        /**
         * The counts and state here are plain Int defaulting to 0, so an unset value reads the
         * same as a real zero and can't be told apart from it.
         */
        var bmsRunState = 0
        var dayCharge: String? = null
        var dayChargeUnit: String? = null
        var dayDischarge: String? = null
        var dayDischargeUnit: String? = null
        var dayIncome: String? = null
        var dayIncomeUnit: String? = null
        var dayPvInput: String? = null
        var dayPvInputUnit: String? = null
        var dgActivePower: String? = null
        var dgCount = 0
        var dgDayInput: String? = null
        var dgDayInputUnit: String? = null
        var dgReactivePower: String? = null
        var dgReactivePowerUnit: String? = null
        var gridActivePower: String? = null
        var gridReactivePower: String? = null
        var gridReactivePowerUnit: String? = null
        var loadActivePower: String? = null
        var pcsCount = 0
        var powerFactor: String? = null
        var pvActivePower: String? = null
        var spiCount = 0
        var storageActivePower: String? = null
        var storageReactivePower: String? = null
        var storageReactivePowerUnit: String? = null
        var sysState: String? = null
        var totalCharge: String? = null
        var totalChargeUnit: String? = null
        var totalDgInput: String? = null
        var totalDgInputUnit: String? = null
        var totalDischarge: String? = null
        var totalDischargeUnit: String? = null
        var totalGridElectricity: String? = null
        var totalGridElectricityUnit: String? = null
        var totalIncome: String? = null
        var totalIncomeUnit: String? = null
        var totalLoadElectricity: String? = null
        var totalLoadElectricityUnit: String? = null
        var totalPvInput: String? = null
        var totalPvInputUnit: String? = null
        /**
         * These unit fields start as "" and soc as "0", unlike the null-default units above, so an
         * unset value shows as empty text or a zero reading instead of null.
         */
        var gridActivePowerUnit: String? = ""
        var storageActivePowerUnit: String? = ""
        var soc: String? = "0"
        var pvActivePowerUnit: String? = ""
        var dgActivePowerUnit: String? = ""
        var loadActivePowerUnit: String? = ""
    }

    class WeatherBean {
        var time: String? = null
        /**
         * Temperature is kept as text, so any arithmetic on it needs parsing first.
         */
        var temperature: String? = null
        var weatherCode: String? = null
        var weatherDesc: String? = null
        var imgUrl: String? = null
    }
}

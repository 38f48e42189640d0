/*
 * Plain mutable holder for station detail data, in which every field is nullable and starts as
 * null. Nested classes group the station totals, the key self-use figures and the output series.
 * The output series appears once directly and again as a list of named entries, each wrapping its
 * own series.
 */
package com.zallavia.main.ui.station

class StationDetailBean {

    /**
     * stationData : {"generated":"","generatedUnit":"","revenue":"","revenueUnit":"","load":"","loadUnit":"","chargeDischarge":"","chargeDischargeUnit":"","dieselGeneratorPower":"","dieselGeneratorPowerUnit":"","genElectricity":"","genElectricityUnit":"","onGridOffGrid":"","onGridOffGridUnit":""}
     * estorePlantKeyDataInfo : {"selfUseConsumeUsedLoad":"","generated":"","load":"","loadSelf":"","supplySelf":"","selfSufficiencyRate":""}
     */
    var stationData: StationDataBean? = null

    var estorePlantKeyDataInfo: EstorePlantKeyDataInfoBean? = null

    var listDataOutput: ListDataOutputBean? = null

    /**
     * Each entry pairs a name with its own output series, so several series can sit side by side.
     */
    var listDataOutputList: List<listDataOutputInnerBean>? = null

    class EstorePlantKeyDataInfoBean {
        var selfUseConsumeUsedLoad: String? = null

        var generated: String? = null

        var load: String? = null

        var loadSelf: String? = null

        var supplySelf: String? = null

        var selfSufficiencyRate: String? = null

    }
    /**
     * Values and units are Strings, so any numeric work must parse them first.
     */
    class ListDataOutputBean {
        var total: String? = null

        var totalUnit: String? = null

        var statisticOutputList: List<StatisticOutputListBean>? = null

        var listUnit: String? = null

        /**
         * One point of a series: a time label and its value, both as text.
         */
        class StatisticOutputListBean {
            var time: String? = null

            var value: String? = null
        }
    }
    class listDataOutputInnerBean {
        var name: String? = null

        var listDataOutput: ListDataOutputBean? = null
    }

    class StationDataBean {
        var generated: String? = null

        var generatedUnit: String? = null

        var revenue: String? = null

        var revenueUnit: String? = null

        var load: String? = null

        var loadUnit: String? = null

        var chargeDischarge: String? = null

        var chargeDischargeUnit: String? = null

        var dieselGeneratorPower: String? = null

        var dieselGeneratorPowerUnit: String? = null

        var genElectricity: String? = null

        var genElectricityUnit: String? = null

        var onGridOffGrid: String? = null

        var onGridOffGridUnit: String? = null
    }
}

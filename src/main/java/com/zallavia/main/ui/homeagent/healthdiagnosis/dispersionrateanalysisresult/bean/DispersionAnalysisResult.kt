/*
 * Holds a station's discrete-rate analysis result as a tree of plain classes. The tree covers
 * per-device situations with timed details and per-PV readings, station counts per evaluation
 * band, and a task record. Every property is nullable and starts as null, so any key absent from
 * the response stays null. Every nested class is Serializable too, so the whole tree can be
 * serialized together.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.bean

import java.io.Serializable

class DispersionAnalysisResult : Serializable {
    var stationName: String? = null
    /**
     * Int here, while CreateDiscreteRateAnalysis sends stationId as a String.
     */
    var stationId: Int? = null
    var deviceAnalysisSituations: List<DeviceAnalysisSituation>? = null
    var stationStatistics: List<StationStatistic>? = null
    var date: String? = null

    var companyName: String? = null
    var companyId: Int? = null
    var averageDiscreteRate: Double? = null //平均离散率
    var deviceCount: Int? = null
    var messageTemplate: String? = null
    var messageParams: String? = null
    var taskItem: TaskItem? = null
    var status: Int? = null
    var message: String? = null

    class DeviceAnalysisSituation : Serializable {
        var deviceId: String? = null
        var analysisConclusionPV: String? = null
        var averageCurrent: String? = null
        var collectorSn: String? = null
        var date: String? = null
        var detail: List<Detail>? = null
        var deviceName: String? = null
        var deviceSn: String? = null
        var evaluation: Evaluation? = null
        var analysisResultMassageTemplate: String? = null
        var analysisResultMassage: String? = null//模版域值
        var analysisResulAbnormal: Boolean? = null
        var deviceModel: String? = null
        var pvConfigSign: String? = null
        var pvCount: Int? = null
        /**
         * Held as a String, unlike the Double rates in averageDiscreteRate and Detail, so callers
         * must parse it before comparing.
         */
        var discreteRate: String? = null
        var stationName: String? = null

        /**
         * Each Detail has its own time, and its nested detail list holds InnerDetail readings
         * keyed by pvIndex and pvName.
         */
        class Detail : Serializable {
            var averageCurrent: Double? = null
            var dataAbnormalMessageTemplate: String? = null   //数据异常提示模版
            var dataAbnormalMessage: String? = null //模版域值
            var dataSign: Int? = null
            var detail: List<InnerDetail>? = null
            var discreteRate: Double? = null
            var time: String? = null
        }

        /**
         * A band with code, name and optional min/max bounds; StationStatistic declares a separate
         * class with the same fields, so the two types are not interchangeable.
         */
        class Evaluation : Serializable {
            var code: String? = null
            var nameTemplate: String? = null
            var max: Double? = null
            var min: Double? = null
            var name: String? = null
        }

        class InnerDetail : Serializable {
            var current: String? = null
            var deviation: String? = null
            var pvIndex: Int? = null
            var pvName: String? = null
            var sign: Int? = null
            var time: String? = null
        }
    }

    class StationStatistic : Serializable {
        /**
         * Count that goes with the evaluation band below.
         */
        var count: Int? = null
        var evaluation: Evaluation? = null

        class Evaluation : Serializable {
            var code: String? = null
            var nameTemplate: String? = null
            var max: Double? = null
            var min: Double? = null
            var name: String? = null
        }
    }

    class TaskItem : Serializable {
        var completed: Boolean? = null
        var createTime: Long? = null
        var date: String? = null
        /**
         * Both id sets are single Strings rather than lists.
         */
        var deviceIds: String? = null
        var nonDeviceIds: String? = null
        var sign: String? = null
        var stationId: Int? = null
    }
}

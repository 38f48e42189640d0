/*
 * Result of an inefficiency analysis task. It holds the task parameters, the station identity, a
 * status code with a message, and the analysed date range with its average full-load hours. It
 * also carries a per-date breakdown, and each date in turn lists per-device figures. Numeric
 * figures travel as strings throughout.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean

class GetInefficiencyAnalysisResultBean {
    var taskItem: TaskItem? = null

    /**
     * 电站ID
     */
    var stationId: Int? = null

    /**
     * 电站名称
     */
    var stationName: String? = null

    /**
     * 状态  0 进行中 1分析失败  2 分析成功  3 无逆变器组件
     */
    var status: Int? = null

    /**
     * 消息
     */
    var message: String? = null

    /**
     * 平均全负载小时消息
     */
    var averageFullLoadHourMessage: String? = null

    /**
     * 开始分析日期
     */
    var startAnalysisDate: String? = null

    /**
     * 结束分析日期
     */
    var endAnalysisDate: String? = null

    /**
     * 平均全负载小时
     */
    var averageFullLoadHour: String? = null

    /**
     * 日期分析情况
     */
    var dateAnalysisSituation: MutableList<DateAnalysisSituation>? = null

    /**
     * Parameters the analysis task ran with, namely the station, the excluded device ids and the
     * date range.
     */
    class TaskItem {
        /**
         * 电站ID
         */
        var stationId: Int? = null

        /**
         * 非组串列表
         */
        var nonDeviceIds: String? = null
        /**
         * The start and end dates are plain strings, and no format is enforced here.
         */
        var startDate: String? = null
        var endDate: String? = null

    }

    /**
     * Summary for one analysed date, including average and maximum deviation, abnormal count, and
     * the device entries for that date.
     */
    class DateAnalysisSituation {
        /**
         * 日期
         */
        var date: String? = null

        /**
         * 平均偏差
         */
        var averageDeviation: String? = null

        /**
         * 平均电量
         */
        var averageElectric: String? = null

        /**
         * 平均全负载小时
         */
        var averageFullLoadHour: String? = null

        /**
         * 平均全负载小时消息
         */
        var averageFullLoadHourMessage: String? = null

        /**
         * 最大偏差
         */
        var maxDeviation: String? = null

        /**
         * 异常总数
         */
        var abnormalCount: String? = null

        /**
         * 异常标志
         */
        var abnormalSign: String? = null

        /**
         * 设备分析情况
         */
        var deviceAnalysisSituation: MutableList<DeviceAnalysisSituation>? = null
    }

    /**
     * Per-device figures for one date. Unlike the other nested classes, its strings default to
     * empty instead of null, and the nullable deviceId starts at 0.
     */
    class DeviceAnalysisSituation {
        /**
         * 日期电量分析
         */
        var dailyElectric: String = ""

        /**
         * 设备id
         */
        var deviceId: Long? = 0L

        /**
         * 设备名称
         */
        var deviceName: String = ""

        /**
         * 设备SN
         */
        var deviceSn: String = ""

        /**
         * 偏离率
         */
        var deviation: String = ""

        /**
         * 偏离率标志
         */
        var deviationSign: String = ""

        /**
         * 全负载小时
         */
        var fullLoadHour: String = ""

        /**
         * 型号
         */
        var model: String = ""

        /**
         * 额定功率
         */
        var ratedPower: String = ""
    }
}

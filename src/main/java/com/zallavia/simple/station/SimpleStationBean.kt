/*
 * Holds the parsed detail of one station for an ordinary user in three nullable parts: basic
 * station info, key energy and revenue figures, and a list of weather entries. Every field is a
 * nullable String, so values and their units arrive as separate text pairs. Callers must handle
 * null at each level, from a whole part down to single fields.
 */
package com.zallavia.simple.station

/**
 *  @Description : 普通用户电站详情
 */
class SimpleStationBean {

    var stationInfo: StationInfoBean? = null
    var keyData: KeyDataBean? = null
    /**
     * Null when no weather was sent; the list may also be empty.
     */
    var weathers: List<WeatherBean>? = null

    /**
     * Unlike the list item's numeric status, stationStatus here is text, so the adapter's colour
     * codes cannot be applied to it without conversion.
     */
    class StationInfoBean {
        /**
         * 电站名称
         */
        var stationName: String? = null

        /**
         * 电站状态
         */
        var stationStatus: String? = null

        /**
         * 电站类型
         */
        var stationType: String? = null

        /**
         * 电站类型描述
         */
        var stationTypeDesc: String? = null

        /**
         * 电网类型
         */
        var gridType: String? = null

        /**
         * 装机容量
         */
        var capacity: String? = null

        /**
         * 装机容量单位
         */
        var capacityUnit: String? = null

        /**
         * 电站地址
         */
        var address: String? = null

    }

    /**
     * Each figure has a matching unit field; soc alone has no unit field.
     */
    class KeyDataBean {
        /**
         * 当日发电量
         */
        var dayElec: String? = null

        /**
         * 当日发电量单位
         */
        var dayElecUnit: String? = null

        /**
         * 累计发电量
         */
        var totalElec: String? = null

        /**
         * 累计发电量单位
         */
        var totalElecUnit: String? = null

        /**
         * 当日用电量
         */
        var dayConsum: String? = null

        /**
         * 当日用电量单位
         */
        var dayConsumUnit: String? = null

        /**
         * 累计用电量
         */
        var totalConsum: String? = null

        /**
         * 累计用电量单位
         */
        var totalConsumUnit: String? = null

        /**
         * 今日收益
         */
        var todayRevenue: String? = null

        /**
         * 今日收益单位
         */
        var todayRevenueUnit: String? = null

        /**
         * 累计收益
         */
        var totalRevenue: String? = null

        /**
         * 累计收益单位
         */
        var totalRevenueUnit: String? = null

        /**
         * SOC
         */
        var soc: String? = null
    }

    class WeatherBean {

        /**
         * 时间
         */
        var time: String? = null

        /**
         * 天气编号
         */
        var weatherCode: String? = null

        /**
         * 天气描述
         */
        var weatherDesc: String? = null

        /**
         * 温度
         */
        var temperature: String? = null

        /**
         * 图标地址
         */
        var imgUrl: String? = null
    }
}

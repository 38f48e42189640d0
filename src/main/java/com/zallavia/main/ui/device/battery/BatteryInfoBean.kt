/*
 * Response model for one battery's detail: identity strings, a run data list, a block of key
 * figures and a SOC chart series. Every field is nullable and starts null, so readers must handle
 * any part being absent. KeyDataItemBean is the shared name, value and unit triple used both by
 * the run data list and by each key figure, and it is the type that BatteryRunDataAdapter renders.
 */
package com.zallavia.main.ui.device.battery

class BatteryInfoBean {

    /**
     * 电池序列号
     */
    var batterySN: String? = null

    /**
     * 生产日期
     */
    var fabricationDate: String? = null

    /**
     * 监管信息
     */
    var regulatoryInfo: String? = null

    /**
     * 运行数据
     */
    var runData: ArrayList<KeyDataItemBean>? = null

    /**
     * 关键参数
     */
    var keyData: KeyDataBean? = null

    /**
     * Chart points for SOC; this stays null when the response leaves them out.
     */
    var socPoint: SocPointBean? = null

    /**
     * Named key figures, each a full name, value and unit item rather than a bare number, so each
     * label and unit arrives with its value.
     */
    class KeyDataBean {
        /**
         * 总放电量
         */
        var totalDischarge: KeyDataItemBean? = null

        /**
         * 总充电量
         */
        var totalCharge: KeyDataItemBean? = null

        /**
         * Soc
         */
        var soc: KeyDataItemBean? = null

        /**
         * Soh
         */
        var soh: KeyDataItemBean? = null

        /**
         * 电池功率
         */
        var batteryPower: KeyDataItemBean? = null

        /**
         * 今日放电量
         */
        var todayDischarge: KeyDataItemBean? = null

        /**
         * 今天充电量
         */
        var todayCharge: KeyDataItemBean? = null

        /**
         * 电池放电深度值
         */
        var depthDischargeNum: KeyDataItemBean? = null

        /**
         * 电池额定容量：
         */
        var capacityTotal: KeyDataItemBean? = null

        /**
         * 电池循环次数：
         */
        var cycleNum: KeyDataItemBean? = null

        /**
         * 月自放电率
         */
        var selfDischargeRate: KeyDataItemBean? = null
    }

    /**
     * Axis values are kept as strings; nothing here requires the two lists to have the same
     * length.
     */
    class SocPointBean {
        var xAxisData: List<String>? = null
        var yAxisData: List<String>? = null
    }

    /**
     * One labelled reading; all three parts are optional, and BatteryRunDataAdapter shows a dash
     * when the value is missing.
     */
    class KeyDataItemBean {
        /**
         * 名称
         */
        var name: String? = null

        /**
         * 值
         */
        var value: String? = null

        /**
         * 单位
         */
        var unit: String? = null
    }
}

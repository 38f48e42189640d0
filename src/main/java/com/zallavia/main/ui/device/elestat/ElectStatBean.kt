/*
 * Holds one electricity statistics result: the energy, consumption and revenue figures, each kept
 * as a string with its own unit string, plus chart data in elecList.
 */
package com.zallavia.main.ui.device.elestat

/**
 * @desc：电能统计
 */
class ElectStatBean {
    var elecStatic: String? = null
    var elecStaticUnit: String? = null
    var consume: String? = null
    var consumeUnit: String? = null
    var revenue: String? = null
    var revenueUnit: String? = null
    var listUnit: String? = null
    var elecList: ElecListBean? = null

    /**
     * x_data holds the axis labels and y_data holds the named series, each series keeping its
     * values as strings in ydata.
     */
    class ElecListBean {
        var x_data: ArrayList<String>? = null
        var y_data: ArrayList<ElecData>? = null

        class ElecData {
            var name: String? = null
            var ydata: ArrayList<String>? = null
        }
    }

}

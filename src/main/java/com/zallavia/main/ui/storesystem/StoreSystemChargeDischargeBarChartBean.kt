/*
 * Holds one bar chart point: discharge, charge and time as nullable strings.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemChargeDischargeBarChartBean {
    var discharge:String? = ""
    var charge:String? = ""
    var time:String? = ""
}

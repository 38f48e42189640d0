/*
 * Holds a max value and a nullable list of curve entries, each with a values string, an id and a
 * time_f. A separate class carries three string lists named `1`, `2` and `3`.
 */
package com.zallavia.main.ui.storesystem

import java.util.ArrayList

class StoreSystemDailyPowerCurveBean {
    var max:Int? = 0
    var result:ArrayList<StoreSystemDailyPowerCurveData> ? = arrayListOf()


     class StoreSystemDailyPowerCurveData  {
        var values:String ? = ""
        var id:Int ? = 0
        var time_f:String ? = ""

    }

    class StoreSystemDailyPowerCurveDataValues() {
        var `1`: ArrayList<String>? = arrayListOf<String>()
        var `2`: ArrayList<String>? = arrayListOf<String>()
        var `3`: ArrayList<String>? = arrayListOf<String>()


    }
}

/*
 * Holds a search response as a total count and a list of result entries. Both adapters bind the
 * same entry type, which combines network fields, serial-port fields and a selected flag used only
 * by the adapters.
 */
package com.zallavia.local.ui.devicesearch

import java.util.ArrayList

class DeviceSearchResultListBean{

    var total:Int? = null
    
    var list: ArrayList<DeviceSearchResultBean>? = null


        class DeviceSearchResultBean {
        var portNum: Int? = null
        var IP: String? = null
        var netmask_f: String? = null
        var gateway_f: String? = null
        var MAC: String? = null
        var devindex: String? = null
        var serialNo: String? = null
        /**
         * Defaults to -1 rather than null when no type is set.
         */
        var devType: Int = -1
        var devName=""
        var address: String? = null
        var nameSort = ""
        /**
         * Read by convert to pick the check icon, and reset by setAllUnCheckAll.
         */
        var selected:Boolean = false

    }

}

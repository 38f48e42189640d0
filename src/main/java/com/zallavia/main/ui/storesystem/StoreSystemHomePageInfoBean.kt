/*
 * Data holder for a list of name and value entries, all starting empty rather than null.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemHomePageInfoBean {

    var list: ArrayList<StoreSystemHomePageInfoData>? = arrayListOf()

    class StoreSystemHomePageInfoData {
        var name: String? = ""
        var `val`: String? = ""
    }

}

/*
 * One block: a nullable title and its list of title and content rows.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemMoreInfoBean {

    var title: String? = null

    var storeSystemDataList: ArrayList<StoreSystemData> = arrayListOf()

    class StoreSystemData {
        var title: String = ""
        var content: String = ""
    }

}

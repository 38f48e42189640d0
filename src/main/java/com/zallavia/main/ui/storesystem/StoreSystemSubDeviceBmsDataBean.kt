/*
 * Describes BMS data for one sub-device, identified by type, name and index and grouped into
 * tables. Each table holds packs, and each pack has a title, column titles and rows stored as
 * string-to-string maps.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemSubDeviceBmsDataBean {
    var dev_type: Int ?= 0
    var dev_name: String ?= ""
    var dev_index: Int ?= 0
    var data_list: ArrayList<StoreSystemSubDeviceBmsData>? = arrayListOf()
    class StoreSystemSubDeviceBmsData {
        var table_name: String ?= ""
        // pack_num and data_num are stored apart from the list sizes, and nothing here keeps them
        // equal.
        var pack_num: Int ?= 0
        var pack_data: ArrayList<StoreSystemSubDeviceBmsPackData>? = arrayListOf()

        class StoreSystemSubDeviceBmsPackData {
            var title_name: String ?= ""
            var data_num: Int ?= 0
            // Unlike the other fields, isHide is non-null and defaults to false.
            var isHide: Boolean = false
            var data_title: ArrayList<String>? = arrayListOf()
            var data: ArrayList<HashMap<String, String>>? = arrayListOf()
        }
    }
}

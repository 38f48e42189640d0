/*
 * Models a four-level tree: a device holds tables, each table holds commands, and each command
 * holds editable points. Every field is nullable but starts at an empty string, zero or an empty
 * list, so a fresh instance can be walked without null checks until something assigns null.
 */
package com.zallavia.main.ui.storesystem

import java.util.ArrayList

class GetDeviceDataControlBean {
    var dev_name: String? = ""
    var dev_type: Int? = 0
    var dev_index: Int? = 0
    /**
     * Holds GetDeviceDataControlTable items, while the nested table_list one level down holds
     * commands, so the shared name carries different element types.
     */
    var table_list: ArrayList<GetDeviceDataControlTable>? = ArrayList()

    class GetDeviceDataControlTable{
        var table_id: Int? = 0
        var table_name: String? = ""
        var table_list: ArrayList<GetDeviceDataControlCmd>? = ArrayList()

        class GetDeviceDataControlCmd{
            var cmd_id: Int? = 0
            var cmd_name: String? = ""
            var point_list: ArrayList<GetDeviceDataControlPoint>? = ArrayList()

            class GetDeviceDataControlPoint{
                var point_name: String? = ""
                var field_id: Int? = 0
                var param_id: Int? = 0
                // Backticks are needed because val is a Kotlin keyword, and the value is kept as a
                // String whatever the point's type.
                var `val`: String? = ""

                var edit_type: Int? = 0
                var edit_exp: String? = ""
                var max_len: Int? = 0
                // Element type BaseSelectText comes from elsewhere in the package.
                var select_text: ArrayList<BaseSelectText>? = ArrayList()
                var radio: Int? = 0
                var range: String? = ""
                var time_type: Int? = 0
                var edit_attr: Int? = 0

            }
        }
    }

}

/*
 * Models the system-setting tree read from JSON: tables hold commands, commands hold points, and
 * each point describes one setting and how it is edited. Field names match the snake_case keys,
 * and each field defaults to zero or empty. The activity reads a table's name and list; the
 * adapter reads a point's val, edit_type, select_text, time_type and edit_attr.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemSystemSettingBean {
    var table_list: ArrayList<StoreSystemSystemSettingTable>? = ArrayList()

    class StoreSystemSystemSettingTable {
        var table_id: Int? = 0
        var table_name: String? = ""
        var table_list: ArrayList<StoreSystemSystemSettingCmd>? = ArrayList()

        class StoreSystemSystemSettingCmd {
            var dev_index: Int? = 0
            var dev_type: Int? = 0
            var cmd_id: Int? = 0
            var cmd_name: String? = ""

            var point_list: ArrayList<StoreSystemSystemSettingPoint>? = ArrayList()

            class StoreSystemSystemSettingPoint {
                var max_len: Int? = 0
                var point_name: String? = ""
                var field_id: Int? = 0
                var param_id: Int? = 0
                // Backticks are needed because val is a Kotlin keyword. The value is kept as text
                // even for timestamps and options.
                var `val`: String? = ""
                var edit_type: Int? = 0 // 3 下拉 4 时间选择
                var edit_exp: String? = ""
                var select_text: ArrayList<BaseSelectText>? = ArrayList()
                var radio: Int? = 0
                var range: String? = ""
                var time_type: Int? = 0 // 1 时间戳
                var edit_attr: Int? = 0 // 0 可编辑 1 不可编辑
            }
        }
    }

}

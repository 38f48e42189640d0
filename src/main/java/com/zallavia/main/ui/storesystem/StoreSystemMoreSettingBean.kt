/*
 * Holds the commands of the extra setting list, each with its list of data points to show and
 * edit.
 */
package com.zallavia.main.ui.storesystem

class StoreSystemMoreSettingBean {
    var cmd_list: ArrayList<StoreSystemMoreSettingCmd> = ArrayList()

    class StoreSystemMoreSettingCmd {
        // A freshly built object holds 0, the empty string or an empty list until its fields are
        // set.
        var dev_index: Int? = 0
        var dev_type: Int? = 0
        var cmd_id: Int? = 0
        var cmd_name: String? = ""
        var point_list: ArrayList<StoreSystemMoreSettingPoint> = ArrayList()

        class StoreSystemMoreSettingPoint {
            var point_name: String? = ""                    // 数采点名称
            var field_id: Int? = 0                        // 数采点ID
            var param_id: Int? = 0                        // 参数ID
            // The name is quoted in backticks because val is a Kotlin keyword.
            var `val`: String? = ""                      //  点值
            var edit_type: Int? = 0                        // 编辑类型
            var edit_exp: String? = ""                    // 编辑表达式
            var select_text: ArrayList<BaseSelectText> = ArrayList()         // 下拉选择的文案
            var radio: Int? = 0                             // 输入框尾部功能点
            var range: String? = ""                        // 编辑范围
            var time_type: Int? = 0                        // 时间显示类型
            var edit_attr: Int? = 0                        // 编辑属性
            var max_len: Int? = 0                            // 最大长度
        }
    }
}

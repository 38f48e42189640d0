package com.zallavia.main.ui.storesystem

/**
 * Parameter-setting payload; param_info starts null rather than empty, so callers must null-check
 * before iterating.
 */
class StoreSystemSetParamBean {
    var cmd_id: Int? = 0
    var param_info: ArrayList<SetParamBean>? = null
    /**
     * One configurable item; the nullable Int fields default to null, so "not sent" stays distinct
     * from zero.
     */
    class SetParamBean {
        // 配置项参数id
        var param_id: Int? = 0
        // 配置项编辑方式 0 单选 1 多选 2 下拉列表 3 无选项，直接输入
        var edit_type: Int? = 0
        // 可选项，范围 1 至 编辑方式 min 0，max 1 至 此数量个
        var range: String? = null
        // 最大可输入长度
        var max_len: Int? = null
        // 是否为电站字段的标志位，不填或者为0，则不是
        var radio: Int? = null
        // 编辑属性 0 普通可编辑 1 adu独立-只读 2 adu独立-可编辑 3 默认只读 4 pv-只读 5pv-可编辑,不填默认为0级属性
        var edit_attr: Int? = null
        // 时间配置对应的时间类型 0 时-分，1 月-日
        var time_type: Int? = null
        // 配置项设置值
        var param_value: String? = ""
        // text表
        var select_text: ArrayList<BaseSelectText>? = null
    }
}

/*
 * Holds a real-time alarm response: a total count plus a list of alarm records, each with level,
 * flags, timestamps, device location and confirmation details as nullable fields that start at 0
 * or an empty string.
 */
package com.zallavia.main.ui.storesystem

/**
 * count is stored separately from data, and nothing here keeps it equal to the list size.
 */
class StoreSystemRealTimeAlarmBean {
    // 告警总数
    var count: Int? = 0
    // 告警列表数据
    var data: ArrayList<StoreSystemRealTimeAlarmData>? = arrayListOf()
    class StoreSystemRealTimeAlarmData {
        // 告警id
        var id: Int? = 0
        // 告警等级
        var level: Int? = 0
        // 告警优先级
        var pri: Int? = 0
        // 告警时间
        var occurred: String? = ""
        // 告警解除标志位
        var is_cancel: Int? = 0
        // 告警确认标志
        var is_confirm: Int? = 0
        // 展示标志
        var is_show: Int? = 0
        // 设备类型
        var dev_type: Int? = 0
        // user原意是用户，值为0级说明为系统级，值为1级为电站级，2为用户级
        var user: String?  = ""
        // 告警描述
        var description:String? = ""
        // 告警建议
        var suggest: String? = ""
        // 告警子设备
        var device: String? = ""
        // sn串号
        var device_sn: String? = ""
        // 告警位置
        var postion: String? = ""
        // 告警位置pv电池逆变器状态位置
        var postion_type: Int? = 0
        // 子设备地址
        var sub_index: Int? = 0
        // 告警确认内容
        var confirm_content: String?  = ""
        // 告警确认时间
        var confirm_time: String? = ""

        // Like the other text fields, this one starts as an empty string, not null.
        var val_snap: String? = ""
    }
}

/*
 * Mutable holder of power-control settings, edited in place by the power-control dialog listeners.
 * Every field is nullable and starts as null. The two judgment fields hold string codes set from
 * menu positions.
 */
package com.zallavia.local.ui.powercontrol.bean

class ControlInfo {

    var meter_power_symbol: Int? = null
    /**
     * sysmeterID and meterID hold dev_id values from ControlInfoType entries, and MeterIdListener
     * refuses to set them to the same device.
     */
    var sysmeterID: String? = null
    var timeout_wait_time: String? = null
    var control_step: String? = null
    var over_time: String? = null
    var meterID: String? = null

    // 逻辑0：回差控制，1：零功率控制，2==不运行
    var reverse_flow_judgment: String? = null

    //逆流功率是否开启 0 关闭 1开启
    var reverse_flow_open: Int? = null

    //逆流允许模块优先级
    var reverse_flow_piror: Int? = null

    // 逆流最大可放电有功功率
    var reverse_flow_max_power_active: String? = null

    // 逆流有功功率控制回差
    var reverse_flow_range_active: String? = null

    // 逆流最大可放电无功功率
    var reverse_flow_max_power_reactive: String? = null

    // 逆流无功功率控制回差
    var reverse_flow_range_reactive: String? = null

    //超需量功率是否开启 2 不启动 0 关闭 1开启
    var over_demand_open: Int? = null

    var over_demand_piror: Int? = null

    // 超需量最大可充电功率
    var over_demand_max_power_active: String? = null

    var over_demand_range_active: String? = null

    var over_demand_max_power_reactive: String? = null

    var over_demand_range_reactive: String? = null

    // 逻辑0：回差控制，1：零功率控制，2==不运行
    var over_demand_judgment: String? = null

    var dst_val:String? = null

    var list:List<ControlInfoType>? = null

}

package com.zallavia.local.ui.main.fragment.more.bean

/**
 * Identifies which feature a list entry opens; DEVIDE_DCDC is the simulated address configuration
 * entry.
 */
enum class MoreType {
    //设备自检
    SELF_INSPECTION,
    //设备升级
    DEVICE_UPGRADE,
    //故障录波
    FAULT_FILTERING,
    //模拟地址配置
    DEVIDE_DCDC,
    //调度曲线
    PLANNING_CURVE,
    //功率控制
    POWER_CONTROL,
    //设备群控设置
    DEVICE_GROUP_CONTROL,
    //充放电记录
    CHARGE_DISCHARGE_RECORD;
}

package com.zallavia.local.ui.powercontrol.bean

/**
 * Identifies which setting an edit or selection applies to; the judgment listener only handles the
 * two judgment-condition entries.
 */
enum class OperationType{
    TYPE_METER_ID,//电表
    TYPE_CONTROL_STEP,//控制步长
    TYPE_OVER_TIME,//控制超时时长
    TYPE_TIMEOUT_WAIT_TIME,//超时等待时长
    TYPE_DST_VAL,//目标值
    TYPE_RETURN_ERROR_JUDGMENT_CONDITION,//逆流判断
    TYPE_REVERSE_FLOW_MAX_POWER_ACTIVE,//逆流最大代发电有功功率
    TYPE_REVERSE_FLOW_RANGE_ACTIVE,//逆流有功功率回差
    TYPE_REVERSE_FLOW_MAX_POWER_REACTIVE,//逆流最大代发电无功功率
    TYPE_REVERSE_FLOW_RANGE_REACTIVE,//逆流无功功率回差

    TYPE_OVER_RETURN_ERROR_JUDGMENT_CONDITION,//超需量逻辑
    TYPE_OVER_DEMAND_MAX_POWER_ACTIVE,//超需量最大代发电有功功率
    TYPE_OVER_DEMAND_RANGE_ACTIVE,//功率回差
    TYPE_OVER_DEMAND_MAX_POWER_REACTIVE,//最大代发电无功功率
    TYPE_OVER_DEMAND_RANGE_REACTIVE,//无功功率回差
}

/*
 * Home-page flow chart layouts, assigned by FlowChartBean.checkFlowType. NULL is its starting
 * value and stays when no case matches.
 */
package com.zallavia.local.ui.main.fragment.monitor.bean

/**
 * 首页流程图样式种类
 */
enum class FlowType {
    NULL,
    TYPE_NO_PV_HAS_BATTERY_GRID_LOAD,
    TYPE_NO_PV_LOAD_HAS_BATTERY_GRID,
    TYPE_NO_BATTERY_HAS_PV_LOAD_GRID,
    TYPE_HAS_PV_LOAD_GRID_BATTERY,
    TYPE_ONLY_HAS_PV_GRID,
    TYPE_HAS_PV_LOAD_GRID_BATTERY_ALTERNATOR,
    TYPE_HAS_PV_LOAD_GRID_FUN_METER,
    TYPE_NO_FUN_METER_HAS_PV_LOAD_GRID,
    TYPE_NO_PV_METER_HAS_BATTERY_GRID_LOAD
}

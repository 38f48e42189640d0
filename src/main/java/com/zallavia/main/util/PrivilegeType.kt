/*
 * Lists the feature areas that privileges cover, from home and monitoring through operations and
 * management screens to isolation and parameter control.
 */
package com.zallavia.main.util

enum class PrivilegeType {
    home, //首页
    monitor, //实时监控
    alarm, //告警列表
    operateMonitor, //运维-监控
    operateMaintain,  //运维-维护
    compoanyManager, //设备商管理员
    userManager, //用户管理
    stationManager, //电站管理
    collectorManager, //采集器管理
    inverterManager, //逆变器管理
    orderManager,  //工单管理
    health,  //系统健康度
    deviceIA,  //设备隔离
    stringIA,  //组串隔离
    ivIA,  //单板隔离
    organizationManager, //组织架构管理
    inverterControl, //参数下发

}

/*
 * Numeric codes that identify each kind of device upgrade, from system upgrade through BMS
 * upgrade.
 */
package com.zallavia.local.ui.upgradekc541.upgradetype.bean

object DeviceUpgradeType {
    val UPGRADE_TYPE_SYSTEM = 1   //系统升级
    val UPGRADE_TYPE_INVERTER = 2 //逆变升级
    val UPGRADE_TYPE_ACTIVE_CONTROLLER = 3    //局控升级
    val UPGRADE_TYPE_PLC = 4  //PLC升级
    val UPGRADE_TYPE_COLLECT = 5  //集控升级
    val UPGRADE_TYPE_BMS = 6  //BMS升级
}

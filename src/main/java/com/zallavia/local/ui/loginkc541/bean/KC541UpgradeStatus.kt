/*
 * Integer codes for upgrade state: idle 0, system upgrade 1, sub-device upgrade 2.
 */
package com.zallavia.local.ui.loginkc541.bean

object KC541UpgradeStatus {

    //空闲状态
    val Upgrade_Status_free = 0
    //系统升级
    val UPGRADE_STATUS_SYSTEM = 1
    //子设备升级
    val UPGRADE_STATUS_SUBDEVICE = 2
}

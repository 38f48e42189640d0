/*
 * Plain holder; list stays null until the answer fills it.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean

/**
 * 子设备版本查询的应答：list 为可选的版本
 */
class UpgradeDeviceVersionTotalBean {
    var list: List<UpgradeDeviceVersionBean>? = null
}

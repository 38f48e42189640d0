/*
 * Plain mutable holder for one filter choice; code defaults to 0 and isSelected to false until
 * set.
 */
package com.zallavia.main.ui.device.upgrade

/**
 * One upgrade status of the status filter: its code (-1 awaiting confirmation, 0 waiting, 1
 * transferring, 2 upgrading, 3 done, 4 failed, 7 expired, 8 revoked) and name; isSelected marks
 * the filter's choice.
 */
class DeviceUpgradeStatusBean {
    var code: Int = 0
    var name: String? = null
    var isSelected: Boolean = false
}

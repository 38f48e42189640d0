/*
 * Plain holder for one entry of the version list published by requestVersion.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean

class UpgradeDeviceVersionBean {
    var version: String? = null
    var version_id: Int? = null
    var version_name: String? = null
}

/*
 * Serializable so it can travel in an intent extra, which the device selection page reads.
 */
package com.zallavia.local.ui.upgradekc541.upgradetype.bean

import java.io.Serializable

/**
 * 升级类型：upgrade_type 见 DeviceUpgradeType，description 为显示名称
 */
class UpgradeTypeBean : Serializable {
    var upgrade_type: Int? = null
    var description: String? = null
}

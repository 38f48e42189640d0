/*
 * One upgrade event: its kind, an optional message, and its creation time by default.
 */
package com.zallavia.local.ui.upgrade.util.upgrade.bean

import com.blankj.utilcode.util.TimeUtils

class UpgradeBean(
    var type: UpgradeType,
    var message: String? = null,
    var time: String = TimeUtils.getNowString()
)

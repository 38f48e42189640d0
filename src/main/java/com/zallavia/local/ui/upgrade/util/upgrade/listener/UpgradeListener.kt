/*
 * Receives upgrade outcomes: success, failure with a reason, info text, broadcast-frame results
 * and progress strings.
 */
package com.zallavia.local.ui.upgrade.util.upgrade.listener

interface UpgradeListener {
    fun upgradeSuccess()
    fun upgradeFail(reason:String)
    fun upgradeInfo(info: String)
    fun sendBroadcastFrame(result: Boolean)
    fun fileProgress(progress:String)
    fun collectProgress(progress: String)
}

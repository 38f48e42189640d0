/*
 * Declares the callbacks an upgrade screen implements to receive file upload progress, progress
 * collection, a continued upgrade-info check, status text, and the final failure or success.
 */
package com.zallavia.local.ui.upgradekc541.startupgrade.listener

import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean

interface DeviceUpgradeListener {

    /**
     * 文件上传进度信息。
     */
    fun fileProgress(progress: String)

    fun collectProgress()

    fun continueCheckUpgradeInfo(bean: UpgradeTypeBean?)

    /**
     * 升级中展示的信息。
     */
    fun upgradeInfo(info: String)

    /**
     * 升级失败。
     */
    fun upgradeFail(reason: String)

    /**
     * 升级成功。
     */
    fun upgradeSuccess()
}

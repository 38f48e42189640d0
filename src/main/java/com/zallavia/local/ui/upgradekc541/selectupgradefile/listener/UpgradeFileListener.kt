/*
 * Callbacks that report an upgrade file upload's progress, failure or success.
 */
package com.zallavia.local.ui.upgradekc541.selectupgradefile.listener

interface UpgradeFileListener {
    fun viewUpgradeProgress()
    fun fileUploadProgress(progress: String)
    fun fileUploadFail(reason: String)
    fun fileUploadSuccess()
}

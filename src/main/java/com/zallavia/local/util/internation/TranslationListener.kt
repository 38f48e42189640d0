package com.zallavia.local.util.internation

/**
 * Callbacks for a translation update that succeeded, failed, was not needed or is in progress.
 */
interface TranslationListener {
    fun updateSuccess()
    fun updateFail()
    fun noNeedUpdate()
    fun updating()
}

/*
 * setIgnoreVersion stores one version name in SPUtils, and dealUpdateInfo reads it back on each
 * check. dealUpdateInfo changes the given object in place and returns it.
 */
package com.zallavia.main.util

import com.blankj.utilcode.util.SPUtils
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.bean.UpdateVersion

/**
 * Update offers from the app market: a version the user chose to skip is not offered again.
 */
object AppMarketUtils {

    /** Remembers the version to skip; the installed version's name skips nothing newer. */
    fun setIgnoreVersion(version: String?) {
        // A null is stored as an empty string, which dealUpdateInfo treats as nothing skipped.
        SPUtils.getInstance().put(CommonConfig.KEY_IGNORE_VERSION, version ?: "")
    }

    /**
     * Returns the update info, with needUpdate cleared when it offers the skipped version; a forced
     * update is always offered.
     */
    fun dealUpdateInfo(info: UpdateVersion): UpdateVersion {
        val ignored = SPUtils.getInstance().getString(CommonConfig.KEY_IGNORE_VERSION, "")
        // Only an exact text match hides the offer, so any other version name is still offered.
        if (!info.isForceUpdate && ignored.isNotEmpty() && ignored == info.version) {
            info.isNeedUpdate = false
        }
        return info
    }
}

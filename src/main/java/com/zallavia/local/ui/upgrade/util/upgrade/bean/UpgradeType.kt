/*
 * Kinds of upgrade event an UpgradeBean can record, from success and failure to progress reports.
 */
package com.zallavia.local.ui.upgrade.util.upgrade.bean

/**
 * 升级信息
 */
enum class UpgradeType {
    UPGRADE_SUCCESS,
    UPGRADE_FAIL,
    UPGRADE_INFO,
    BROADCAST_FRAME,
    FILE_PROGRESS,
    COLLECT_PROGRESS,
    UPLOAD_FILE_INFO_UPGRADED,
}

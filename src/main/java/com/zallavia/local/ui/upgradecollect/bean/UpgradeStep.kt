package com.zallavia.local.ui.upgradecollect.bean

/**
 * 升级流程步骤的枚举
 * 描述当前步骤的一些信息，包括NONE，上传文件，查询升级进度，升级结束，升级权限密码
 */
enum class UpgradeStep{
    /**
     * 无当前步骤
     */
    NONE,

    /**
     * 上传文件
     */
    UPLOAD_FILES,

    /**
     * 查询升级进度
     */
    CHECK_UPGRADE_STATUS,

    /**
     * 升级结束
     */
    UPGRADE_END,

    /**
     * 升级权限密码
     */
    PERMISSION_PASSWORD
}

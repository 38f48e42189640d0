package com.zallavia.local.ui.main.kc541.bean

/**
 * @ClassName: TabType
 */
enum class TabType {
    /**
     * 系统
     */
    MENU_MONITOR,
    /**
     * 告警
     */
    MENU_ALARM,
    /**
     * 设置
     */
    MENU_SETTING,
    /**
     * 应用
     */
    MENU_APPLICATION,
    /**
     * 设备列表
     */
    MENU_DEVICE_LIST,

    /**
     * 历史
     */
    MENU_HISTORY,
}

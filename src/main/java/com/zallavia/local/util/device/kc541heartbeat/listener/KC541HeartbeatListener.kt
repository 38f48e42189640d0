/*
 * Callbacks for reporting login or connection failures, a system upgrade, the sub-devices that
 * need upgrading, and a new language id that differs.
 */
package com.zallavia.local.util.device.kc541heartbeat.listener

import com.zallavia.main.ui.storesystem.StoreSystemSubDeviceListBean

interface KC541HeartbeatListener {
    fun loginException()
    fun connectException()
    fun systemUpgrade()
    fun subDeviceUpgrade(upgradeDevices: List<StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData.StoreSystemSubDeviceListChildrenData>)
    fun languageInConsistent(newLanguageId: Int)
}

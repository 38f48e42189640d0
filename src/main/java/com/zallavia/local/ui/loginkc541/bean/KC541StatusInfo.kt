/*
 * Device status read before login; language, upgrade_status and gm_time decide whether
 * KC541LoginTask proceeds and build its auth string.
 */
package com.zallavia.local.ui.loginkc541.bean

import com.zallavia.main.ui.storesystem.StoreSystemSubDeviceListBean

class KC541StatusInfo {
    var device_list: StoreSystemSubDeviceListBean.StoreSystemSubDeviceListData? = null
    var gm_time: Long? = null
    // 是否登录
    var islogin: Int? = null
    // 语言
    var language: String? = null
    // 升级状态
    var upgrade_status: Int? = null
}

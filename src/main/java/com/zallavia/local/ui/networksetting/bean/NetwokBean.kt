/*
 * Holds the filtered interface list that NetworkSettingVm publishes through info.
 */
package com.zallavia.local.ui.networksetting.bean

class NetwokBean {
    var network: List<NetwokSettingBean>? = null
}

/*
 * Mutable holder for editing up to four interfaces at once: two nullable Boolean flags, then, for
 * each index 1 to 4, an ip, netmask, gateway, dns and subDns string, all starting as null.
 */
package com.zallavia.local.ui.networksetting.bean

class EditNetwokSettingBean {
    var autoDns: Boolean? = null

    var autoIp: Boolean? = null

    var ip1: String? = null

    var netmask1: String? = null

    var gateway1: String? = null

    var dns1: String? = null

    var subDns1: String? = null

    var ip2: String? = null

    var netmask2: String? = null

    var gateway2: String? = null

    var dns2: String? = null

    var subDns2: String? = null

    var ip3: String? = null

    var netmask3: String? = null

    var gateway3: String? = null

    var dns3: String? = null

    var subDns3: String? = null

    var ip4: String? = null

    var netmask4: String? = null

    var gateway4: String? = null

    var dns4: String? = null

    var subDns4: String? = null
}

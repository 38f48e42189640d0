/*
 * One interface entry, parsed from and written back to the network JSON array by NetworkSettingVm.
 */
package com.zallavia.local.ui.networksetting.bean

class NetwokSettingBean {
    var id: Int? = 0

    var type_f: Int? = 0

    var mac_f: String? = null

    var netmask_f: String? = null

    var ip_f: String? = null

    var gateway_f: String? = null

    var name: String? = null

    var dns_type_f: Int? = 0

    var sub_dns: String? = null

    var dns: String? = null

    /**
     * Not sent back by saveInfo; a value of 2 or 3 keeps the entry listed.
     */
    var is_show = 0
}

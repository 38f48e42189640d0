/*
 * Request definition for a paged, filtered device list of one plant. Every field has a non-null
 * default, zero for the numbers and empty for the strings, so no field here is ever null even when
 * the caller leaves it unset.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetInverterListApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/listDeviceWithSearchCriteria"
    }

    var keyword: String = ""

    /**
     * 站点id
     */
    var plantId: Long = 0

    /**
     * 当前第几页
     */
    var pageNumber: Int = 0

    /**
     * 每页条数
     */
    var pageSize: Int = 0

    /**
     * 设备状态
     */
    var status: String = ""

    /**
     * 设备型号
     */
    var deviceModel: String = ""
}

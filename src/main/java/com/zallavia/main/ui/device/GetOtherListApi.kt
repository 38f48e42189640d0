/*
 * Request definition for a paged list of other devices in one plant, filtered by status, keyword
 * and device type, with zero or empty defaults so that no field is null.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetOtherListApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getOtherDevice"
    }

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
     * 设备号
     */
    var keyword: String = ""

    var deviceType: String = ""
}

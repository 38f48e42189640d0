/*
 * Pairs a type code with the old and new device search results sent in one request.
 */
package com.zallavia.local.ui.devicesearch

/**
 * @desc  请求
 */
class SetAutoAddressDevInfoBean {
    var type:Int? = null
    var old: DeviceSearchResultListBean.DeviceSearchResultBean? = null
    var new: DeviceSearchResultListBean.DeviceSearchResultBean? = null
}

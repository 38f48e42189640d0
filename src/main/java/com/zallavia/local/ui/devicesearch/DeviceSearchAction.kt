/*
 * Wraps an action key and an optional payload in a BaseActionModel. The companion constants list
 * the keys used in device search: starting and stopping the search, its results, the auto-address
 * setting and its status, the type request and the device-type-by-comm-type step.
 */
package com.zallavia.local.ui.devicesearch

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * msg defaults to an empty string rather than null, so a receiver always gets a non-null payload
 * even when none was passed.
 */
class DeviceSearchAction(val action:String, var msg: Any = "") : BaseActionModel(){

    /**
     * Each key's string value is identical to its constant name.
     */
    companion object{
        /**
         * 开启/关闭搜索
         */
        const val ACTION_SEARCH_STATUS = "ACTION_SEARCH_STATUS"
        /**
         * 开启了搜索，监听返回结果
         */
        const val ACTION_SEARCH_START = "ACTION_SEARCH_START"
        /**
         * 关闭监听
         */
        const val ACTION_SEARCH_STOP = "ACTION_SEARCH_STOP"
        /**
         * 搜索设备
         */
        const val ACTION_SEARCH_RESULT = "ACTION_SEARCH_RESULT"

        /**
         * 设置搜索设备类型
         */
        const val ACTION_SET_AUTO_ADDRESS_DEV_INFO = "ACTION_SET_AUTO_ADDRESS_DEV_INFO"
        /**
         * 设置搜索设备结果
         */
        const val ACTION_SET_AUTO_ADDRESS_DEV_INFO_STATUE = "ACTION_SET_AUTO_ADDRESS_DEV_INFO_STATUE"

        /**
         * 请求设备类型
         */
        const val ACTION_GET_SEARCH_TYPE = "ACTION_GET_SEARCH_TYPE"

        const val ACTION_DEV_TYPE_BY_COMM_TYPE = "ACTION_DEV_TYPE_BY_COMM_TYPE"
    }


}

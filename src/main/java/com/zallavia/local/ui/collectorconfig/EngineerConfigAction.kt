/*
 * Pairs an action string with an optional payload and names the engineering-configuration events
 * as string constants, covering device lists, device types, deletion, config, extra channels,
 * extern params, protocols, scenes, saving and search-add.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * msg is typed Any and defaults to an empty string, so a caller that has no payload can pass only
 * the action.
 */
class EngineerConfigAction(val action: String, var msg: Any = "") : BaseActionModel() {
    /**
     * Each constant's value equals its own name, so an action can be matched against these with
     * plain string equality.
     */
    companion object {

        // 设备列表
        const val ACTION_DEVICE_LIST: String = "ACTION_DEVICE_LIST"

        //获取全部设备的类型
        const val ACTION_ALL_DEVICE_TYPE: String = "ACTION_ALL_DEVICE_TYPE"

        // 删除设备
        const val ACTION_DELETE_DEVICE: String = "ACTION_DELETE_DEVICE"

        // 获取设备配置信息
        const val ACTION_DEVICE_CONFIG: String = "ACTION_DEVICE_CONFIG"

        //获取设备扩展配置信息
        const val ACTION_EXTRA_CHAN_INFO: String = "ACTION_EXTRA_CHAN_INFO"

        //获取设备扩展配置信息
        const val ACTION_EXTERN_PARAM: String = "ACTION_EXTERN_PARAM"

        //获取设备协议列表
        const val ACTION_DEVICE_PROTOCOL_LIST: String = "ACTION_DEVICE_PROTOCOL_LIST"

        //查询场景列表
        const val ACTION_APP_SCENE_LIST: String = "ACTION_APP_SCENE_LIST"

        //添加/编辑设备
        const val ACTION_SAVE_DEVICE_CONFIG: String = "ACTION_SAVE_DEVICE_CONFIG"

        //设备列表，从添加/编辑页面过来
        const val ACTION_DEVICE_LIST_FROM_ADD: String = "ACTION_DEVICE_LIST_FROM_ADD"

        //扫描添加
        const val ACTION_DEVICE_SEARCH_ADD: String = "ACTION_DEVICE_SEARCH_ADD"

        //场景配置
        const val ACTION_SCENE_CONFIG: String = "ACTION_SCENE_CONFIG"
    }
}

/*
 * Defines an event object that pairs a string action type with an optional payload, plus the fixed
 * set of action strings it can carry. A producer builds a DeviceAction with one of these
 * constants, and the receiver branches on action to decide how to read msg. Every constant value
 * is distinct, so comparing strings picks out exactly one event.
 */
package com.zallavia.main.ui.device

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * msg defaults to a non-null empty string, so receivers need a type check rather than a null check
 * before casting it.
 */
class DeviceAction
/**
 * 事件
 *
 * @param action  事件类型
 * @param msg     携带的参数对象，不需要可以为空
 */
constructor(
    val action: String, val msg: Any = ""
) : BaseActionModel() {
    companion object {
        /**
         * Success and failure are separate constants, so a listener handles each outcome in its
         * own branch.
         */
        const val ACTION_GET_OTHER_LIST_SUCCESS: String = "ACTION_GET_OTHER_LIST_SUCCESS"
        const val ACTION_GET_OTHER_LIST_FAIL: String = "ACTION_GET_OTHER_LIST_FAIL"
        const val ACTION_GET_OTHER_DEVICE_TYPE_SUCCESS: String =
            "ACTION_GET_OTHER_DEVICE_TYPE_SUCCESS"

        // 获取logger设备列表成功
        const val ACTION_GET_LOGGER_LIST_SUCCESS: String = "ACTION_GET_ALL_LOGGER_LIST_SUCCESS"
        /**
         * The string value contains ALL while the constant name does not, so receivers must match
         * on the constant and not on a string written from the name.
         */
        const val ACTION_GET_LOGGER_LIST_FAIL: String = "ACTION_GET_ALL_LOGGER_LIST_FAIL"

        // 获取Inverter设备列表
        const val ACTION_GET_INVERTER_LIST_SUCCESS: String = "ACTION_GET_INVERTER_LIST_SUCCESS"
        const val ACTION_GET_INVERTER_LIST_FAIL: String = "ACTION_GET_INVERTER_LIST_FAIL"

        // 获取设备详情成功
        const val ACTION_GET_DEVICE_DETAIL_SUCCESS: String = "ACTION_GET_DEVICE_DETAIL_SUCCESS"
        const val ACTION_GET_DEVICE_DETAIL_FALED: String = "ACTION_GET_DEVICE_DETAIL_FALED"

        //开始采集流程
        const val ACTION_START_COLLECT: String = "ACTION_START_COLLECT"

        /**
         * Kept apart from ACTION_START_COLLECT, so the receiver can tell a collection started from
         * the dialog from one started elsewhere.
         */
        const val ACTION_START_COLLECT_FROM_DIALOG: String = "ACTION_START_COLLECT_FROM_DIALOG"

        //显示关联弹窗
        const val ACTION_OPEN_LOGGER_RELEVANCE_DIALOG: String =
            "ACTION_OPEN_LOGGER_RELEVANCE_DIALOG"

        //保存开关机点成功
        const val ACTION_SAVE_ON_OFF_POINT_SUCCESS: String = "ACTION_SAVE_ON_OFF_POINT_SUCCESS"


        //采集器解绑
        const val ACTION_UNBIND_COLLECTOR: String = "ACTION_UNBIND_COLLECTOR"
        /**
         * Separate from ACTION_UNBIND_COLLECTOR, so a refused unbind is handled apart from a
         * completed one.
         */
        const val ACTION_UNBIND_COLLECTOR_NO_PERMISSION: String =
            "ACTION_UNBIND_COLLECTOR_NO_PERMISSION"

        // 更新设备名称成功
        const val ACTION_UPDATE_DEVICE_NAME_SUCCESS: String = "ACTION_UPDATE_DEVICE_NAME_SUCCESS"
        // 更新设备功率成功
        const val ACTION_UPDATE_DEVICE_POWER_SUCCESS: String = "ACTION_UPDATE_DEVICE_POWER_SUCCESS"

        //添加采集器成功
        const val ACTION_ADD_COLLECTOR_SUCCESS: String = "ACTION_ADD_COLLECTOR_SUCCESS"

        //采集设备
        const val ACTION_COLLECT_DEVICE: String = "ACTION_COLLECT_DEVICE"

        //取消采集设备
        const val ACTION_UNCOLLECT_DEVICE: String = "ACTION_UNCOLLECT_DEVICE"
        //已经采集设备
        const val ACTION_COLLECT_IN_LOGGER: String = "ACTION_COLLECT_IN_LOGGER"

        const val ACTION_GET_LOGGER_DEVICE_TYPE_SUCCESS: String =
            "ACTION_GET_LOGGER_DEVICE_TYPE_SUCCESS"

        /**
         * The value says TYPE while the name says MODEL. It still differs from both device-type
         * constants above.
         */
        const val ACTION_GET_INVERTER_DEVICE_MODEL_SUCCESS: String =
            "ACTION_GET_INVERTER_DEVICE_TYPE_SUCCESS"

        /**
         * Kept apart from ACTION_GET_DEVICE_DETAIL_SUCCESS, so a detail fetched for an upgrade
         * check is not handled as a normal detail load.
         */
        const val ACTION_GET_DEVICE_DETAIL_FOR_CHECK_UPGRADE_SUCCESS: String =
            "ACTION_GET_DEVICE_DETAIL_FOR_CHECK_UPGRADE_SUCCESS"
    }
}

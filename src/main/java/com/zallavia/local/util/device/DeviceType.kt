/*
 * Lists the kinds of device that are told apart: inverter, KC541, KC541 sub module and group
 * control.
 */
package com.zallavia.local.util.device

enum class DeviceType {
    /**
     * 逆变器设备
     */
    INVERTER_DEVICE,

    /**
     * KC541设备
     */
    KC541_DEVICE,

    /**
     * KC541子模块
     */
    KC541_SUB_DEVICE,

    /**
     * 群控
     */
    GROUP_CONTROL_DEVICE
}

/*
 * Event sent from the upgrade view model to its screens. Action names the event, and msg carries
 * its payload, which defaults to an empty string when there is none. The companion constants hold
 * the shared event names that observers match against action.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.demo.app.vm.base.BaseActionModel

class RemoteDeviceUpgradeAction constructor(val action: String, val msg: Any = "") :
    BaseActionModel() {
    companion object {
        const val ACTION_DEVICE_LIST = "ACTION_DEVICE_LIST"
        const val ACTION_UPGRADE_CONFIRM = "ACTION_UPGRADE_CONFIRM"
        const val ACTION_UPGRADE_TASK_LIST = "ACTION_UPGRADE_TASK_LIST"
        const val ACTION_UPGRADE_STATUS = "ACTION_UPGRADE_STATUS"
        const val ACTION_UPGRADE_DETAIL = "ACTION_UPGRADE_DETAIL"
        const val ACTION_UPGRADE_STATUS_FAIL = "ACTION_UPGRADE_STATUS_FAIL"
        const val ACTION_GET_LOGGER_NUMBER = "ACTION_GET_LOGGER_NUMBER"
        const val ACTION_GET_INVERTER_NUMBER = "ACTION_GET_INVERTER_NUMBER"

    }
}

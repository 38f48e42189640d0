/*
 * Wraps an action name and an optional payload in a BaseActionModel; the companion constants name
 * outcomes of password checks, remote data loads and refreshes, set-point writes and controlling
 * checks.
 */
package com.zallavia.main.ui.device.control

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * msg defaults to an empty string when an action carries no payload.
 */
class DeviceRemoteAction constructor(val action: String, val msg: Any = "") : BaseActionModel() {
    companion object {
        const val ACTION_CHECK_PASSWORD_SUCCESS = "ACTION_CHECK_PASSWORD_SUCCESS"
        const val ACTION_GET_REMOTE_DATA_REFRESH_SUCCESS = "ACTION_GET_REMOTE_DATA_REFRESH_SUCCESS"
        const val ACTION_GET_REMOTE_DATA_SUCCESS = "ACTION_GET_REMOTE_DATA_SUCCESS"
        const val ACTION_SET_POINT_SUCCESS = "ACTION_SET_POINT_SUCCESS"
        const val ACTION_GET_REMOTE_DATA_FAIL = "ACTION_GET_REMOTE_DATA_FAIL"
        const val ACTION_CHECK_CONTROLLING_FAIL = "ACTION_CHECK_CONTROLLING_FAIL"
        const val ACTION_CHECK_CONTROLLING_SUCCESS = "ACTION_CHECK_CONTROLLING_SUCCESS"
    }
}

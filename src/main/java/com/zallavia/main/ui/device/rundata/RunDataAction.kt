/*
 * Carries an action string and an optional payload that defaults to an empty string; the three
 * constants name the success, refresh-success and failure outcomes of loading run data.
 */
package com.zallavia.main.ui.device.rundata

import com.hjq.demo.app.vm.base.BaseActionModel

class RunDataAction(val action: String, val msg: Any = "") : BaseActionModel() {
    companion object {
        const val ACTION_GET_RUN_DATA_SUCCESS = "ACTION_GET_RUN_DATA_SUCCESS"
        const val ACTION_REFRESH_GET_RUN_DATA_SUCCESS = "ACTION_REFRESH_GET_RUN_DATA_SUCCESS"
        const val ACTION_GET_RUN_DATA_FAILED = "ACTION_GET_RUN_DATA_FAILED"
    }
}

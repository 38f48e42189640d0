/*
 * Carries one event from the view model to its observer: an action string that names the event,
 * and an optional payload in msg.
 */
package com.zallavia.local.ui.platformconfig

import com.hjq.demo.app.vm.base.BaseActionModel

class PlatformConfigAction : BaseActionModel {
    val action: String
    var msg: Any

    /**
     * msg defaults to an empty string, so signal-only actions such as stopWaiting carry no
     * payload.
     */
    constructor(action: String, msg: Any = "") : super() {
        this.action = action
        this.msg = msg
    }

    companion object {
        const val ACTION_PLATFORM_CONFIG = "ACTION_PLATFORM_CONFIG"
        const val ACTION_PLATFORM_CONFIG_SAVE = "ACTION_PLATFORM_CONFIG_SAVE"
    }

}

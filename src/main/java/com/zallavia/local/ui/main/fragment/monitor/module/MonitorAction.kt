/*
 * Describes a view-model action as an action key plus an optional payload, with two key constants
 * for adapter refresh.
 */
package com.zallavia.local.ui.main.fragment.monitor.module

import com.hjq.demo.app.vm.base.BaseActionModel

class MonitorAction(val action: String, val msg: Any? = null) : BaseActionModel(){
    companion object {
        val NOTIFY_ADAPTER: String = "notify_adapter"
        val NOTIFY_ADAPTER_BASE: String = "notify_adapter_base"
    }
}

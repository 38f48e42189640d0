/*
 * Action message for the more screen, carrying an action string and an optional payload.
 */
package com.zallavia.local.ui.main.fragment.more.module

import com.hjq.demo.app.vm.base.BaseActionModel

class MoreAction(val action : String, val msg : Any? = null) : BaseActionModel() {

    companion object{
        //通知刷新列表
        val NOTIFY_ADAPTER :String = "notify_adapter"

    }
}

/*
 * Event posted by HistoryVm: an action constant plus an optional payload, either a LocalRecordType
 * or a LocalRecordBean.
 */
package com.zallavia.local.ui.main.fragment.history.module

import com.hjq.demo.app.vm.base.BaseActionModel

class HistoryAction(val action: String, val msg: Any? = null):BaseActionModel(){
    companion object{
        val SHOW_LCD_DIALOG = "show_lcd_dialog"
        val ENTER_HISTORY = "enter_history"
    }
}

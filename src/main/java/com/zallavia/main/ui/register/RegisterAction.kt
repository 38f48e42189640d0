/*
 * Event object the register view model hands to its view. action holds one of the companion's
 * string keys, and msg holds an optional payload that defaults to an empty string.
 */
package com.zallavia.main.ui.register

import com.hjq.demo.app.vm.base.BaseActionModel

class RegisterAction (val action: String, val  msg: Any = "") : BaseActionModel() {
    companion object{
        val REGISTER_SUCCESS = "REGISTER_SUCCESS"
        val REGISTER_FAIL = "REGISTER_FAIL"
        const val SHOW_TOAST = "show_toash"
        const val VER_CODE_SEND = "ver_code_send"
        const val VER_CODE_SEND_FAIL = "ver_code_send_fail"
        const val ACTION_GET_VERIFY_CODE_URL = "ver_code_send_success"
        const val ACTION_BEFORE_CHECK_SUCCESS = "action_before_check_success"
        const val ACTION_BEFORE_CHECK_FAIL = "action_before_check_fail"
    }
}

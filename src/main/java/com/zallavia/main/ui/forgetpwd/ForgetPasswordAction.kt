/*
 * Carries a forgot-password result event: an action string, such as one of the four constants
 * below, plus a payload of any type.
 */
package com.zallavia.main.ui.forgetpwd

import com.hjq.demo.app.vm.base.BaseActionModel

class ForgetPasswordAction(val action: String, val msg: Any) : BaseActionModel() {

    companion object {

        val VALIDATION_SUCCESS = "validation_success"

        val VALIDATION_FAIL = "validation_fail"

        val UPDATE_SUCCESS = "update_success"

        val UPDATE_FAIL = "update_fail"
    }
}

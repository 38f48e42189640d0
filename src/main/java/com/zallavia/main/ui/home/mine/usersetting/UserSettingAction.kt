/*
 * Pairs a string action key with an optional payload, which is an empty string by default; two
 * keys are predefined.
 */
package com.zallavia.main.ui.home.mine.usersetting

import com.hjq.demo.app.vm.base.BaseActionModel

class UserSettingAction constructor(val action: String, val msg: Any = ""): BaseActionModel() {

    companion object{
        const val ACTION_PERMISSION_SETTING = "permission_setting"
        const val ACTION_PUSH_SETTING = "push_setting"
    }
}

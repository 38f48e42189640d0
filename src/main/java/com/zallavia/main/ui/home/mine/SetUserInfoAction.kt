/*
 * Carries a page event from the user-settings view model to its observers. action holds one of the
 * string keys below, and msg holds an untyped payload that the receiver must cast.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * 设置用户信息的页面action model
 */
class SetUserInfoAction(val action: String, val msg: Any) : BaseActionModel() {
    companion object {
        /**
         * Most values drop the _SUCCESS suffix that their names carry, so match against these
         * constants rather than retyping the strings.
         */
        const val ACTION_SET_USER_AVATAR_SUCCESS = "ACTION_SET_USER_AVATAR"
        const val ACTION_SET_USER_BIRTHDAY_SUCCESS = "ACTION_SET_USER_BIRTHDAY"
        const val ACTION_SET_USER_GENDER_SUCCESS = "ACTION_SET_USER_GENDER"

        const val ACTION_SET_USER_CANCEL_ACCOUNT_SUCCESS = "ACTION_SET_USER_CANCEL_ACCOUNT_SUCCESS"

        const val ACTION_SET_USER_PASSWORD_SUCCESS = "ACTION_SET_USER_PASSWORD_SUCCESS"
        const val ACTION_SET_USER_PASSWORD_FAIL = "ACTION_SET_USER_PASSWORD_FAIL"
        const val ACTION_SET_USER_PHONE_SUCCESS = "ACTION_SET_USER_PHONE"
        const val ACTION_SET_USER_EMAIL_SUCCESS = "ACTION_SET_USER_EMAIL"

        const val ACTION_SET_USER_TIMEZONE_SUCCESS = "ACTION_SET_USER_TIMEZONE"

        const val ACTION_SET_USER_CURRENCY_SUCCESS = "ACTION_SET_USER_CURRENCY"

        const val ACTION_SET_USER_SUCCESS = "ACTION_SET_USER_SUCCESS"
    }
}

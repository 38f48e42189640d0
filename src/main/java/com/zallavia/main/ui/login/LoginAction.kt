/*
 * Pairs a login-flow action code with an optional payload; the companion object holds the string
 * codes meant for the action field.
 */
package com.zallavia.main.ui.login

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * msg is typed Any and defaults to an empty string, so it is never null but needs a cast before
 * use.
 */
class LoginAction(val action: String, val msg: Any = "") : BaseActionModel() {
    companion object {
        /**
         * 退出当前账户
         */
        const val ACTION_LOGOUT = "action_logout"

        /**
         * 校验服务器状态失败
         */
        const val ACTION_CHECK_SERVER_STATUE_FAILE = "action_check_server_statue_faile"

        /**
         * 校验服务器状态成功
         */
        const val ACTION_CHECK_SERVER_STATUE_SUCCESS = "action_check_server_statue_success"

        /**
         * 检查更新成功
         */
        const val ACTION_CHECK_UPDATE_SUCCESS = "action_check_update_success"
        const val ACTION_CHECK_UPDATE_NO_NEW_VERSION = "action_check_update_no_new_version"

        //获取验证码对应的Url
        const val ACTION_GET_VERIFY_CODE_URL = "action_get_verify_code_url"
        //需要验证码
        const val ACTION_NEED_VERIFY_CODE = "action_need_verify_code"

        //使用默认密码登录
        const val ACTION_LOGIN_WITH_DEFAULT_PASSWORD = "action_login_with_default_password"

        /**
         * These values drop the action_ prefix; each code must stay unique, since two constants
         * with equal strings could not be told apart.
         */
        const val ACTION_LOGIN_FAILED = "login_failed"
        const val ACTION_LOGIN_AS_AGENT = "login_as_agent"

        const val ACTION_LOGIN_AS_CUSTOMER = "login_as_customer"
    }
}

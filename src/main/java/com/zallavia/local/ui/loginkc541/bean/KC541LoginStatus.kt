/*
 * Holds the status code value that marks a successful local login.
 */
package com.zallavia.local.ui.loginkc541.bean

object KC541LoginStatus {
    /**
     * @desc: 登录验证说明
     * 0 登录成功
     * */
    val STATUS_LOGIN_SUCCESS:Int = 0
}

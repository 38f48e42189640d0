/*
 * Open so the login result can add its own fields; both start null.
 */
package com.zallavia.local.ui.login.bean

/**
 * 采集器账号接口的应答：err_code 0 成功
 */
open class BaseLoginResponseBean {
    var err_code: Int? = null
    var err_msg: String? = null
}

/*
 * Either success form passes: code 0 with no status, or status ok with no code.
 */
package com.zallavia.local.ui.login.bean

import com.zallavia.local.util.role.Role

/**
 * login.cgi 的应答：code 0 / status "ok" 为登录成功；role 为发起登录的角色
 */
class LoginResultBean : BaseLoginResponseBean() {
    var code: Int? = null
    var status: String? = null
    var role: Role? = null

    fun isSuccess(): Boolean = code == 0 || status == "ok"
}

/*
 * Mutable login response holder whose fields are all nullable and start null.
 */
package com.zallavia.local.ui.loginkc541.bean

class LoginKC541Bean {

    //鉴权id(重置密码时使用)
    var auth_id: Int? = null

    var name: String? = null

    var auth_index: Int? = null

    var code: Int? = null
}

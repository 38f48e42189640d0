/*
 * Local login request carrying the username, password and phone id, sent to the /login.cgi path.
 */
package com.zallavia.local.ui.login.module

/**
 * 概述:本地登录数据
 */
class LocalLoginApi : IEncryptRequestApi {
    /** 账号 */
    var username = ""

    /** 密码 */
    var password = ""

    /** 手机标识 */
    var phoneid: String = ""

    override fun getApi(): String {
        return "/login.cgi"
    }
}

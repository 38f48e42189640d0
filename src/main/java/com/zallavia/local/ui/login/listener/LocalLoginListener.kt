/*
 * LocalLoginBean calls exactly one of these per login attempt, passing the role it checked.
 */
package com.zallavia.local.ui.login.listener

import com.zallavia.local.util.role.Role

/**
 * 本地登录结果
 */
interface LocalLoginListener {
    fun loginSuccess(role: Role)

    /** 登录校验通过，但设备处于升级状态，需要用户确认 */
    fun updateStateErrorTip(role: Role)

    fun loginFail(role: Role, errorTip: String?)
}

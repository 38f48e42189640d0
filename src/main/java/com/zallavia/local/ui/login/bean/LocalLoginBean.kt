/*
 * requestLocalLogin makes exactly one listener call per run: loginFail when the role check fails,
 * otherwise updateStateErrorTip or loginSuccess by deviceInfo's update flag. deviceInfo and
 * deviceSn may be set after construction, before the call.
 */
package com.zallavia.local.ui.login.bean

import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.zallavia.local.ui.login.listener.LocalLoginListener
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.main.util.PasswordUtils

/**
 * 一次本地登录：按角色校验
 * 用户：扫码得到的采集器 SN 须与设备 SN 一致（未扫码则直接通过）；
 * 工程师：固定密码；厂家：由设备 SN 生成的密码。
 * 校验通过后设备若正在升级，先交给页面确认。
 */
class LocalLoginBean(
    val role: Role,
    val password: String?,
    val listener: LocalLoginListener
) {
    /** 服务推送的设备信息 */
    var deviceInfo: DeviceBean? = null

    /** 登录所针对的设备 SN，为空时取当前设备 */
    var deviceSn: String? = null

    fun requestLocalLogin() {
        // The manufacturer password is derived from this SN, so a null deviceSn falls back to the
        // current device.
        val sn = deviceSn ?: DeviceUtil.deviceBean?.sn
        when (role) {
            Role.USERROLE -> {
                if (password != null && password != DeviceUtil.deviceBean?.sn) {
                    listener.loginFail(role, StringUtils.getString(R.string.采集器信息不匹配))
                    return
                }
                if (password != null) {
                    // Only a matching scan is remembered, which lets the next user login skip the
                    // scanner.
                    DeviceUtil.scanSn = password
                }
            }
            Role.ENGINEERROLE -> if (password != PASSWORD_ENGINEER) {
                listener.loginFail(role, StringUtils.getString(R.string.密码错误))
                return
            }
            Role.MANUFACTURERROLE -> if (password != PasswordUtils.createPassword(31, sn).toString()) {
                listener.loginFail(role, StringUtils.getString(R.string.密码错误))
                return
            }
        }
        // A null deviceInfo counts as not upgrading, so the login succeeds.
        if (deviceInfo?.isUpdate == true) {
            listener.updateStateErrorTip(role)
        } else {
            listener.loginSuccess(role)
        }
    }

    companion object {
        const val PASSWORD_ENGINEER = "222"
    }
}

/*
 * Runs the local login for a KC541 device as a chain of asynchronous callbacks, where each step
 * starts only from the previous step's success: execute notifies the listener, then device
 * discovery, then a status request, then the login post. Each branch that ends the chain calls
 * finish on the listener before its outcome callback (loginFail, noSameLanguage, resetPassword or
 * loginSuccess). The discovered device is kept in a field and handed to DeviceUtil only after
 * login succeeds. The cookie from the login response headers is stored in DeviceUtil as soon as
 * the headers arrive. loginListener must be set before execute for any result to be seen.
 */
package com.zallavia.local.ui.loginkc541.bean

import android.util.Base64

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.base.http.callback.SimpleContainHeadCallback
import com.zallavia.local.ui.loginkc541.listener.KC541LoginListener
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.role.Role
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.WifiDeviceBean
import com.zallavia.local.util.wifi.listener.WifiDeviceListener
import com.zallavia.main.ui.language.LanguageBean
import com.zallavia.main.util.LanUtils

import timber.log.Timber

/**
 * @desc: KC541本地登录任务管理
 * */
class KC541LoginTask(val userName:String, val password:String) {

    private var mDeviceBean:DeviceBean? = null

    /**
     * Optional; every notification uses a safe call, so with a null listener the requests still
     * run but report nothing.
     */
    var loginListener: KC541LoginListener? = null

    /**
     * The only entry point; the rest of the chain runs from callbacks, so this returns before any
     * result is known.
     */
    fun execute(){
        loginListener?.start()
        requestSystemInfo()
    }

    /**
     * @desc: 查找本地是加密系统
     * */
    private fun requestSystemInfo() {
        val wifiDeviceBean = WifiDeviceBean()
        wifiDeviceBean.requestWifiDevice(object :
            WifiDeviceListener {
            override fun getDevice(deviceBean: DeviceBean) {


                Timber.tag("Test").d("是否加密设备: 成功")
                // Stored before the KC541 check, so the field holds the device even when the chain
                // then stops with a failure.
                mDeviceBean = deviceBean
                //判断是否为工商业设备
                if(DeviceUtil.isKC541Device(deviceBean)) {
                    requestStatusInfo()
                }else{
                    loginListener?.finish()
                    loginListener?.loginFail(StringUtils.getString(R.string.非工商业储能系统))
                }
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("Test").d("是否加密设备 失败: $error")
                loginListener?.finish()
                loginListener?.loginFail(StringUtils.getString(R.string.网络提示_请稍后重试))
            }
        })
    }


    /**
     * @desc: 请求设备状态信息
     * */
    private fun requestStatusInfo() {
        // The status response supplies the language, upgrade state and gm_time that must be
        // checked or used before the login request.
        HttpUtil.post(API.getStatusInfoKC541(),
            object : SimpleCallback<KC541StatusInfo> {

                override fun onStart() {
                }
                override fun onSuccess(t: KC541StatusInfo?) {
                    dealStatusInfo(t)
                }

                override fun onFail(error: String?, e: Exception?) {
                    Timber.tag("Test").d(e,"请求心跳异常：")
                    loginListener?.finish()
                    loginListener?.loginFail(StringUtils.getString(R.string.网络提示_请稍后重试))
                }

                override fun onfinish() {
                }

            })
    }

    /**
     * @desc: 处理状态信息，检查语言和升级状态后登录
     * */
    private fun dealStatusInfo(t: KC541StatusInfo?) {
        // A null body is reported the same way as a network failure.
        if(t == null){
            loginListener?.finish()
            loginListener?.loginFail(StringUtils.getString(R.string.网络提示_请稍后重试))
            return
        }
        // Each known device language must match the app's language key id (zh to 1, en to 2, pl to
        // 3). On a mismatch the listener gets the matching LanguageBean and login stops. A null or
        // any other language skips the check.
        if(t.language == KC541LanguageStatus.LANGUAGE_ZH){//中文
            val systemLanguage = LanUtils.getLanguageKeyId()
            Timber.tag("Test").d("登录：当前系统语言："+ t.language+";当前App语言："+systemLanguage)
            if(systemLanguage != 1){
                loginListener?.finish()
                loginListener?.noSameLanguage(LanguageBean(1,"中文",false))
                return
            }
        }else if(t.language == KC541LanguageStatus.LANGUAGE_EN){//英文
            val systemLanguage = LanUtils.getLanguageKeyId()
            Timber.tag("Test").d("登录：当前系统语言："+ t.language+";当前App语言："+systemLanguage)
            if(systemLanguage != 2){
                loginListener?.finish()
                loginListener?.noSameLanguage(LanguageBean(2,"English",false))
                return
            }
        }else if(t.language == KC541LanguageStatus.LANGUAGE_PL){//波兰文
            val systemLanguage = LanUtils.getLanguageKeyId()
            Timber.tag("Test").d("登录：当前系统语言："+ t.language+";当前App语言："+systemLanguage)
            if(systemLanguage != 3){
                loginListener?.finish()
                loginListener?.noSameLanguage(LanguageBean(3,"Polski",false))
                return
            }
        }
        // 升级状态
        val upgradeStatus = t.upgrade_status
        // Only UPGRADE_STATUS_SYSTEM blocks login; a null or any other upgrade status falls
        // through to the login request.
        if(upgradeStatus != null && upgradeStatus == KC541UpgradeStatus.UPGRADE_STATUS_SYSTEM){
            loginListener?.finish()
            loginListener?.loginFail(StringUtils.getString(R.string.本地登录_设备正在升级中))
            return
        }
        requestLogin(userName,password,t.gm_time)
    }

    /**
     * @desc: 本地登录
     * */
    private fun requestLogin(userName: String, password: String, gm_time: Long?) {
        // The auth string is userName, MD5 hex of password and gm_time joined by colons. For user
        // a, password p and gm_time 100 it is a, the MD5 hex of p, then 100. A null gm_time is
        // written as the text null.
        val str = userName + ":" + EncryptUtils.encryptMD5ToString(password) + ":" + gm_time
        val bytes = str.toByteArray(charset("utf-8"))
        // NO_WRAP keeps the Base64 text on one line with no trailing newline, because it is sent
        // inside a JSON field.
        val encodeToString = Base64.encodeToString(bytes, Base64.NO_WRAP)
        val json = JSONObject()
        json["type"] = 0
        json["auth"] = encodeToString
        val jsonBody = json.toJSONString()
        // Both connect and read timeouts are 15 seconds for this request.
        HttpUtil.postJson(
            API.userLoginKC541(),
            null,
            jsonBody,  connectTimeOutSecond = 15, readTimeOutSecond = 15,
            object : SimpleContainHeadCallback<LoginKC541Bean?>() {
                override fun header(header: Map<String, Any>) {
                    // The header value may arrive as a list or a single string. From a list, only
                    // the first entry is kept, and a non-string first entry sets KC541Cookie to
                    // null. An empty list or any other type leaves KC541Cookie unchanged.
                    if(header.containsKey("Set-Cookie")){
                        var cookie = header["Set-Cookie"]
                        if(cookie is ArrayList<*>){
                            if(cookie.isNotEmpty()){
                                DeviceUtil.KC541Cookie = cookie[0] as? String
                            }
                        }else if(cookie is String){
                            DeviceUtil.KC541Cookie = cookie
                        }
                    }

                }

                override fun onStart() {
                }

                override fun onSuccess(t: LoginKC541Bean?) {
                    // An exception thrown while handling the result is caught and printed here
                    // rather than passed on.
                    try {
                        dealLoginInfo(t)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }

                override fun onFail(error: String?, e: Exception?) {
                    Timber.tag("Test").d(e,"请求登录异常：")
                    loginListener?.finish()
                    loginListener?.loginFail(StringUtils.getString(R.string.本地登录_设备正在升级中))
                }

                override fun onfinish() {
                }
            })
    }

    /**
     * @desc: 处理登录返回的消息
     * */
    private fun dealLoginInfo(t: LoginKC541Bean?) {
        // auth_index picks the role: 0 or 3 gives manufacturer, 1 gives user and 2 gives engineer.
        // Any other value, including null, leaves the current role as it was.
        if(t?.code == LoginCode.LOGIN_SUCCESS){
            val code = t?.auth_index
            if(code == 0 || code == 3){
                RoleUtil.setRole(Role.MANUFACTURERROLE)
            }else if(code == 1){
                RoleUtil.setRole(Role.USERROLE)
            }else if(code == 2){
                RoleUtil.setRole(Role.ENGINEERROLE)
            }
            // The device found during discovery becomes the shared DeviceUtil.deviceBean only on
            // this success path.
            if(mDeviceBean != null){
                DeviceUtil.deviceBean = mDeviceBean
            }
            loginListener?.finish()
            // The response name is used as the success message when present; otherwise the default
            // string is used.
            loginListener?.loginSuccess(t?.name ?:StringUtils.getString(R.string.登录成功))
        }else if(t?.code == LoginCode.LOGIN_RESET_PASSWORD){
            loginListener?.finish()
            // The reset-password code passes auth_id to the listener instead of completing login,
            // so no role or device is set.
            loginListener?.resetPassword(t?.auth_id)
        }else{
            loginListener?.finish()
            // Any other code, including a null response, fails with the response name as the
            // message when present.
            loginListener?.loginFail(t?.name ?:StringUtils.getString(R.string.网络提示_请稍后重试))
        }
    }


}

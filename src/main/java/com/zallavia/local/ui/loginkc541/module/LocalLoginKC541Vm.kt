package com.zallavia.local.ui.loginkc541.module

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.base.http.API
import com.zallavia.base.http.HttpUtil
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.login.action.LocalLoginAction
import com.zallavia.local.ui.loginkc541.bean.KC541LoginTask
import com.zallavia.local.ui.loginkc541.bean.KC541StatusTask
import com.zallavia.local.ui.loginkc541.listener.KC541LoginListener
import com.zallavia.local.ui.loginkc541.listener.KC541StatusInfoListener
import com.zallavia.main.ui.language.LanguageBean

import timber.log.Timber

class LocalLoginKC541Vm : BaseVM() {
    //页面操作
    val mAction = BaseLiveData<LocalLoginAction>()

    //获取到的设备语言数据
    val languageInfo = BaseLiveData<LanguageBean>()

    //登录后返回的语言信息（在语言不一致时使用）
    val languageInfoByLogin = BaseLiveData<LanguageBean>()

    //重置密码
    val updatePassword = BaseLiveData<Int>()

    //登录成功
    val loginSuccess = BaseLiveData<Boolean?>()


    /**
     * 消失 等待弹窗
     */
    private fun dismissDialog() {
        mAction.setValue(LocalLoginAction("stopWaiting"))
    }

    /**
     * 弹窗 等待弹窗
     */
    private fun showDialog(message: String? = null) {
        mAction.setValue(LocalLoginAction("startWaiting", message))
    }

    /**
     * 弹窗 Toast弹窗
     */
    private fun showTipDialog(message: String? = null) {
        mAction.setValue(LocalLoginAction("showToast", message))
    }

    fun requestLogin(userName: String, password: String) {
        val loginTask = KC541LoginTask(userName, password)
        loginTask.setLoginListener(object : KC541LoginListener {
            override fun start() {
                showDialog()
            }

            override fun finish() {
                dismissDialog()
            }

            override fun loginFail(tip: String) {
                showTipDialog(tip)
            }

            override fun loginSuccess(tip: String) {
                loginSuccess.setValue(true)
            }

            override fun resetPassword(authId: Int?) {
                updatePassword.setValue(authId)
            }

            override fun noSameLanguage(languageBean: LanguageBean) {
                Timber.tag("Test").d("登录时检测语言不一致: ${languageBean.languageName}")
                languageInfoByLogin.setValue(languageBean)
            }
        })
        loginTask.execute()
    }

    fun requestSystemInfo() {
        val statusTask = KC541StatusTask()
        statusTask.statusInfoListener = object : KC541StatusInfoListener {
            override fun start() {
                showDialog()
            }

            override fun finish() {
                dismissDialog()
            }

            override fun getLanguage(language: LanguageBean) {
                languageInfo.setValue(language)
            }

            override fun deviceFail(tip: String) {

            }

            override fun failTip(tip: String) {
                showTipDialog(tip)
            }
        }
        statusTask.execute()
    }

    /**
     * 修改用户密码
     */
    fun requestUpdatePassword(authId: Int, password: String, oldPassword: String) {
        showDialog()
        val jsonObject = JSONObject().apply {
            put("auth_id", authId)
            put("first_login", 1)
            //修改前密码
            put("cur_pwd", EncryptUtils.encryptMD5ToString(oldPassword).lowercase())
            //修改后密码
            put("new_pwd", EncryptUtils.encryptMD5ToString(password).lowercase())
        }
        HttpUtil.postJson(API.updateUserPwd(), null, jsonObject.toJSONString(), 15, 15, object : SimpleCallback<String> {
            override fun onSuccess(t: String?) {
                try {
                    val tip: String? = JSON.parseObject(t).getString("name")
                    if (!TextUtils.isEmpty(tip)) {
                        showTipDialog(tip)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onStart() {
            }

            override fun onfinish() {
                dismissDialog()
            }

            override fun onFail(error: String?, e: Exception?) {
                Timber.tag("Test").d(e, "请求登录异常：")
                showTipDialog(StringUtils.getString(R.string.网络提示_请稍后重试))
            }

        })
    }


}

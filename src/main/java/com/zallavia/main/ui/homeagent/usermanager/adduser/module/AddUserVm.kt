/*
 * Backs a screen that creates a customer account under an agent company, and loads the data that
 * screen needs first. Each public method starts an EasyHttp call bound to the caller's lifecycle
 * and reports back only through the LiveData fields. Progress and error messages go out as
 * RegisterAction commands on action, while results land in their own fields. Registration first
 * runs a local check of the input and sends no request if the check fails. Loading the person info
 * can chain into loading the company info when the user is an admin.
 */
package com.zallavia.main.ui.homeagent.usermanager.adduser.module

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.Company
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.homeagent.agentmanager.api.ListCountryCode
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.mine.api.GetAgentCompany
import com.zallavia.main.ui.homeagent.mine.api.GetAgentUser
import com.zallavia.main.ui.homeagent.usermanager.adduser.api.CustomerRegisterDelegate
import com.zallavia.main.ui.homeagent.usermanager.adduser.bean.UserBean
import com.zallavia.main.ui.homeagent.usermanager.adduser.fragment.AddUserFragment
import com.zallavia.main.ui.register.RegisterAction
import com.zallavia.main.util.LanUtils

class AddUserVm : BaseVM() {
    /**
     * Command channel for the observing screen, carrying "startWaiting", "stopWaiting" or
     * "showToast" together with a text; every request below opens or closes the waiting state
     * through it.
     */
    val action: BaseLiveData<RegisterAction> = BaseLiveData()
    /**
     * Receives the created user when the server answers with code 0, and null when the request
     * fails or the server rejects it, so observers can tell both outcomes apart.
     */
    val addUserResult: BaseLiveData<UserBean> = BaseLiveData()
    val countryCodes: BaseLiveData<List<CountryCodeBean>> = BaseLiveData()
    val userName: BaseLiveData<String> = BaseLiveData()
    /**
     * Set from the loaded user's companyId only when loadPersonInfo runs with refreshInfo set.
     */
    val companyId: BaseLiveData<String> = BaseLiveData()
    /**
     * True when the logged-in user's company id is "1" or the locally stored login user has
     * companyType 2.
     */
    val canSelectAgent: BaseLiveData<Boolean> = BaseLiveData()

    /**
     * 校验注册提交信息
     */
    private fun checkRegistParam(
        context: Context,
        companyId: String?,
        email: String?,
        area: String?,
        phoneNum: String?,
        registerType: Int
    ): Boolean {
        // Stays true only if no check fails. The company check and the email checks both report
        // and keep going, so a blank company together with a bad email gives two toasts, while the
        // phone checks return at the first failure.
        var isToastShow = true

        if (StringUtils.isTrimEmpty(companyId)) {
            ToastUtils.showShort(context.getString(R.string.新建用户_请选择代理商))
            isToastShow = false
        }
        // 邮箱注册
        if (registerType == AddUserFragment.TYPE_EMAIL) {
            if (!StringUtils.isTrimEmpty(email)) {
                // The length limit applies to the trimmed text: 100 characters pass to the format
                // check, and 101 get the length message without any format check.
                if (email.toString().trim { it <= ' ' }.length <= 100) {
                    if (!RegexUtils.isEmail(email)) {
                        ToastUtils.showShort(context.getString(R.string.邮箱格式错误))
                        isToastShow = false
                    }
                } else {
                    ToastUtils.showShort(context.getString(R.string.邮箱长度限制))
                    isToastShow = false
                }
            } else {
                ToastUtils.showShort(context.getString(R.string.邮箱不能为空))
                isToastShow = false
            }
        }
        // 手机号注册
        if (registerType == AddUserFragment.TYPE_PHONE) {
            // Area code and phone number are checked only for presence, and the area code also for
            // length. A five-character area code passes and a six-character one fails; the phone
            // number's format is not checked here.
            if (StringUtils.isTrimEmpty(area)) {
                ToastUtils.showShort(context.getString(R.string.区号不能为空))
                return false
            }
            // Reached only when area is non-blank, so the non-null assertion holds here.
            if (area!!.length > 5) {
                ToastUtils.showShort(context.getString(R.string.区号格式错误))
                return false
            }
            if (StringUtils.isTrimEmpty(phoneNum)) {
                ToastUtils.showShort(context.getString(R.string.立即注册_手机号为空))
                return false
            }
        }
        return isToastShow
    }

    fun register(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        registerType: Int,
        companyIdParam: String?,
        emailParam: String?,
        areaParam: String?,
        phoneNumParam: String?
    ) {
        // A failed check has already shown its own toast, so this returns without touching the
        // waiting state or the result field.
        if (!checkRegistParam(context, companyIdParam, emailParam, areaParam, phoneNumParam, registerType)) {
            return
        }

        action.value =
            RegisterAction("startWaiting", context.getString(R.string.加载中))

        val request = EasyHttp.post(lifecycleOwner)
        val delegate = CustomerRegisterDelegate()
        delegate.companyId = companyIdParam

        // Email and phone fields are set only for their matching type; any other registerType
        // sends just the company id.
        if (registerType == AddUserFragment.TYPE_EMAIL) {
            delegate.setEmail(emailParam)
        }
        if (registerType == AddUserFragment.TYPE_PHONE) {
            delegate.setCountryCode(areaParam)
            delegate.setMobile(phoneNumParam)
        }

        request.api(delegate)
            .request(object : OnHttpListener<BaseResponse<UserBean>> {
                override fun onSucceed(result: BaseResponse<UserBean>?) {
                    action.setValue(
                        RegisterAction(
                            "stopWaiting",
                            context.getString(R.string.加载中)
                        )
                    )

                    // A null body only closes the waiting state. Unlike a server error, it neither
                    // shows a toast nor clears addUserResult.
                    if (result == null) {
                        return
                    }
                    if (result.code == 0) {
                        addUserResult.value = result.data
                    } else {
                        // The server's own message is preferred, with the generic retry text used
                        // only when the message is null.
                        if (result.message != null) {
                            action.value =
                                RegisterAction("showToast", result.message!!)
                        } else {
                            action.value = RegisterAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }

                        addUserResult.value = null
                    }
                }

                override fun onFail(exception: Exception?) {
                    // A token failure dismisses the indicator before it returns, so the
                    // indicator is still dismissed here in that case.
                    if (exception is TokenException) {
                        action.value = RegisterAction("stopWaiting", context.getString(R.string.加载中))
                        return
                    }
                    // From here on the failure is not a token failure, so the retry toast is shown
                    // and the result is cleared.
                    action.setValue(
                        RegisterAction(
                            "stopWaiting",
                            context.getString(R.string.加载中)
                        )
                    )
                    if (exception is TokenException) {
                        return
                    }

                    action.value = RegisterAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    addUserResult.value = null
                }
            })
    }

    /**
     * Fetches the country calling codes as a JSON string, which dealCountruInfo turns into
     * countryCodes. An empty data string leaves countryCodes unchanged.
     */
    fun listCountryCode(
        lifecycleOwner: LifecycleOwner,
        context: Context,
    ) {
        action.value = RegisterAction("startWaiting", "")

        val request = EasyHttp.get(lifecycleOwner)
        request.api(
            ListCountryCode()
        )

        request.request(object : OnHttpListener<BaseResponse<String>> {
            override fun onSucceed(result: BaseResponse<String>?) {
                action.value = RegisterAction("stopWaiting", "")
                if (result == null) {
                    return
                }

                if (result.code == 0) {
                    if (!TextUtils.isEmpty(result.data)) {
                        dealCountruInfo(result.data!!)
                    }
                } else {
                    if (result.message != null) {
                        action.value = RegisterAction("showToast", result.message!!)
                    } else {
                        action.value = RegisterAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    }
                }
            }

            // A token failure closes the waiting state with no toast. Any other failure also shows
            // the generic retry message.
            override fun onFail(exception: Exception?) {
                action.value = RegisterAction("stopWaiting", "")
                if (exception is TokenException) {
                    return
                }
                action.setValue(
                    RegisterAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                )
            }
        })
    }

    /**
     * Each array element must be an object with "tel" and "en", plus an optional "zh-CN". For
     * example, with isChina true, {"tel":"1","en":"A","zh-CN":"B"} gives tel "1" and name "B". If
     * "zh-CN" is empty or missing, the name stays "A".
     */
    private fun dealCountruInfo(str: String) {
        // Any parse failure is only printed, so countryCodes keeps its previous value and the
        // screen gets no error message.
        try {
            val countrus = ArrayList<CountryCodeBean>()

            val isChina = LanUtils.isChina()

            val jsonArray = JSON.parseArray(str)
            for (i in 0 until jsonArray.size) {
                val objImpl = jsonArray.getJSONObject(i)
                val bean = CountryCodeBean()
                bean.tel = objImpl.getString("tel")
                bean.name = objImpl.getString("en")

                if (isChina) {
                    if (!TextUtils.isEmpty(objImpl.getString("zh-CN"))){
                        bean.name = objImpl.getString("zh-CN")
                    }
                }
                countrus.add(bean)
            }
            // The list is published once, after the whole array is read, so observers never see a
            // partly built list.
            countryCodes.value = countrus
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the logged-in agent user. With refreshInfo false, only canSelectAgent is updated.
     */
    fun loadPersonInfo(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        refreshInfo: Boolean = true
    ) {
        action.value = RegisterAction("startWaiting", "")
        val request = EasyHttp.post(lifecycleOwner)
        request.api(
            GetAgentUser()
        )
        request.request(object : OnHttpListener<BaseResponse<User>> {
            override fun onSucceed(result: BaseResponse<User>?) {
                action.value = RegisterAction("stopWaiting", "")
                // Unlike the other handlers, a non-zero code here shows no toast and changes no
                // field.
                if (result == null) return
                if (result.code == 0) {
                    this@AddUserVm.canSelectAgent.value =
                        ("1" == result.data?.companyId) ||
                                LocalUserManager.getLoginUser().companyType == 2

                    if (refreshInfo) {
                        companyId.value = result.data?.companyId // 用于刷新
                        // Admins get the display name from the company request that follows; other
                        // users get it straight from the user record's companyName.
                        if (result.data?.isAdmin == 1) {
                            loadCompanyInfo(lifecycleOwner, context)
                        } else {
                            userName.value = result.data?.companyName
                        }
                    }
                }
            }

            // Failures are only logged and close the waiting state; no toast is shown, whatever
            // the exception.
            override fun onFail(exception: Exception?) {
                LogUtils.e("onFail : " + exception?.message)
                action.value = RegisterAction("stopWaiting", "")
                if (exception is TokenException) {
                    return
                }
            }
        })
    }

    /**
     * Opens no waiting state of its own. When called from loadPersonInfo, that state has already
     * been closed, yet this still sends "stopWaiting" on every outcome.
     */
    fun loadCompanyInfo(lifecycleOwner: LifecycleOwner, context: Context) {
        val request = EasyHttp.post(lifecycleOwner)
        request.api(
            GetAgentCompany()
        )
        request.request(object : OnHttpListener<BaseResponse<Company>> {
            override fun onSucceed(result: BaseResponse<Company>?) {
                action.value = RegisterAction("stopWaiting", "")
                // Null and non-zero responses take the same error path. The non-null assertion
                // below is reached only when result is non-null.
                val isSuccess = result != null && result.code == 0
                if (isSuccess) {
                    userName.value = result!!.data?.companyName
                } else {
                    // A non-null result with a non-null message shows that message. A null result
                    // or a null message falls back to the generic retry text.
                    if (result?.message != null) {
                        action.value =
                            RegisterAction("showToast", result.message ?: "")
                    } else {
                        action.value = RegisterAction(
                            "showToast",
                            context.resources.getString(R.string.网络提示_请稍后重试)
                        )
                    }
                }
            }

            // As in the other requests, a token failure closes the waiting state silently; any
            // other exception also shows the retry toast.
            override fun onFail(exception: Exception?) {
                action.value = RegisterAction("stopWaiting", "")
                if (exception is TokenException) {
                    return
                }
                action.setValue(
                    RegisterAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                )
            }
        })
    }
}

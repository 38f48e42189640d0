/*
 * Loads and saves a company's settings through HTTP calls made with EasyHttp, and reports results
 * through LiveData fields that a screen observes. Each request method tells the UI what to do by
 * posting string-keyed commands ("startWaiting", "stopWaiting", "showToast") to action, and puts
 * its data in company, currencyTypeList, countryCodes or updateResult. The company loaded by
 * requestCompanyInfo is later read by updateCompanyInfo to fill in any fields the caller left
 * blank, so a save only keeps the old values if a load has finished first. Every network callback
 * stops the waiting state first; on a TokenException it then returns without showing a toast.
 * checkPasswords is local validation only and shows its own toasts.
 */
package com.zallavia.main.ui.homeagent.mine.companyinfo.model

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.CommonItemEntity
import com.zallavia.main.common.bean.Company
import com.zallavia.main.ui.home.mine.ClearCompanyStatistic
import com.zallavia.main.ui.home.mine.GetCurrencyApi
import com.zallavia.main.ui.home.mine.SetUserInfoAction
import com.zallavia.main.ui.homeagent.agentmanager.api.ListCountryCode
import com.zallavia.main.ui.homeagent.agentmanager.api.UpdateBsCompany
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CompanySettingBean
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.mine.api.GetAgentCompany
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.util.LanUtils
import com.zallavia.main.util.PasswordUtils

import okhttp3.MediaType
import okhttp3.MultipartBody

/**
 * 设置公司信息
 */
class SetCompanyInfoVm : BaseVM() {

    /**
     * Carries UI commands as a key plus a message; the key "showToast" carries the text to
     * display, and the wait keys carry either an empty string or a loading caption.
     */
    val action: BaseLiveData<SetUserInfoAction> = BaseLiveData()
    var currencyTypeList = BaseLiveData<ArrayList<CommonItemEntity>>()
    /**
     * Last company loaded by requestCompanyInfo; it is set to null when that load fails, and
     * updateCompanyInfo uses it as the source of old values.
     */
    val company = BaseLiveData<Company>()
    /**
     * Set to true when the server accepts an update (code 0) and false when it rejects one; it is
     * not set on a transport failure.
     */
    val updateResult = BaseLiveData<Boolean>()

    /**
     * Filled only by dealCountruInfo, after the whole JSON array has been parsed.
     */
    val countryCodes = BaseLiveData<List<CountryCodeBean>>()

    /**
     * 获取货币类型的信息
     */
    fun getCurrencyType(
        lifecycleOwner: LifecycleOwner,
        context: Context
    ) {
        // Emits no "startWaiting" of its own, although both callbacks emit "stopWaiting".
        EasyHttp.post(lifecycleOwner)
            .api(GetCurrencyApi())
            .request(object : OnHttpListener<BaseResponse<ArrayList<CommonItemEntity>>> {
                override fun onSucceed(result: BaseResponse<ArrayList<CommonItemEntity>>?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    // A code of 0 is success; a success with null data is still shown to the user
                    // as a retry-later error.
                    if (null != result && result.code == 0) {
                        if (result.data != null) {
                            currencyTypeList.value = result.data
                        } else {
                            action.value = SetUserInfoAction(
                                "showToast",
                                context.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    } else {
                        // A null result and a failed response with no message both fall back to
                        // the generic retry-later string.
                        if (result?.message == null) {
                            action.value = SetUserInfoAction(
                                "showToast",
                                context.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            action.value =
                                SetUserInfoAction("showToast", result.message!!)
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    // A token error only clears the waiting state; no toast is shown for it.
                    if (e is TokenException) {
                        return
                    }
                    action.value = SetUserInfoAction(
                        "showToast",
                        context.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * 更新公司信息
     * @param companyInfo 需要更新的公司信息
     * @param updateEmail 是否在更新管理员邮箱（为 false 时空邮箱沿用原值）
     * @param updatePhone 是否在更新管理员电话（为 false 时空电话沿用原值）
     */
    fun updateCompanyInfo(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        companyInfo: CompanyInfo,
        updateEmail: Boolean = false,
        updatePhone: Boolean = false
    ) {

        action.value = SetUserInfoAction(
            "startWaiting",
            context.resources.getString(R.string.更新中)
        )

        // Snapshot of the previously loaded company; if nothing was loaded it is null, and every
        // fallback below leaves its field null.
        val oldCompanyData = company.value

        // A missing admin is replaced with a new one that carries only the old admin name. This
        // means the admin fields below always have an object to fill, and it mutates the caller's
        // companyInfo.
        if (companyInfo.admin == null) {

            companyInfo.admin = CompanyInfo.CompanyAdmin().apply {
                userName = oldCompanyData?.companyAdmin?.employeeName
            }
        }

        // Name and time zone fall back when null or empty, but email, telephone, address and
        // country code below fall back only when null. An empty string in those four is therefore
        // sent as is, which lets the user clear the field.
        if (TextUtils.isEmpty(companyInfo.companyName)) {
            companyInfo.companyName = oldCompanyData?.companyName
        }

        if (companyInfo.companyEmail == null) {
            companyInfo.companyEmail = oldCompanyData?.companyEmail
        }

        if (companyInfo.companyTelephone == null) {
            companyInfo.companyTelephone = oldCompanyData?.companyTelephone
        }


        if (companyInfo.companyAddress == null) {
            companyInfo.companyAddress = oldCompanyData?.companyAddress
        }

        if (companyInfo.countryCode == null) {
            companyInfo.countryCode = oldCompanyData?.countryCode
        }

        if (TextUtils.isEmpty(companyInfo.timeZone)) {
            companyInfo.timeZone = oldCompanyData?.timeZone
        }

        if (TextUtils.isEmpty(companyInfo.admin?.userName)) {
            companyInfo.admin?.userName = oldCompanyData?.companyAdmin?.employeeName
        }

        if (!updateEmail && TextUtils.isEmpty(companyInfo.admin?.email)) {
            companyInfo.admin?.email = oldCompanyData?.companyAdmin?.email
        }

        // Same rule as the email: an empty mobile takes the old admin telephone unless updatePhone
        // is true.
        if (!updatePhone && TextUtils.isEmpty(companyInfo.admin?.mobile)) {
            companyInfo.admin?.mobile = oldCompanyData?.companyAdmin?.telephone
        }

        val params = CompanySettingBean()

        // The numeric or other id is sent as its string form; with a null id the field is left at
        // the bean's default.
        companyInfo.companyId?.let {
            params.companyId = it.toString()
        }

        if (!TextUtils.isEmpty(companyInfo.companyName)) {
            params.companyName = companyInfo.companyName
        }

        // These three are copied even when null, so they pass through whatever the fallbacks above
        // produced.
        params.companyEmail = companyInfo.companyEmail
        params.companyTelephone = companyInfo.companyTelephone
        params.companyAddress = companyInfo.companyAddress

        if (!TextUtils.isEmpty(companyInfo.timeZone)) {
            params.timeZone = companyInfo.timeZone
        }

        params.companyCountryCode = companyInfo.countryCode

        if (!TextUtils.isEmpty(companyInfo.admin?.userName)) {
            params.adminName = companyInfo.admin?.userName
        }
        // Admin email and telephone are always given a value, with empty meaning "none", while
        // currency, price and admin country code below are set only when non-empty.
        if (!TextUtils.isEmpty(companyInfo.admin?.email)) {
            params.adminEmail = companyInfo.admin?.email
        } else {
            params.adminEmail = ""
        }

        if (!TextUtils.isEmpty(companyInfo.admin?.mobile)) {
            params.adminTelephone = companyInfo.admin?.mobile
        } else {
            params.adminTelephone = ""
        }

        if (!TextUtils.isEmpty(companyInfo.admin?.currencyType)) {
            params.currencyType = companyInfo.admin?.currencyType
        }

        if (!TextUtils.isEmpty(companyInfo.admin?.avgPrice)) {
            params.avgPrice = companyInfo.admin?.avgPrice
        }

        if (!TextUtils.isEmpty(companyInfo.admin?.countryCode)) {
            params.countryCode = companyInfo.admin?.countryCode
        }

        Log.d("Test", "updateCompanyInfo: ${GsonUtils.toJson(params)}")

        // The params bean is serialised with Gson and posted as a JSON request body rather than as
        // form fields.
        EasyHttp.post(lifecycleOwner)
            .api(UpdateBsCompany())
            .body(
                MultipartBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtils.toJson(params)
                )
            ).request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    result?.let {
                        // On success the toast is shown directly through ToastUtils rather than
                        // through action, and updateResult tells the observer to continue.
                        if (it.code == 0) {
                            updateResult.value = true
                            ToastUtils.showShort(context.resources.getString(R.string.公共_修改成功))
                        } else {
                            // Rejections stop the wait, show the server message or the generic
                            // one, then report false.
                            action.value = SetUserInfoAction("stopWaiting", "")
                            if (it.message != null) {
                                action.value =
                                    SetUserInfoAction("showToast", it.message!!)
                            } else {
                                action.value = SetUserInfoAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            updateResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }


    /**
     * 验证密码信息
     */
    fun checkPasswords(
        context: Context,
        oldPwd: CharSequence,
        nePwd: CharSequence,
        rePwd: CharSequence
    ): Boolean {
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast at
        // a time: old, new and confirm must be non-empty, then the new password must pass
        // PasswordUtils, then the confirmation must match.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(context.resources.getString(R.string.旧密码不能为空))
            return false
        }
        if (TextUtils.isEmpty(nePwd)) {
            ToastUtils.showShort(context.resources.getString(R.string.新密码不能为空))
            return false
        }
        if (TextUtils.isEmpty(rePwd)) {
            ToastUtils.showShort(context.resources.getString(R.string.确认密码不能为空))
            return false
        }
        // Any non-empty string returned here is used as the toast text and fails the check; an
        // empty result means the format was accepted.
        PasswordUtils.isPassowrd(nePwd)
            .let {
                if (!TextUtils.isEmpty(it)) {
                    ToastUtils.showShort(it)
                    return false
                }
            }
        // Compared as strings because CharSequence implementations such as an EditText's Editable
        // do not compare by content.
        if (nePwd.toString() != rePwd.toString()) {
            ToastUtils.showShort(context.resources.getString(R.string.账户_密码不一致))
            return false
        }
        return true
    }

    /**
     * 获取公司信息
     */
    fun requestCompanyInfo(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        showLoading: Boolean = false
    ) {
        // showLoading 为 true 时不在这里显示等待框
        if (!showLoading) {
            // The wait is started only when showLoading is false; callers passing true handle the
            // loading indicator themselves.
            action.value = SetUserInfoAction("startWaiting", "")
        }


        EasyHttp.post(lifecycleOwner)
            .api(GetAgentCompany())
            .request(object : OnHttpListener<BaseResponse<Company>> {
                override fun onSucceed(result: BaseResponse<Company>?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    if (null != result && result.code == 0) {
                        // On success the new value replaces the snapshot that updateCompanyInfo
                        // reads from, and it may be null if the response had no data.
                        company.value = result.data
                    } else {
                        if (result?.message == null) {
                            action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            action.value =
                                SetUserInfoAction("showToast", result?.message ?: "")
                        }
                        // Clearing company on failure means a later updateCompanyInfo has no old
                        // values to fall back on.
                        company.value = null
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    // On a token error the earlier return skips this, so the last loaded company
                    // is kept.
                    company.value = null
                }
            })
    }

    /**
     * 获取所有的国家的手机号信息
     */
    fun listCountryCode(lifecycleOwner: LifecycleOwner, context: Context) {
        action.value = SetUserInfoAction("startWaiting", "")
        // Unlike the other requests this is a GET, and the payload arrives as a raw JSON string in
        // data, which is then parsed locally.
        EasyHttp.get(lifecycleOwner)
            .api(ListCountryCode())
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = SetUserInfoAction("stopWaiting", "")

                    result?.let {
                        if (it.code == 0) {
                            // A successful but empty payload leaves countryCodes unchanged and
                            // emits nothing further.
                            if (!TextUtils.isEmpty(it.data)) {
                                dealCountruInfo(it.data!!)
                            }
                        } else {
                            if (it.message != null) {
                                action.value =
                                    SetUserInfoAction("showToast", it.message!!)
                            } else {
                                action.value = SetUserInfoAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Turns a JSON array of objects with "tel", "en" and optionally "zh-CN" keys into
     * CountryCodeBean items. For example, the element {"tel":"1","en":"X","zh-CN":"Y"} gives tel
     * "1" and name "Y" on a Chinese locale, or name "X" otherwise.
     */
    private fun dealCountruInfo(data: String) {
        try {
            val countryArray = ArrayList<CountryCodeBean>()

            val isChinese = LanUtils.isChina()
            // Parsing uses fastjson here, while request bodies use Gson.
            val jsonArray = JSON.parseArray(data)
            for (i in 0 until jsonArray.size) {
                val jb = jsonArray.getJSONObject(i)
                val countryCode = CountryCodeBean()
                countryCode.tel = jb.getString("tel")
                countryCode.name = jb.getString("en")
                // The Chinese name is used only when it is present and non-empty, otherwise the
                // English name stays.
                if (isChinese && !TextUtils.isEmpty(jb.getString("zh-CN"))) {
                    countryCode.name = jb.getString("zh-CN")
                }
                countryArray.add(countryCode)
            }
            // Published in one step after the loop, so any parse error leaves the previous list
            // untouched and no partial list reaches observers.
            countryCodes.value = countryArray
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除公司的总统计数据
     */
    fun clearCompanyStatistic(lifecycleOwner: LifecycleOwner, context: Context, companyId: String) {

        action.value = SetUserInfoAction("startWaiting", "")
        EasyHttp.post(lifecycleOwner)
            .api(ClearCompanyStatistic().apply {
                // The target company id is set on the API object before the request is sent.
                this.companyId = companyId
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    // Success needs no further UI command beyond stopping the wait; only failures
                    // show a toast.
                    if (result != null && result.code == 0) {

                    } else {
                        // A null result or a missing message falls back to the generic retry-later
                        // text.
                        if (result?.message == null) {
                            action.value = SetUserInfoAction(
                                "showToast",
                                context.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            action.value =
                                SetUserInfoAction("showToast", result.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = SetUserInfoAction("stopWaiting", "")
                    // As in the other requests, a token error ends the wait silently.
                    if (e is TokenException) {
                        return
                    }
                    action.value = SetUserInfoAction(
                        "showToast",
                        context.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }
}

/*
 * Fetches and saves an agent company's details and loads two lookup lists, country dialing codes
 * and currency types, through EasyHttp. Results are published to the BaseLiveData fields that the
 * screen observes. Each public method ties its request to the given LifecycleOwner and uses the
 * Context only for fallback toast text. UI side effects go through `action` as DeviceAction
 * commands: "startWaiting" and "stopWaiting" bracket most requests, and "showToast" carries an
 * error message. A TokenException never produces a toast.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail.module

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.home.mine.ClearCompanyStatistic
import com.zallavia.main.ui.home.mine.GetCurrencyApi
import com.zallavia.main.ui.homeagent.agentmanager.api.GetCompanyDetail
import com.zallavia.main.ui.homeagent.agentmanager.api.ListCountryCode
import com.zallavia.main.ui.homeagent.agentmanager.api.UpdateBsCompany
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CompanySettingBean
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CurrencyCodeBean
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo
import com.zallavia.main.util.LanUtils
import okhttp3.MediaType
import okhttp3.MultipartBody

class AgentDetailVm : BaseVM() {

    /**
     * Single channel for UI commands; in every callback that follows a "startWaiting",
     * "stopWaiting" is set before any "showToast", so the indicator is cleared before the error
     * appears.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * Set to result.data by getAgentList on code 0, so it can hold null if the server returns no
     * data.
     */
    val companyInfo = BaseLiveData<CompanyInfo?>()
    /**
     * True on code 0 and false on a non-zero code; nothing is set on a null result or a network
     * failure.
     */
    val updateResult = BaseLiveData<Boolean>()
    /**
     * Replaced as a whole by dealCountruInfo; left unchanged when the data is empty or parsing
     * throws.
     */
    val countryCodes = BaseLiveData<MutableList<CountryCodeBean>?>()
    /**
     * Declared var unlike the other fields; assigning a new instance would leave observers
     * attached to the old one.
     */
    var currencyTypeList = BaseLiveData<MutableList<CurrencyCodeBean>?>()

    /**
     * 获取代理商详情
     */
    fun getAgentList(lifecycleOwner: LifecycleOwner, context: Context, companyId: Int?) {
        // No "startWaiting" is sent for this request, so neither callback sends "stopWaiting".
        EasyHttp.post(lifecycleOwner)
            .api(GetCompanyDetail().apply {
                // A null companyId leaves the api's id unset and the request is still sent.
                if (companyId != null) {
                    setCompanyId(companyId)
                }
            })
            .request(object : OnHttpListener<BaseResponse<CompanyInfo>> {
                override fun onSucceed(result: BaseResponse<CompanyInfo>?) {
                    // A null result is dropped silently, with no toast and no value.
                    if (result == null) return
                    // Code 0 means success in every handler of this class.
                    if (result.code == 0) {
                        companyInfo.value = result.data
                    } else {
                        // The server's message is preferred, with the localized retry text as a
                        // fallback.
                        if (result.message != null) {
                            action.value = DeviceAction("showToast", result.message!!)
                        } else {
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    // TokenException returns before the toast, so only other failures show the
                    // retry message.
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * 获取国家代码
     */
    fun listCountryCode(lifecycleOwner: LifecycleOwner, context: Context) {
        action.value = DeviceAction("startWaiting")

        EasyHttp.get(lifecycleOwner)
            .api(ListCountryCode())
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    // Sent first, before the null check, so the waiting state ends even when the
                    // result is null.
                    action.value = DeviceAction("stopWaiting")
                    if (result == null) return
                    if (result.code == 0) {
                        // A success with null or empty data publishes nothing, and countryCodes
                        // keeps its previous value.
                        if (!TextUtils.isEmpty(result.data)) {
                            val data = result.data!!
                            dealCountruInfo(data)
                        }
                    } else {
                        if (result.message != null) {
                            action.value = DeviceAction("showToast", result.message!!)
                        } else {
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Parses a JSON array of objects with the keys "tel", "en" and "zh-CN". For example,
     * [{"tel":"86","en":"China","zh-CN":"中国"}] yields name 中国 when LanUtils.isChina() is true and
     * China otherwise. The list is published only after the loop, so any exception, such as
     * malformed JSON or a non-object element, discards the partial list and leaves countryCodes
     * unchanged.
     */
    private fun dealCountruInfo(data: String) {
        try {
            val countryCodeBeanList = mutableListOf<CountryCodeBean>()
            // Evaluated once for the whole array, not per element.
            val isChina = LanUtils.isChina()
            val array = JSON.parseArray(data)
            for (i in 0 until array.size) {
                val json = array.getJSONObject(i)
                val countryCodeBean = CountryCodeBean().apply {
                    tel = json.getString("tel")
                    name = json.getString("en")
                    // A missing or empty "zh-CN" keeps the English name even in Chinese mode.
                    if (isChina && !TextUtils.isEmpty(json.getString("zh-CN"))) {
                        name = json.getString("zh-CN")
                    }
                }
                countryCodeBeanList.add(countryCodeBean)
            }
            countryCodes.value = countryCodeBeanList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取币种
     */
    fun getCurrencyType(lifecycleOwner: LifecycleOwner, context: Context) {
        action.value = DeviceAction("startWaiting")

        EasyHttp.post(lifecycleOwner).api(GetCurrencyApi())
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = DeviceAction("stopWaiting")
                    // A null result and a non-zero code share one path: the server message if
                    // present, else the retry text.
                    if (result == null || result.code != 0) {
                        action.value = DeviceAction(
                            "showToast",
                            result?.message ?: context.getString(R.string.网络提示_请稍后重试)
                        )
                        return
                    }

                    // Unlike listCountryCode, a success with null data is treated as an error and
                    // shown as a toast.
                    if (result.data != null) {
                        dealCurrencyInfo(result.data!!)
                    } else {
                        action.value =
                            DeviceAction("showToast", context.getString(R.string.网络提示_请稍后重试))
                        return
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction("showToast", context.getString(R.string.网络提示_请稍后重试))
                }

            })
    }

    /**
     * Maps each array element's "val" to type and "name" to name; for example,
     * {"val":"USD","name":"US Dollar"} gives type USD. Publishing is all-or-nothing, as in
     * dealCountruInfo.
     */
    private fun dealCurrencyInfo(data: String) {
        try {
            val currencyCodeBeanList = mutableListOf<CurrencyCodeBean>()
            val array = JSON.parseArray(data)
            for (i in 0 until array.size) {
                val json = array.getJSONObject(i)
                val type = json.getString("val")
                val name = json.getString("name")
                val currencyCodeBean = CurrencyCodeBean().apply {
                    this.type = type
                    this.name = name
                }
                currencyCodeBeanList.add(currencyCodeBean)
            }
            currencyTypeList.value = currencyCodeBeanList
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存代理商信息
     */
    fun updateCompanyInfo(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        companyData: CompanyInfo
    ) {
        // This waiting command carries a label, unlike the other requests.
        action.value = DeviceAction("startWaiting", context.resources.getString(R.string.更新中))

        // Fields wrapped in isEmpty checks are set only when non-empty and otherwise stay at the
        // bean's default. Email, telephone and address are always set, so null or empty values are
        // passed through as they are.
        val companySettingBean = CompanySettingBean()
        // The numeric id is sent as its string form.
        if (companyData.companyId != null) {
            companySettingBean.setCompanyId(companyData.companyId.toString())
        }
        if (!TextUtils.isEmpty(companyData.companyName)) {
            companySettingBean.setCompanyName(companyData.companyName)
        }
        companySettingBean.setCompanyEmail(companyData.companyEmail)
        companySettingBean.setCompanyTelephone(companyData.companyTelephone)
        companySettingBean.setCompanyAddress(companyData.companyAddress)
        if (!TextUtils.isEmpty(companyData.timeZone)) {
            companySettingBean.setTimeZone(companyData.timeZone)
        }
        if (!TextUtils.isEmpty(companyData.countryCode)) {
            companySettingBean.setCompanyCountryCode(companyData.countryCode)
        }
        // When admin is null the safe call yields null, and TextUtils.isEmpty(null) is true, so
        // the field is skipped.
        if (!TextUtils.isEmpty(companyData.admin?.userName)) {
            companySettingBean.setAdminName(companyData.admin?.userName)
        }
        // Admin email and mobile become null when admin is null, because these setters are not
        // guarded.
        companySettingBean.setAdminEmail(companyData.admin?.email)
        companySettingBean.setAdminTelephone(companyData.admin?.mobile)
        if (!TextUtils.isEmpty(companyData.admin?.currencyType)) {
            companySettingBean.setCurrencyType(companyData.admin?.currencyType)
        }
        if (!TextUtils.isEmpty(companyData.admin?.avgPrice)) {
            companySettingBean.setAvgPrice(companyData.admin?.avgPrice)
        }
        if (!TextUtils.isEmpty(companyData.admin?.countryCode)) {
            companySettingBean.setCountryCode(companyData.admin?.countryCode)
        }

        val json = GsonUtils.toJson(companySettingBean)
        // Logs the outgoing JSON under the tag "Test".
        Log.d("Test", "json: $json")
        // The body is the bean's JSON sent with a UTF-8 JSON content type rather than as form
        // fields.
        EasyHttp.post(lifecycleOwner)
            .api(UpdateBsCompany())
            .body(
                MultipartBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtils.toJson(companySettingBean)
                )
            )
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = DeviceAction("stopWaiting")
                    // On a null result only "stopWaiting" is sent, and updateResult is left
                    // untouched.
                    if (result != null) {
                        if (result.code == 0) {
                            updateResult.value = true
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction("showToast", result.message!!)
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            // Set after the toast so observers receive an explicit failure for a
                            // non-zero code.
                            updateResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    // On a token or network failure, updateResult is not set; only "action"
                    // reports the failure.
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * 清空代理商统计信息
     */
    fun clearCompanyStatistic(lifecycleOwner: LifecycleOwner, context: Context, companyId: String) {
        action.value = DeviceAction("startWaiting")

        EasyHttp.post(lifecycleOwner)
            .api(ClearCompanyStatistic().apply {
                // The id is passed here as a String, whereas getAgentList takes an Int.
                this.companyId = companyId
            })
            .request(object : OnHttpListener<BaseResponse<String?>> {
                override fun onSucceed(result: BaseResponse<String?>?) {
                    action.value = DeviceAction("stopWaiting")
                    // Success emits only "stopWaiting"; no LiveData value marks completion, so the
                    // caller learns of success only through the end of the waiting state.
                    if (result == null || result.code != 0) {
                        action.value = DeviceAction(
                            "showToast",
                            result?.message ?: context.getString(R.string.网络提示_请稍后重试)
                        )
                        return
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    // As in the other handlers, token failures end the wait without a toast.
                    if (e is TokenException) {
                        return
                    }
                    action.value =
                        DeviceAction("showToast", context.getString(R.string.网络提示_请稍后重试))
                }

            })
    }
}

/*
 * Loads one EmployBean record from the server, lets single fields of it be changed, and posts the
 * whole record back. It also fetches country calling codes and uploads an avatar image.
 * requestUserInfo has to fill employBean first, because every update method returns without
 * sending anything while employBean holds null. Each update calls one setter on the held bean,
 * serializes the entire bean with Gson and posts it to UpdateAgentUser. Results reach the view
 * only through LiveData: action carries string-tagged events, while employBean and countryCodes
 * carry data. An avatar change is two chained requests: a multipart upload, then updateImageUrl
 * with the returned URL.
 */
package com.zallavia.main.ui.homeagent.mine.userinfo.module

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.home.mine.SetUserInfoAction
import com.zallavia.main.ui.home.mine.UploadAvatarVarOssApi
import com.zallavia.main.ui.homeagent.agentmanager.api.ListCountryCode
import com.zallavia.main.ui.homeagent.agentmanager.detail.bean.CountryCodeBean
import com.zallavia.main.ui.homeagent.mine.userinfo.api.GetAgentUser
import com.zallavia.main.ui.homeagent.mine.userinfo.api.UpdateAgentUser
import com.zallavia.main.ui.homeagent.organizationmanager.bean.EmployBean
import com.zallavia.main.util.LanUtils
import java.io.File
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SetAgentUserInfoVm : BaseVM() {

    /**
     * Event channel to the view. The first string tags the event: a field-specific success tag
     * such as "ACTION_SET_USER_EMAIL", "showToast" with the text to show, or
     * "startWaiting"/"stopWaiting" with an empty string. The observer must branch on these exact
     * tags.
     */
    val action = BaseLiveData<SetUserInfoAction>()

    /**
     * Holds the record that every update method edits and re-sends. It is null until
     * requestUserInfo succeeds, and requestUserInfo sets it back to null on any failure.
     */
    val employBean = BaseLiveData<EmployBean>()
    /**
     * Replaced as a whole by dealCountruInfo on each successful parse.
     */
    var countryCodes = BaseLiveData<List<CountryCodeBean>>()

    /**
     * Sends the full bean with the new name, not just the changed field. The setter is called on
     * the object held by employBean itself, not on a copy, and employBean.setValue is never called
     * here.
     */
    fun updateUserName(lifecycleOwner: LifecycleOwner, context: Context, userName: String) {
        // With no loaded record there is nothing to send, so the call returns without posting any
        // action.
        val newEmployBean: EmployBean = this.employBean.value ?: return
        newEmployBean.setEmployeeName(userName)
        // The body is the Gson JSON of every field of the bean. Any earlier edits already applied
        // to the held object go along with this request.
        EasyHttp.post(lifecycleOwner)
            .api(UpdateAgentUser())
            .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(newEmployBean)))
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    // Only code 0 counts as success; any other code falls through to the server
                    // message or the fallback string resource.
                    if (result != null && result.code == 0) {
                        action.setValue(SetUserInfoAction("ACTION_SET_USER_SUCCESS", ""))
                    } else if (result?.message != null) {
                        action.setValue(SetUserInfoAction("showToast", result.message))
                    } else {
                        action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    }
                }

                override fun onFail(e: Exception) {
                    // A TokenException ends the callback without a toast. Of the methods in this
                    // class, only updateUserName and updateGender make this check.
                    if (e is TokenException) {
                        return
                    }
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * Follows the same flow as updateUserName but posts "ACTION_SET_USER_GENDER" on success. The
     * gender string is passed to setSex exactly as given.
     */
    fun updateGender(lifecycleOwner: LifecycleOwner, context: Context, gender: String) {
        val newEmployBean = employBean.value ?: return
        newEmployBean.setSex(gender);
        EasyHttp.post(lifecycleOwner)
            .api(UpdateAgentUser())
            .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(newEmployBean)))
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(SetUserInfoAction("ACTION_SET_USER_GENDER", ""))
                    } else if (result?.message == null) {
                        action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    } else {
                        // This branch is reached only when result is non-null and its message is
                        // non-null, because a null result already matched the previous branch.
                        // That makes the !! safe here.
                        action.setValue(SetUserInfoAction("showToast", result?.message!!))
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * Follows the same flow as updateGender with its own success tag. onFail shows the fallback
     * toast for every exception, including TokenException.
     */
    fun updateEmail(lifecycleOwner: LifecycleOwner, context: Context, email: String) {
        val newEmployBean = employBean.value ?: return
        newEmployBean.setEmail(email);
        EasyHttp.post(lifecycleOwner)
            .api(UpdateAgentUser())
            .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(newEmployBean)))
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(SetUserInfoAction("ACTION_SET_USER_EMAIL", ""))
                    } else if (result?.message == null) {
                        action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    } else {
                        action.setValue(SetUserInfoAction("showToast", result?.message!!))
                    }
                }

                override fun onFail(e: Exception) {
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * Both the country code and the number are set before one single request, so the server
     * receives them together in the same body.
     */
    fun updatePhone(lifecycleOwner: LifecycleOwner, context: Context, countryCode: String, phone: String) {
        val newEmployBean = employBean.value ?: return
        newEmployBean.setCountryCode(countryCode);
        newEmployBean.setTelephone(phone);
        EasyHttp.post(lifecycleOwner)
            .api(UpdateAgentUser())
            .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(newEmployBean)))
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(SetUserInfoAction("ACTION_SET_USER_PHONE", ""))
                    } else if (result?.message == null) {
                        action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    } else {
                        action.setValue(SetUserInfoAction("showToast", result?.message!!))
                    }
                }

                override fun onFail(e: Exception) {
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * 获取区号
     * showDialog true 弹窗
    */
    fun listCountryCode(lifecycleOwner: LifecycleOwner, context: Context, showDialog: Boolean = false) {
        // "startWaiting" is sent only when showDialog is true. Every path that sends "stopWaiting"
        // below is guarded the same way, so the two events stay paired.
        if (showDialog) {
            action.setValue(SetUserInfoAction("startWaiting", ""))
        }
        EasyHttp.get(lifecycleOwner)
            .api(ListCountryCode())
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    if (showDialog) {
                        action.setValue(SetUserInfoAction("stopWaiting", ""))
                    }
                    // A null result ends the call silently, with no toast and no change to
                    // countryCodes.
                    if (result == null){
                        return
                    }
                    if (result.code == 0) {
                        // Code 0 with empty data is treated as success with nothing to show, and
                        // the current countryCodes value is kept.
                        if (!TextUtils.isEmpty(result.data)) {
                            dealCountruInfo(result.data!!)
                        }
                        return
                    } else if (result.message != null) {
                        action.setValue(SetUserInfoAction("showToast", result.message!!))
                        return
                    }
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }

                override fun onFail(e: Exception) {
                    if (showDialog) {
                        action.setValue(SetUserInfoAction("stopWaiting", ""))
                    }
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * Turns a JSON array of country entries into CountryCodeBean objects and publishes them. Each
     * entry supplies "tel", "en" and optionally "zh-CN".
     */
    fun dealCountruInfo(jsonData: String) {
        try {
            val countryLists: MutableList<CountryCodeBean> = ArrayList()
            // The language check is made once per call, so every entry in the list uses the same
            // name choice.
            val isZhCN = LanUtils.isChina()
            val jsonArray = JSON.parseArray(jsonData)
            val size = jsonArray.size
            for (i in 0..<size) {
                val jsonObject = jsonArray.getJSONObject(i)
                val codeBean = CountryCodeBean()
                codeBean.setTel(jsonObject.getString("tel"))
                // The English name is the default. For example, {"tel":"44","en":"United
                // Kingdom","zh-CN":"X"} gives name "X" when isChina() is true and "United Kingdom"
                // otherwise. A missing or empty "zh-CN" keeps the English name.
                codeBean.setName(jsonObject.getString("en"))
                if (isZhCN) {
                    if (!TextUtils.isEmpty(jsonObject.getString("zh-CN"))) {
                        codeBean.setName(jsonObject.getString("zh-CN"))
                    }
                }
                countryLists.add(codeBean);
            }
            // An empty array publishes an empty list, because the loop over 0..<0 adds nothing.
            countryCodes.setValue(countryLists)
        } catch (e: Exception) {
            // A parse error stops the whole list. countryCodes keeps its previous value, and the
            // view gets no toast.
            e.printStackTrace()
        }
    }

    /**
     * Follows the same flow as updateEmail. The birthday string is stored and sent exactly as
     * given, with no format check here.
     */
    fun updateBirthday(lifecycleOwner: LifecycleOwner, context: Context, birthday: String) {
        val newEmployBean = employBean.value ?: return
        newEmployBean.setBirthday(birthday);
        EasyHttp.post(lifecycleOwner)
            .api(UpdateAgentUser())
            .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(newEmployBean)))
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(SetUserInfoAction("ACTION_SET_USER_BIRTHDAY", ""))
                    } else if (result?.message == null) {
                        action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    } else {
                        action.setValue(SetUserInfoAction("showToast", result?.message!!))
                    }
                }

                override fun onFail(e: Exception) {
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * Shows the waiting state, uploads the file, and on success hands the returned URL to
     * updateImageUrl. The upload runs even when employBean is null; in that case updateImageUrl
     * returns early and only "stopWaiting" reaches the view.
     */
    fun uploadAvatar(lifecycleOwner: LifecycleOwner, context: Context, imageFile: File) {
        action.setValue(SetUserInfoAction("startWaiting", ""))

        val uploadAvatarVarOssApi = UploadAvatarVarOssApi()
        // The raw file bytes become the part body. The part is attached to the API object instead
        // of being passed through .body().
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
        // The form field is named "file", and the file's own name is sent as the part's filename.
        // That same name is the key looked up in the response below.
        uploadAvatarVarOssApi.file = MultipartBody.Part.createFormData("file", imageFile.getName(), requestBody)

        EasyHttp.post(lifecycleOwner)
            .api(uploadAvatarVarOssApi)
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            // the response maps the uploaded file name to its stored URL
                            val name = imageFile.getName()
                            // data must be a JSON object string. For a file "a.jpg", a body such
                            // as {"a.jpg":"<url>"} yields that url, while a body without an
                            // "a.jpg" key gives null and goes to the toast branch.
                            val jsonObject = JSONObject.parse(result.data) as JSONObject
                            val url = jsonObject.getString(name)
                            if (url != null) {
                                // This starts a second asynchronous request. The "stopWaiting"
                                // below is therefore sent before that request answers, and success
                                // is reported separately as "ACTION_SET_USER_AVATAR".
                                updateImageUrl(lifecycleOwner, context, url)
                            } else {
                                action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                            }
                        } else {
                            action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                        }
                    } else if (result?.message == null) {
                        action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    } else {
                        action.setValue(SetUserInfoAction("showToast", result?.message!!))
                    }
                    // This runs after every branch of onSucceed, so the waiting state always ends
                    // once the upload response arrives.
                    action.setValue(SetUserInfoAction("stopWaiting", ""))
                }

                override fun onFail(e: Exception) {
                    // "stopWaiting" is sent before the toast, so the waiting state ends before the
                    // message appears.
                    action.setValue(SetUserInfoAction("stopWaiting", ""))
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * The second step of an avatar change. It stores the uploaded image URL in the bean and
     * re-sends the whole bean, using the same response handling as the other update methods.
     */
    fun updateImageUrl(lifecycleOwner: LifecycleOwner, context: Context, url: String) {

        val newEmployBean = employBean.value ?: return
        newEmployBean.setHeadPortraitUrl(url)

        EasyHttp.post(lifecycleOwner)
            .api(UpdateAgentUser())
            .body(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(newEmployBean)))
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(SetUserInfoAction("ACTION_SET_USER_AVATAR", ""))
                    } else if (result?.message == null) {
                        action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    } else {
                        action.setValue(SetUserInfoAction("showToast", result?.message!!))
                    }
                }

                override fun onFail(e: Exception) {
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    /**
     * showDialog defaults to true here, the opposite of listCountryCode's default.
     */
    fun requestUserInfo(lifecycleOwner: LifecycleOwner, context: Context, showDialog: Boolean = true) {
        if (showDialog) {
            action.setValue(SetUserInfoAction("startWaiting", ""))
        }

        EasyHttp.post(lifecycleOwner)
            .api(GetAgentUser())
            .request(object : OnHttpListener<BaseResponse<EmployBean>?> {
                override fun onSucceed(result: BaseResponse<EmployBean>?) {
                    // "stopWaiting" is sent even when showDialog was false and no "startWaiting"
                    // was posted.
                    action.setValue(SetUserInfoAction("stopWaiting", ""))
                    if (result != null && result.code == 0) {
                        // A code-0 response with null data still sets employBean to null. After
                        // that, every update method becomes a no-op.
                        employBean.setValue(result.data)
                    } else {
                        if (result?.message == null){
                            action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                        } else {
                            action.setValue(SetUserInfoAction("showToast", result?.message!!))
                        }
                        // The record is cleared on an error response, not only on a transport
                        // failure, so stale data is not edited after a failed reload.
                        employBean.setValue(null)
                    }
                }

                override fun onFail(e: Exception) {
                    action.setValue(SetUserInfoAction("stopWaiting", ""))
                    action.setValue(SetUserInfoAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                    employBean.setValue(null)
                }
            })
    }

}

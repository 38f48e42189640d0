/*
 * Sends four POST requests through EasyHttp, each tied to the given lifecycle owner, to read or
 * write two user settings: an integer permission scope and a push configuration object. Every
 * response goes into the single action LiveData as a UserSettingAction tagged with a string key.
 * "permission_setting" and "push_setting" carry fetched data, and "showToast" carries a message.
 * The Context is used only to resolve fallback string resources. A TokenException emits nothing,
 * while every other failure, and any non-zero code without a message, emits the fallback toast
 * string.
 */
package com.zallavia.main.ui.home.mine.usersetting

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import okhttp3.MediaType
import okhttp3.MultipartBody

class UserSettingVm : BaseVM() {

    /**
     * This is the view model's only output channel. The payload type depends on the key (Int,
     * UserPushBean or String), so observers must cast according to the key they receive.
     */
    val action = BaseLiveData<UserSettingAction>()

    /**
     * Fetches the permission scope. Code 0 with non-null data emits "permission_setting" with that
     * Int, and code 0 with null data emits nothing at all.
     */
    fun getPermissionStatue(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetOutControlPermissionApi()).request(object : OnHttpListener<BaseResponse<Int>> {

                override fun onSucceed(result: BaseResponse<Int>?) {
                    // Only code 0 is handled as success. Any other code, or a null result, falls
                    // through to the error branch.
                    if (result?.code == 0) {
                        result.data?.let {
                            action.value = UserSettingAction("permission_setting", result.data!!)
                        }
                    } else {
                        if (result?.message != null) {
                            // postValue hands the value to the main thread asynchronously, whereas
                            // the other branches assign value directly, which must happen on the
                            // main thread.
                            action.postValue(UserSettingAction("showToast", result.message!!))
                        } else {
                            action.value = UserSettingAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A token error returns before any action is set, so no toast appears for it.
                    if (e is TokenException) {
                        // token过期
                        return
                    }
                    action.value = UserSettingAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Sends permission as authScope. On code 0 only a toast with the success string is emitted; no
     * "permission_setting" action follows, so the displayed scope is not re-read from the server
     * by this call.
     */
    fun setPermissionStatue(lifecycleOwner: LifecycleOwner, context: Context, permission: Int) {
        EasyHttp.post(lifecycleOwner)
            .api(SetOutControlPermissionApi().apply {
                authScope = permission
            }).request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result?.code == 0) {
                        action.value = UserSettingAction(
                            "showToast",
                            context.resources.getString(R.string.设置成功)
                        )
                    } else {
                        if (result?.message != null) {
                            action.postValue(UserSettingAction("showToast", result.message!!))
                        } else {
                            action.value = UserSettingAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        // token过期
                        return
                    }
                    action.value = UserSettingAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Serialises pushBean with Gson into a JSON request body. Code 0 emits nothing, so only server
     * errors and failures reach the observer.
     */
    fun setPushConfig(lifecycleOwner: LifecycleOwner, context: Context, pushBean: UserPushBean) {
        EasyHttp.post(lifecycleOwner)
            .api(SaveUserPushSettingApi())
            .body(
                MultipartBody.create(
                    MediaType.parse(
                        "application/json; charset=utf-8"
                    ), GsonUtils.toJson(pushBean)
                )
            ).request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result?.code != 0) {
                        if (result?.message != null) {
                            action.postValue(UserSettingAction("showToast", result.message!!))
                        } else {
                            action.value = UserSettingAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        // token过期
                        return
                    }
                    action.value = UserSettingAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Works like getPermissionStatue but for the push configuration: code 0 with data emits
     * "push_setting" carrying the UserPushBean.
     */
    fun getPushConfig(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetUserPushSettingApi()).request(object : OnHttpListener<BaseResponse<UserPushBean>> {

                override fun onSucceed(result: BaseResponse<UserPushBean>?) {
                    if (result?.code == 0) {
                        result.data?.let {
                            action.value =
                                UserSettingAction("push_setting", result.data!!)
                        }
                    } else {
                        if (result?.message != null) {
                            action.postValue(UserSettingAction("showToast", result.message!!))
                        } else {
                            action.value = UserSettingAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        // token过期
                        return
                    }
                    action.value = UserSettingAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }
}

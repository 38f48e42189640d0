/*
 * Backs a customer detail screen by running POST requests for loading, deleting, deactivating,
 * activating and resetting the password of one customer. Each request goes through EasyHttp tied
 * to the caller's LifecycleOwner and is answered through a listener that writes into the LiveData
 * fields below. UI commands such as showing or hiding a waiting indicator and showing toasts all
 * go through the single action field, keyed by a command string. Outcomes go into one LiveData per
 * operation. A response code of 0 is the only success case. A TokenException ends a failure
 * silently, without a toast.
 */
package com.zallavia.main.ui.homeagent.usermanager.detail.module

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.PostRequest
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.usermanager.api.ActivateCustomer
import com.zallavia.main.ui.homeagent.usermanager.api.DeleteCustomer
import com.zallavia.main.ui.homeagent.usermanager.api.GetCustomerDetail
import com.zallavia.main.ui.homeagent.usermanager.api.InActivateCustomer
import com.zallavia.main.ui.homeagent.usermanager.api.ResetCustomerPassword
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

class UserDetailVm : BaseVM() {
    /**
     * Shared command channel for the observing screen; this class only sends the keys
     * startWaiting, stopWaiting and showToast, and a showToast command carries the message text as
     * its second argument.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * Holds the loaded customer on success and is set to null on any non-zero code or failure, so
     * observers must treat null as a failed load.
     */
    val userInfo = BaseLiveData<UserBean>()
    /**
     * This and the next three flags are only ever set to true; failures are reported only through
     * a toast on action, never as false.
     */
    val deleteResult = BaseLiveData<Boolean>()
    val inActivateResult = BaseLiveData<Boolean>()
    val activateResult = BaseLiveData<Boolean>()
    val resetCustomerResult = BaseLiveData<Boolean>()

    /**
     * Unlike the other operations, this one sends no startWaiting or stopWaiting commands. Either
     * id may be null or empty, in which case it is not sent.
     */
    fun getCustomerDetail(lifecycleOwner: LifecycleOwner, context: Context, userId:String?, customerId:String?) {
        EasyHttp.post(lifecycleOwner)
            .api(GetCustomerDetail().apply {
                // Null or empty ids are skipped so the request field keeps whatever value
                // GetCustomerDetail starts with.
                if (!TextUtils.isEmpty(userId)) {
                    this.userId = userId
                }
                if (!TextUtils.isEmpty(customerId)) {
                    this.customerId = customerId
                }
            })
            .request(object : OnHttpListener<BaseResponse<UserBean>> {
                override fun onSucceed(result: BaseResponse<UserBean>?) {
                    // A null result is ignored entirely: userInfo is not changed and no toast is
                    // shown.
                    result?.apply {
                        if (result.code == 0) {
                            userInfo.value = data
                        } else {
                            // The server's message is preferred; for example, code 1 with a null
                            // message produces a toast with the fallback string resource instead.
                            if (result.message != null) {
                                action.value = DeviceAction(
                                    "showToast",
                                    result.message!!
                                )
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }

                            // Cleared after the toast so that the screen sees a failed load even
                            // when it previously held data.
                            userInfo.value = null
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    // Cleared before the token check, so observers still get null when the failure
                    // is a TokenException and no toast follows.
                    userInfo.value = null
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

    fun deleteCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerId: String?) {
        // The waiting indicator is opened before sending; each listener callback below posts
        // stopWaiting as its first step so it is closed on every path.
        action.value = DeviceAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(DeleteCustomer().apply {
                // The single customer id is sent as ids; a null or empty id leaves ids null.
                if (!TextUtils.isEmpty(customerId)) {
                    this.ids = customerId
                }
            })
            .request(object : OnHttpListener<BaseResponse<String?>> {
                override fun onSucceed(result: BaseResponse<String?>?) {
                    // Posted before the null check so the indicator closes even when the result is
                    // null.
                    action.value = DeviceAction("stopWaiting")
                    result?.apply {
                        if (result.code == 0) {
                            // Success here sets only the flag; no success toast is posted, unlike
                            // deactivation and activation.
                            deleteResult.value = true
                        } else {
                            // This error branch is the same in every operation: the server message
                            // if present, otherwise the fallback string resource.
                            if (result.message != null) {
                                action.value = DeviceAction(
                                    "showToast",
                                    result.message!!
                                )
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    // Closing the indicator comes before the TokenException return, so a token
                    // failure still hides it.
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

    fun inActivateCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerId:String?) {
        // Same flow as deleteCustomer, except that success also posts a toast.
        action.value = DeviceAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(InActivateCustomer().apply {
                if (!TextUtils.isEmpty(customerId)) {
                    this.ids = customerId
                }
            })
            .request(object : OnHttpListener<BaseResponse<String?>> {
                override fun onSucceed(result: BaseResponse<String?>?) {
                    action.value = DeviceAction("stopWaiting")
                    result?.apply {
                        if (result.code == 0) {
                            // The success toast is posted before the flag, so with two observers
                            // the toast command is set first.
                            action.value = DeviceAction(
                                "showToast",
                                context.getString(R.string.用户详情_禁用成功)
                            )
                            inActivateResult.value = true
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction(
                                    "showToast",
                                    result.message!!
                                )
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    // The indicator is hidden even for a TokenException; only the toast is
                    // skipped.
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

    fun activateCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerId: String?) {
        // Mirrors inActivateCustomer with the activation request, the activation success string
        // and activateResult.
        action.value = DeviceAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(ActivateCustomer().apply {
                if (!TextUtils.isEmpty(customerId)) {
                    this.ids = customerId
                }
            })
            .request(object : OnHttpListener<BaseResponse<String?>> {
                override fun onSucceed(result: BaseResponse<String?>?) {
                    action.value = DeviceAction("stopWaiting")
                    result?.apply {
                        if (result.code == 0) {
                            // Toast first, then the flag, in the same order as the deactivation
                            // success path.
                            action.value = DeviceAction(
                                "showToast",
                                context.getString(R.string.用户详情_启用成功)
                            )
                            activateResult.value = true
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction(
                                    "showToast",
                                    result.message!!
                                )
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    // stopWaiting is posted first so that an early return for TokenException
                    // cannot leave the indicator open.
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

    fun resetCustomerPassword(lifecycleOwner: LifecycleOwner, context: Context, customerId:String?) {
        // Same flow as deleteCustomer: waiting indicator, ids taken from customerId, and no toast
        // on success.
        action.value = DeviceAction("startWaiting")
        EasyHttp.post(lifecycleOwner)
            .api(ResetCustomerPassword().apply {
                if (!TextUtils.isEmpty(customerId)) {
                    this.ids = customerId
                }
            })
            .request(object : OnHttpListener<BaseResponse<String?>> {
                override fun onSucceed(result: BaseResponse<String?>?) {
                    action.value = DeviceAction("stopWaiting")
                    result?.apply {
                        if (result.code == 0) {
                            // The only success signal is this flag; any message about the reset is
                            // left to the observer.
                            resetCustomerResult.value = true
                        } else {
                            if (result.message != null) {
                                action.value = DeviceAction(
                                    "showToast",
                                    result.message!!
                                )
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    // Failure handling is identical to the other mutating operations: hide the
                    // indicator, then show a toast unless the failure is a TokenException.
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

}

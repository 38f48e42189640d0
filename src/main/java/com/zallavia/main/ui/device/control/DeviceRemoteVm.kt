/*
 * A ViewModel that sends remote-control requests for a device through EasyHttp. It loads a
 * device's setting list, saves single or block points, checks the user's remote password, and
 * checks, locks or unlocks device control. Each outcome is posted to the one `action` LiveData as
 * a DeviceRemoteAction with a string tag such as "showToast", "stopWaiting" or an ACTION_ name,
 * and the observer branches on that tag. The calls do not depend on one another. Inside a
 * callback, the order in which actions are posted is the order observers are meant to see them.
 */
package com.zallavia.main.ui.device.control

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.GsonUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.CheckDeviceControllingApi
import com.zallavia.main.ui.device.GetDeviceSettingInfoEmployeeApi
import com.zallavia.main.ui.device.GetDeviceSettingInfoUserApi
import com.zallavia.main.ui.device.LockDeviceApi
import com.zallavia.main.ui.device.SaveBlockYKConfigApi
import com.zallavia.main.ui.device.SaveSingleYKConfigApi
import com.zallavia.main.ui.device.SetRemotePasswordApi
import com.zallavia.main.ui.device.UnLockDeviceApi
import com.zallavia.main.ui.device.bean.CommonListEntity
import com.zallavia.main.ui.device.bean.DevSetTag
import com.zallavia.main.util.AESUtil

class DeviceRemoteVm : BaseVM() {
    val remoteAllData: BaseLiveData<List<CommonListEntity>> = BaseLiveData()
    /**
     * Every callback reports through this single channel. Where a `let` yields null, such as a
     * success with null data or a failure with a null message, null itself is assigned, so
     * observers must accept a null value.
     */
    val action: BaseLiveData<DeviceRemoteAction> = BaseLiveData()

    /**
     * With setList set to true, a successful load is tagged ACTION_GET_REMOTE_DATA_REFRESH_SUCCESS
     * instead of ACTION_GET_REMOTE_DATA_SUCCESS. This lets the observer tell a list refresh from a
     * first load. Both tags carry the returned list.
     */
    fun getSettingInfo(
        lifecycleOwner: LifecycleOwner, context: Context, deviceId: Long, setList: Boolean = false
    ) {
        EasyHttp.post(lifecycleOwner).api(GetDeviceSettingInfoUserApi().apply {
            this.deviceId = deviceId
        }).request(object : OnHttpListener<BaseResponse<List<CommonListEntity>>> {
            override fun onSucceed(result: BaseResponse<List<CommonListEntity>>?) {
                // The server signals success with code 0. Any other code, including a null result,
                // takes the failure branch.
                if (result?.code == 0) {
                    if (setList) action.value =
                        result.data?.let { DeviceRemoteAction("ACTION_GET_REMOTE_DATA_REFRESH_SUCCESS", it) }
                    else action.value = result.data?.let {
                        DeviceRemoteAction("ACTION_GET_REMOTE_DATA_SUCCESS", it)
                    }
                } else {
                    // The toast is posted before the fail action, so an observer reacting to
                    // ACTION_GET_REMOTE_DATA_FAIL sees the message already raised. A failing
                    // response with a null message shows no toast.
                    result?.message?.let { action.value = DeviceRemoteAction("showToast", it) }
                    action.value = DeviceRemoteAction("ACTION_GET_REMOTE_DATA_FAIL")
                }
                // Posted after both branches, so the waiting state is cleared once the success or
                // fail action has already gone out.
                action.value = DeviceRemoteAction("stopWaiting")
            }

            override fun onFail(e: Exception) {
                // Here stopWaiting comes first and sits before the token check, so the wait ends
                // even when a TokenException returns early.
                action.value = DeviceRemoteAction("stopWaiting")
                // A token failure posts neither toast nor fail action; it is left to whatever
                // handles TokenException elsewhere.
                if (e is TokenException) return
                action.value = DeviceRemoteAction(
                    "showToast", context.getString(R.string.网络提示_请稍后重试)
                )
                action.value = DeviceRemoteAction("ACTION_GET_REMOTE_DATA_FAIL")
            }

        })
    }

    /**
     * This method mirrors getSettingInfo but calls the employee endpoint. It emits the same tags,
     * so an observer cannot tell which of the two endpoints answered.
     */
    fun getSettingInfoForEmployee(
        lifecycleOwner: LifecycleOwner, context: Context, deviceId: Long, setList: Boolean = false
    ) {
        EasyHttp.post(lifecycleOwner).api(GetDeviceSettingInfoEmployeeApi().apply {
            this.deviceId = deviceId
        }).request(object : OnHttpListener<BaseResponse<List<CommonListEntity>>> {
            override fun onSucceed(result: BaseResponse<List<CommonListEntity>>?) {
                if (result?.code == 0) {
                    if (setList) action.value =
                        result.data?.let { DeviceRemoteAction("ACTION_GET_REMOTE_DATA_REFRESH_SUCCESS", it) }
                    else action.value = result.data?.let {
                        DeviceRemoteAction("ACTION_GET_REMOTE_DATA_SUCCESS", it)
                    }
                } else {
                    result?.message?.let { action.value = DeviceRemoteAction("showToast", it) }
                    action.value = DeviceRemoteAction("ACTION_GET_REMOTE_DATA_FAIL")
                }
                action.value = DeviceRemoteAction("stopWaiting")
            }

            override fun onFail(e: Exception) {
                action.value = DeviceRemoteAction("stopWaiting")
                if (e is TokenException) return
                action.value = DeviceRemoteAction(
                    "showToast", context.getString(R.string.网络提示_请稍后重试)
                )
                action.value = DeviceRemoteAction("ACTION_GET_REMOTE_DATA_FAIL")
            }

        })
    }

    /**
     * The value is sent through the request's setValue field. isShutdown is not sent to the
     * server; it is only echoed back in the success action so the observer knows what kind of
     * write finished.
     */
    fun saveSinglePoint(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: Long,
        property: String,
        value: String,
        remark: String,
        isShutdown: Boolean = false
    ) {

        EasyHttp.post(lifecycleOwner).api(SaveSingleYKConfigApi().apply {
            this.deviceId = deviceId
            this.property = property
            setValue = value
            this.remark = remark
        }).request(object : OnHttpListener<BaseResponse<Any>> {
            override fun onSucceed(result: BaseResponse<Any>?) {
                if (result?.code == 0) {
                    // The write counts as done only when the data's string form is exactly {}. Any
                    // other payload is read as a DevSetTag, and its reflag text is shown as the
                    // reason.
                    if (result.data?.toString() == "{}") {
                        action.value = DeviceRemoteAction("ACTION_SET_POINT_SUCCESS", isShutdown)
                    } else {
                        val msg =
                            GsonUtils.fromJson(result.data?.toString(), DevSetTag::class.java)
                        // When reflag is null nothing is posted, so the observer gets neither
                        // success nor toast.
                        msg?.reflag?.let { action.value = DeviceRemoteAction("showToast", it) }
                    }
                } else action.value =
                    result?.message?.let { DeviceRemoteAction("showToast", it) }
            }

            // Unlike the setting loads, neither save posts stopWaiting, on success or on failure.
            override fun onFail(e: Exception) {
                if (e is TokenException) return
                action.value = DeviceRemoteAction(
                    "showToast", context.getString(R.string.网络提示_请稍后重试)
                )
            }

        })

    }

    fun saveBlockPoint(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: Long,
        property: String,
        data: String,
        remark: String,
        isShutdown: Boolean = false
    ) {
        EasyHttp.post(lifecycleOwner).api(SaveBlockYKConfigApi().apply {
            this.deviceId = deviceId
            this.property = property
            this.data = data
            this.remark = remark
        }).request(object : OnHttpListener<BaseResponse<Any>> {
            override fun onSucceed(result: BaseResponse<Any>?) {
                if (result?.code == 0) {
                    if (result.data?.toString() == "{}") {
                        action.value = DeviceRemoteAction("ACTION_SET_POINT_SUCCESS", isShutdown)
                    } else {
                        val msg =
                            GsonUtils.fromJson(result.data?.toString(), DevSetTag::class.java)
                        // This differs from saveSinglePoint. The assignment happens even when
                        // reflag is null, so a null action is posted rather than nothing.
                        action.value = msg?.reflag?.let { DeviceRemoteAction("showToast", it) }
                    }

                } else action.value = result?.message?.let { DeviceRemoteAction("showToast", it) }
            }

            override fun onFail(e: Exception) {
                if (e is TokenException) return
                action.value = DeviceRemoteAction(
                    "showToast", context.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    /**
     * The plain password is encoded with AESUtil before it leaves the method; only the encoded
     * form is set on the request.
     */
    fun checkUserPassword(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        password: String,
    ) {
        EasyHttp.post(lifecycleOwner).api(SetRemotePasswordApi().apply {
            // userName is set only when a logged-in user with a non-null name exists. Otherwise
            // the field keeps whatever default SetRemotePasswordApi gives it.
            if (LocalUserManager.getLoginUser() != null && LocalUserManager.getLoginUser().userName != null) {
                userName = LocalUserManager.getLoginUser().userName
            }
            userPassword = AESUtil.aesEncoder(password)
        }).request(object : OnHttpListener<BaseResponse<Any>> {
            override fun onSucceed(result: BaseResponse<Any>?) {
                // If code is 0 and data is not null, nothing is posted at all.
                if (result?.code == 0) {
                    // A successful check comes back without data; any message is shown instead
                    if (result.data == null) {
                        if (result.message != null) {
                            action.value = DeviceRemoteAction("showToast", result.message!!)
                        } else {
                            action.value = DeviceRemoteAction("ACTION_CHECK_PASSWORD_SUCCESS")
                        }
                    }
                } else {
                    // Any non-zero code shows the fixed wrong-password string, and the server's
                    // own message is ignored.
                    action.value = DeviceRemoteAction(
                        "showToast", context.getString(R.string.设备设置_密码错误)
                    )
                }
            }

            override fun onFail(e: Exception) {
                if (e is TokenException) return
                action.value = DeviceRemoteAction(
                    "showToast", context.getString(R.string.网络提示_请稍后重试)
                )
            }

        })
    }

    /**
     * The request is bound to ApplicationLifecycle, not to a screen, so its life follows the
     * application rather than the calling screen.
     */
    fun checkDeviceControlling(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        device: String,
    ) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(
                CheckDeviceControllingApi()
                    .apply {
                        // The whole device string is passed as deviceIds unchanged.
                        deviceIds = device
                    })
            .request(object : OnHttpListener<ListResponse<String>> {
                override fun onSucceed(result: ListResponse<String>?) {
                    if (result?.code == 0) {
                        // The success action carries the returned string list. Code 0 with null
                        // data posts nothing.
                        if (result.data != null) {
                            action.value = DeviceRemoteAction(
                                "ACTION_CHECK_CONTROLLING_SUCCESS",
                                result.data!!
                            )
                        }
                    } else {
                        // Here the fail action is posted before the toast, the reverse of the
                        // setting loads. When the server gives no message, the device-locked
                        // string is shown.
                        action.value = DeviceRemoteAction("ACTION_CHECK_CONTROLLING_FAIL")
                        if (result?.message != null) {
                            action.value = DeviceRemoteAction("showToast", result.message!!)
                        } else {
                            action.value = DeviceRemoteAction(
                                "showToast",
                                context.getString(R.string.设备设置_设备已锁定)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) return
                    // A network failure posts the fail action first and then the generic retry
                    // toast. A token failure posts neither.
                    action.value = DeviceRemoteAction("ACTION_CHECK_CONTROLLING_FAIL")
                    action.value = DeviceRemoteAction(
                        "showToast", context.getString(R.string.网络提示_请稍后重试)
                    )
                }

            })
    }

    /**
     * Lock is fire-and-forget: the server's reply is ignored whatever its code, and only a
     * transport failure other than a token failure raises a toast.
     */
    fun lockDevice(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: String,
    ) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(
                LockDeviceApi()
                    .apply {
                        deviceIds = deviceId
                    })
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) return
                    action.value = DeviceRemoteAction(
                        "showToast", context.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * This mirrors lockDevice for unlocking, with the same application-bound lifecycle and the
     * same ignored reply.
     */
    fun unlockDevice(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        deviceId: String,
    ) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(
                UnLockDeviceApi()
                    .apply {
                        deviceIds = deviceId
                    })
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) return
                    action.value = DeviceRemoteAction(
                        "showToast", context.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

}

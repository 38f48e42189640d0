/*
 * Wraps the profile-editing server calls in one view model. Each public request method builds a
 * request object, posts it through EasyHttp bound to the caller's lifecycle owner, and reports the
 * outcome by writing a SetUserInfoAction, made of a string tag and a text, into the shared action
 * live data. A response counts as success only when it is non-null and its code is 0. Any other
 * response shows the server's message, or a fallback string resource when that message is absent.
 * The avatar flow chains two requests: it uploads the file, then saves the returned address, and a
 * password change runs a local check before any request.
 */
package com.zallavia.main.ui.home.mine

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.CommonItemEntity
import com.zallavia.main.util.AESUtil
import com.zallavia.main.util.PasswordUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no per-request state. Every request outcome leaves through the two live data fields below,
 * so a screen must observe them to react; only checkPasswords reports its results directly,
 * through toasts and its return value.
 */
class SetUserInfoVm : BaseVM() {
    /**
     * Single event channel for every request outcome. The first argument is a tag the observer
     * switches on: startWaiting and stopWaiting bracket the currency and avatar-upload requests,
     * showToast carries display text in the second argument, and each update method posts its own
     * ACTION_SET_USER_* tag with empty text on success.
     */
    val action = BaseLiveData<SetUserInfoAction>()
    /**
     * Written only by getCurrencyType and only on a successful response with data, so an error
     * leaves the previous list in place.
     */
    var currencyTypeList = BaseLiveData<ArrayList<CommonItemEntity>>()
    /**
     * Posts startWaiting before the request so the screen can show a loader. Both callbacks post
     * stopWaiting first, so the loader closes before any toast from the same callback.
     */
    fun getCurrencyType(lifecycleOwner: LifecycleOwner, context: Context) {
        action.value = SetUserInfoAction("startWaiting", "")
        EasyHttp.post(lifecycleOwner)
            .api(GetCurrencyApi())
            .request(object : OnHttpListener<BaseResponse<ArrayList<CommonItemEntity>>> {

                override fun onSucceed(result: BaseResponse<ArrayList<CommonItemEntity>>?) {
                    this@SetUserInfoVm.action.value = SetUserInfoAction("stopWaiting", "")
                    // A code-0 response with null data is still treated as an error: it shows the
                    // fallback text and does not clear the list.
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            currencyTypeList.value = result.data
                        } else {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    } else {
                        // Covers both a null response and a non-zero code without a message. For
                        // example, code 500 with message "busy" shows "busy", while a null result
                        // shows the fallback string.
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    this@SetUserInfoVm.action.value = SetUserInfoAction("stopWaiting", "")
                    // Token failures end without a toast. The stopWaiting above has already been
                    // posted, so the loader still closes.
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Posts no waiting tags, so each call yields at most one action: ACTION_SET_USER_SUCCESS, a
     * showToast, or nothing on a token failure.
     */
    fun updateUserName(lifecycleOwner: LifecycleOwner, context: Context, userName: String) {
        EasyHttp.post(lifecycleOwner)
            .api(SetUserNameApi().apply {
                // The this qualifier is required: inside apply, the bare name would resolve to the
                // parameter, not the request property.
                this.userName = userName
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    // The success rule is the same as in getCurrencyType: a non-null result and
                    // code 0.
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_SUCCESS", "")

                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result.message!!)
                        }
                    }
                }

                // e may be null. A null e is not a TokenException, so it falls through to the
                // fallback toast.
                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Follows the updateUserName pattern. The gender string goes unchanged into the sex property,
     * and success posts ACTION_SET_USER_GENDER.
     */
    fun updateGender(lifecycleOwner: LifecycleOwner, context: Context, gender: String) {
        EasyHttp.post(lifecycleOwner)
            .api(SetUserGenderApi().apply {
                sex = gender
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_GENDER", "")

                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            // This branch is reached only when result and its message are both
                            // non-null, so the !! holds on this path.
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Sends the email, the code and randomNumber together in one request, with code stored in the
     * valuidCode property. No local validation runs, so empty strings are sent as given.
     */
    fun updateEmail(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        email: String,
        code: String,
        randomNumber: String
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(SetEmailApi().apply {
                this.email = email
                this.randomNumber = randomNumber
                this.valuidCode = code
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    // Success posts ACTION_SET_USER_EMAIL with empty text; the observer gets no
                    // other data back from this call.
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_EMAIL", "")

                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Works like updateEmail, but the phone goes into mobile and countryCode is sent as a separate
     * field. All four values are copied into the request unchanged.
     */
    fun updatePhone(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        phone: String,
        code: String,
        countryCode: String,
        randomNumber: String
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(SetPhoneApi().apply {
                this.mobile = phone
                this.randomNumber = randomNumber
                this.valuidCode = code
                this.countryCode = countryCode
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                // Success posts ACTION_SET_USER_PHONE; any other outcome uses the same
                // message-or-fallback rule as the other calls.
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_PHONE", "")

                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * The birthday string is forwarded exactly as the caller formats it. No parsing or checking
     * happens here.
     */
    fun updateBirthday(lifecycleOwner: LifecycleOwner, context: Context, birthday: String) {
        EasyHttp.post(lifecycleOwner)
            .api(SetBirthdayApi().apply {
                this.birthday = birthday
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                // A code-0 response posts ACTION_SET_USER_BIRTHDAY; the response data is ignored.
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_BIRTHDAY", "")

                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Sends the chosen currency in neCurencyType. Nothing here checks the value against
     * currencyTypeList.
     */
    fun updateCurrency(lifecycleOwner: LifecycleOwner, context: Context, currency: String) {
        EasyHttp.post(lifecycleOwner)
            .api(SetCurrencyApi().apply {
                neCurencyType = currency
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                // Success posts ACTION_SET_USER_CURRENCY; currencyTypeList is not touched by this
                // call.
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_CURRENCY", "")

                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    //    上传头像时调用的接口
    fun uploadAvatar(lifecycleOwner: LifecycleOwner, context: Context, imageFile: File) {
        // Only the upload half of the avatar flow posts waiting tags; updateImageUrl posts none.
        action.value = SetUserInfoAction("startWaiting", "")
        EasyHttp.post(lifecycleOwner)
            .api(UploadAvatarVarOssApi().apply {

                // Wraps the raw file in a body of type multipart/form-data. The part is named file
                // and carries the local file name, which is also the key used to read the reply.
                var body: RequestBody =
                    RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
                this.file = MultipartBody.Part.createFormData("file", imageFile.name, body)
            })
            .request(object : OnHttpListener<BaseResponse<String>> {

                override fun onSucceed(result: BaseResponse<String>?) {
                    if (result != null && result.code == 0) {
                        if (result.data != null) {
                            // 返回数据以文件名为键保存上传后的地址
                            var url = (JSONObject.parse(result.data) as JSONObject).getString(imageFile.name)
                            if (url != null) {
                                // Starts the second request from inside this callback, reusing the
                                // same lifecycle owner and context.
                                updateImageUrl(lifecycleOwner, context, url)
                            } else {
                                this@SetUserInfoVm.action.value = SetUserInfoAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                        } else {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                    // Posted only after updateImageUrl has been started, so the loader closes
                    // while the save request may still be pending. It is also posted after any
                    // toast from this callback.
                    action.value = SetUserInfoAction("stopWaiting", "")
                }

                override fun onFail(e: Exception?) {
                    // Unlike onSucceed, here the stop is posted before the token check and before
                    // the toast.
                    action.value = SetUserInfoAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    //    头像上传成功后保存头像地址
    fun updateImageUrl(lifecycleOwner: LifecycleOwner, context: Context, url: String) {
        // Saves the uploaded address on the profile and posts ACTION_SET_USER_AVATAR on success.
        // The method is public, so it can also be called with an address obtained some other way.
        EasyHttp.post(lifecycleOwner)
            .api(SetAvatarApi().apply {
                headerImgUrl = url
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_AVATAR", "")
                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * Forwards the time zone string unchanged. As in updateUserName, the parameter shadows the
     * property inside apply, so the qualifier is required.
     */
    fun updateTimeZone(lifecycleOwner: LifecycleOwner, context: Context, timeZone: String) {
        EasyHttp.post(lifecycleOwner)
            .api(SetTimeZoneApi().apply {
                this.timeZone = timeZone
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                override fun onSucceed(result: BaseResponse<Any>?) {
                    // Success posts ACTION_SET_USER_TIMEZONE with empty text.
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_TIMEZONE", "")
                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    //    校验输入的密码是否存在问题
    fun checkPasswords(
        context: Context,
        oldPwd: CharSequence,
        nePwd: CharSequence,
        rePwd: CharSequence
    ): Boolean {
        // Checks run in a fixed order and stop at the first failure, so each call shows at most
        // one toast. The old, new and confirm values must be non-empty, then the new password must
        // pass PasswordUtils, then new and confirm must match. The old password is checked only
        // for emptiness.
        if (TextUtils.isEmpty(oldPwd)) {
            // These toasts go directly through ToastUtils, not through action, so they appear
            // whether or not anything observes this view model.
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

        // isPassowrd returns a message, not a boolean. Empty means the rule passed; any other text
        // is shown verbatim as the toast.
        val passowrd = PasswordUtils.isPassowrd(nePwd)
        if (!TextUtils.isEmpty(passowrd)) {
            ToastUtils.showShort(passowrd)
            return false
        }
        // Compared as strings because CharSequence does not define content equality. For example,
        // if "Abc12345" and "abc12345" reach this step, they fail here.
        if (nePwd.toString() != rePwd.toString()) {
            ToastUtils.showShort(context.resources.getString(R.string.账户_密码不一致))
            return false
        }
        return true
    }

    //    修改密码逻辑
    fun updatePassword(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        oldPassword: String,
        newPassword: String,
        confirmPassword: String
    ) {
        // A false result means a toast has already been shown, so returning quietly is enough.
        // confirmPassword is used only for this check and is never sent.
        if (!checkPasswords(context, oldPassword, newPassword, confirmPassword)) return


        EasyHttp.post(lifecycleOwner)
            .api(SetPasswordApi().apply {
                // Both passwords pass through AESUtil.aesEncoder, and only the encoded values are
                // placed in the request.
                this.oldPassword = AESUtil.aesEncoder(oldPassword)
                this.newPassword = AESUtil.aesEncoder(newPassword)
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                // Success posts ACTION_SET_USER_PASSWORD_SUCCESS; a server rejection with a
                // message shows that message as the toast.
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_PASSWORD_SUCCESS", "")
                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    //    输入密码后注销账户逻辑
    fun cancelAccount(lifecycleOwner: LifecycleOwner, context: Context, password: String) {


        // Unlike updatePassword, no local check runs first. The password is encoded with
        // AESUtil.aesEncoder and sent as given, even when empty.
        EasyHttp.post(lifecycleOwner)
            .api(CancelAccountApi().apply {
                this.password = AESUtil.aesEncoder(password)
            })
            .request(object : OnHttpListener<BaseResponse<Any>> {

                // Success posts ACTION_SET_USER_CANCEL_ACCOUNT_SUCCESS. A non-zero code with a
                // message shows that message, and one without a message shows the fallback string.
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        this@SetUserInfoVm.action.value =
                            SetUserInfoAction("ACTION_SET_USER_CANCEL_ACCOUNT_SUCCESS", "")
                    } else {
                        if (result?.message == null) {
                            this@SetUserInfoVm.action.value = SetUserInfoAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        } else {
                            this@SetUserInfoVm.action.value =
                                SetUserInfoAction("showToast", result?.message!!)
                        }
                    }
                }

                // As in the other calls, token failures end silently and every other failure,
                // including a null e, shows the fallback text.
                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    this@SetUserInfoVm.action.value = SetUserInfoAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }
}

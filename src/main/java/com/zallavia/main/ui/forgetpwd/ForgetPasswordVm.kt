/*
 * A view model runs a two-step password reset, and the UI learns every outcome only through the
 * action live data. validationCode checks the verification code and either a phone number with
 * country code or an email, then posts a verification request. updatePassword checks the password
 * and its confirmation, then posts the AES-encoded password with a caller-supplied sign. Both send
 * through EasyHttp bound to the given lifecycleOwner and report back as ForgetPasswordAction
 * events: a kind string plus a message or payload.
 */
package com.zallavia.main.ui.forgetpwd

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.RegexUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.util.AESUtil
import java.security.SecureRandom

class ForgetPasswordVm: BaseVM() {

    /**
     * Every outcome is posted here. Success and server-failure paths use postValue, which works
     * from any thread. The onFail paths assign value directly, and LiveData only allows that on
     * the main thread.
     */
    val action by lazy {
        BaseLiveData<ForgetPasswordAction>()
    }

    /**
     * validaType 0 sends a phone request and 1 sends an email request; any other value returns
     * without posting anything. The default randomNumber is SecureRandom.nextInt(900000) + 100000,
     * which is always six digits: a draw of 0 gives "100000" and 899999 gives "999999". A new
     * number is drawn on each call unless the caller passes one.
     */
    fun validationCode(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        validaType: Int,
        code: String,
        cc: String,
        phone: String,
        email: String,
        type: Int,
        randomNumber: String = (SecureRandom().nextInt(900000) + 100000).toString()
    ){

        // The code is checked before the branch, so an empty code is reported even when the phone
        // or email is also empty.
        if (code.isEmpty()){
            action.postValue(ForgetPasswordAction("showToast", context.resources.getString(R.string.验证码不能为空)))
            return
        }

        if (validaType == 0){
            if (phone.isEmpty()){
                action.postValue(ForgetPasswordAction("showToast", context.resources.getString(R.string.账号_手机号不能为空)))
                return
            }
            if (cc.isEmpty()) {
                action.postValue(ForgetPasswordAction("showToast", context.resources.getString(R.string.立即注册_国家码不能为空)))
                return
            }

            // Only the phone request carries the type argument; the email request below has no
            // such field set.
            val forgetPasswordByPhone = ForgetPasswordByPhone()
            forgetPasswordByPhone.mobile = phone
            forgetPasswordByPhone.randomNumber = randomNumber
            forgetPasswordByPhone.valuidCode = code
            forgetPasswordByPhone.type = type

            EasyHttp.post(lifecycleOwner)
                .api(forgetPasswordByPhone)
                .request(object : OnHttpListener<BaseResponse<Any>> {
                    override fun onSucceed(result: BaseResponse<Any>?) {
                        if (result != null && result.code == 0){
                            // On code 0, the payload sent to the UI is result.data cast to String.
                            action.postValue(ForgetPasswordAction(ForgetPasswordAction.VALIDATION_SUCCESS, result.data as String))
                        }else{
                            // A null result or a null message posts the failure with the generic
                            // retry text.
                            action.postValue(ForgetPasswordAction(ForgetPasswordAction.VALIDATION_FAIL, result?.message ?: context.resources.getString(R.string.网络提示_请稍后重试)))
                        }
                    }

                    override fun onFail(e: java.lang.Exception?) {
                        // A TokenException posts no event, so the UI gets no feedback for it.
                        if (e is TokenException) {
                            return
                        }

                        action.value = ForgetPasswordAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }

                })

        }else if(validaType == 1){
            if (email.isEmpty()){
                action.postValue(ForgetPasswordAction("showToast", context.resources.getString(R.string.邮箱不能为空)))
                return
            }

            // The format check runs only after the emptiness check, so an empty email always gets
            // the "cannot be empty" text.
            if (!RegexUtils.isEmail(email)){
                action.postValue(ForgetPasswordAction("showToast", context.resources.getString(R.string.邮箱格式错误)))
                return
            }

            val forgetPasswordByEmail = ForgetPasswordByEmail()
            forgetPasswordByEmail.codeRandom = randomNumber
            forgetPasswordByEmail.validateCode = code
            forgetPasswordByEmail.email = email

            EasyHttp.post(lifecycleOwner)
                .api(forgetPasswordByEmail)
                .request(object : OnHttpListener<BaseResponse<Any>> {
                    override fun onSucceed(result: BaseResponse<Any>?) {
                        if (result != null && result.code == 0){
                            action.postValue(ForgetPasswordAction(ForgetPasswordAction.VALIDATION_SUCCESS, result.data as String))
                        }else{
                            action.postValue(ForgetPasswordAction(ForgetPasswordAction.VALIDATION_FAIL, result?.message ?: context.resources.getString(R.string.网络提示_请稍后重试)))
                        }
                    }

                    override fun onFail(e: java.lang.Exception?) {
                        if (e is TokenException) {
                            return
                        }

                        action.value = ForgetPasswordAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    }

                })

        }
    }


    /**
     * Returns the first failing rule's message, or null when all pass. The checks run in order:
     * empty password, empty confirmation, mismatch, length within CommonConfig's bounds, then
     * letter-and-digit content. For example, "ab1" entered twice passes the mismatch check but
     * then stops at the length check if it is below the minimum.
     */
    private fun checkPwd(context: Context, pwd: String, newPwd: String): String? {
        if (pwd.isEmpty()) {
            return context.resources.getString(R.string.密码不能为空)
        }
        if (newPwd.isEmpty()) {
            return context.resources.getString(R.string.确认密码不能为空)
        }

        if (pwd != newPwd) {
            return context.resources.getString(R.string.账户_密码不一致)
        }

        if (pwd.length < CommonConfig.PASSWORD_LENGTH_MIN || pwd.length > CommonConfig.PASSWORD_LENGTH_MAX) {
            return context.resources.getString(R.string.账户_密码规则)
        }

        val isLetterDigit = isLetterDigit(pwd)
        if (!isLetterDigit) {
            return context.getString(R.string.账户_密码规则)
        }

        return null
    }

    /**
     * True only when at least one digit and at least one letter appear; other characters are
     * ignored. "abc123" gives true, "abcdef" and "12_34" give false, and an empty string gives
     * false. Character.isLetter also accepts non-Latin letters.
     */
    fun isLetterDigit(str: String): Boolean {
        var isDigit = false      //定义一个boolean值，用来表示是否包含数字
        var isLetter = false;   //定义一个boolean值，用来表示是否包含字母
        for (i in 0 until str.length) {   //用char包装类中的判断数字的方法判断每一个字符
            if (Character.isDigit(str[i])) {
                isDigit = true
            } else if (Character.isLetter(str[i])) { //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true
            }
        }
        return isDigit && isLetter
    }

    fun updatePassword(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        validaType: Int,
        pwd: String,
        newPwd: String,
        valuidSign: String,
        email: String,
        phone: String
    ){
        // Nothing is sent unless checkPwd returns null; its message is shown as a toast.
        val msg = checkPwd(context, pwd, newPwd)
        if (msg != null){
            action.postValue(ForgetPasswordAction("showToast", msg))
            return
        }
        val updatePassword:UpdatePassword = UpdatePassword()
        // Unlike validationCode, any validaType other than 0 is treated as email here, with type
        // 1.
        if (validaType == 0) {
            updatePassword.mobile = phone
            updatePassword.type = 0
        } else {
            updatePassword.email = email
            updatePassword.type = 1
        }

        updatePassword.valuidSign = valuidSign
        // Encoding newPwd is equivalent to encoding pwd, since checkPwd has already required the
        // two strings to be equal.
        updatePassword.password = AESUtil.aesEncoder(newPwd)

        EasyHttp.post(lifecycleOwner)
            .api(updatePassword)
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0){
                        // Success carries an empty message because the UI needs only the event
                        // kind.
                        action.postValue(ForgetPasswordAction(ForgetPasswordAction.UPDATE_SUCCESS, ""))
                    }else{
                        // As in validationCode, a null result or a null message posts UPDATE_FAIL
                        // with the generic retry text.
                        action.postValue(ForgetPasswordAction(ForgetPasswordAction.UPDATE_FAIL, result?.message ?: context.resources.getString(R.string.网络提示_请稍后重试)))
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // As in validationCode, a TokenException ends the callback without posting an
                    // event.
                    if (e is TokenException) {
                        return
                    }

                    action.value = ForgetPasswordAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }

            })
    }


}

/*
 * Checks registration input, sends the code-sending, pre-check and registration requests through
 * EasyHttp, and reports each outcome as a RegisterAction posted to action. A successful code send
 * sets mIsFetchCode and stores the country code and mobile. checkRegistParam requires that flag,
 * and for mobile registration requires a match with the stored values, so sendVerCode must succeed
 * before register can send anything. A check that fails shows a toast and returns without a
 * request. A TokenException posts no error event.
 */
package com.zallavia.main.ui.register

import android.content.Context
import androidx.lifecycle.LifecycleOwner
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
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.util.AESUtil

class RegisterVm : BaseVM() {

    /**
     * Observers get string-tagged events such as "ver_code_send", "startWaiting", "stopWaiting",
     * REGISTER_SUCCESS and REGISTER_FAIL.
     */
    val action = BaseLiveData<RegisterAction>()
    /**
     * Set true only by a successful sendVerCode, and nothing in this class sets it back to false.
     */
    private var mIsFetchCode : Boolean = false
    /**
     * mCC and mMobile hold the cc and phoneNum of the last successful send, even an email send.
     * checkRegistParam compares the values the user submits against them.
     */
    private var mCC : String? = null
    private var mMobile : String? = null


    // registerType: 0 = mobile, 1 = email
    fun sendVerCode(lifecycleOwner : LifecycleOwner ,context : Context,cc : String , sn : String , phoneNum : String ,email : String, registerType :Int, type : Int, randomString : String , verCode : String) {
        // Only registerType 0 checks the country code and phone. Every other value checks the
        // email.
        if (registerType == 0) {
            if (StringUtils.isTrimEmpty(cc)) {
                ToastUtils.showShort(context.resources.getString(R.string.区号不能为空))
                return
            }else if (cc.length > 5) {
                ToastUtils.showShort(context.resources.getString(R.string.区号格式错误))
                return
            }
            if (StringUtils.isTrimEmpty(phoneNum)) {
                ToastUtils.showShort(context.resources.getString(R.string.账号_手机号不能为空))
                return
            }else if (phoneNum.length !in 1..30) {
                ToastUtils.showShort(context.resources.getString(R.string.手机号格式错误))
                return
            }
        }else{
            if (StringUtils.isTrimEmpty(email)) {
                ToastUtils.showShort(context.resources.getString(R.string.邮箱不能为空))
                return
            }
        }
        // The request uses its own numbering, with accountType 1 for email and 2 for mobile. This
        // differs from registerType, where 0 means mobile and 1 means email.
        EasyHttp.post(lifecycleOwner).api(SendSingleSmsApi().apply {
            this.randomNumber = randomString
            if (registerType == 1) {
                this.email = email
                this.accountType = 1
            }else{
                this.accountType = 2
                this.countryCode = cc
                this.mobile = phoneNum
            }
            // sn and code stay null when their strings are empty.
            if (sn.isNotEmpty()) this.sn = sn

            this.type = type
            if (verCode.isNotEmpty()) this.code = verCode
        }).request(object : OnHttpListener<BaseResponse<Any>>{
            override fun onSucceed(result: BaseResponse<Any>?) {
                // Only server code 0 counts as success. A null result falls into the failure
                // branch and gets the generic retry text.
                if (result?.code == 0){
                    LogUtils.d("发送验证码成功：${result?.message}")
                    mIsFetchCode = true
                    mCC = cc
                    mMobile = phoneNum
                    action.value = RegisterAction("ver_code_send", "")
                }else{
                    LogUtils.d("发送验证码失败：${result?.message}, code:${result?.code}")
                    if (result?.message == null) action.value=RegisterAction("ver_code_send_fail",context.resources.getString(R.string.网络提示_请稍后重试))
                    else action.value=RegisterAction("ver_code_send_fail",result.message!!)
                }
            }

            override fun onFail(e: Exception?) {
                // A token failure posts no event at all.
                if (e is TokenException) {
                    return
                }
                LogUtils.d("发送验证码失败：${e?.message}")
                // A transport failure uses the "showToast" tag instead of "ver_code_send_fail".
                action.value=RegisterAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
            }
        })
    }

    fun register(lifecycleOwner : LifecycleOwner,context: Context,
                 registerType : Int ,
                 pn : String?, email:String?,
                 cc:String,phoneNum:String?,
                 code:String?,
                 password:String,agree:Boolean, randomString: String?){
        // Callers must pass a non-null phoneNum and code even for email registration, because the
        // !! operators throw on null before any check runs.
        if (!checkRegistParam(context, pn, email, cc, phoneNum!!, code!!, password, agree, registerType)) return

        // Only the TokenException path later posts stopWaiting. Every other outcome posts
        // REGISTER_SUCCESS or REGISTER_FAIL.
        action.value = RegisterAction("startWaiting",context.resources.getString(R.string.注册中))

        // The sn, code and random number are always set, even when null. Type is 1 for email and 2
        // for mobile.
        EasyHttp.post(lifecycleOwner).api(RegisterApi().apply {
            if (registerType == 1){
                setEmail(email)
                setType(1)
            }
            if (registerType == 0){
                setCountryCode(cc)
                setMobile(phoneNum)
                setType(2)
            }
            setSn(pn)
            setCode(code)
            // The length and letter-digit rules were checked on the plain password, and only the
            // AES-encoded form is sent.
            setPassword(AESUtil.aesEncoder(password))
            setRandomNumber(randomString)
        }).request(object : OnHttpListener<BaseResponse<Any>>{
            override fun onSucceed(result: BaseResponse<Any>?) {
                if (result?.code == 0){
                    action.value = RegisterAction(RegisterAction.REGISTER_SUCCESS, "")
                }else action.value = RegisterAction(RegisterAction.REGISTER_FAIL,result?.message ?: context.resources.getString(R.string.网络提示_请稍后重试))
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) {
                    action.value = RegisterAction("stopWaiting")
                    return;
                }
                // An exception without a message reports REGISTER_FAIL with the generic retry text.
                action.value = RegisterAction(RegisterAction.REGISTER_FAIL,e?.message ?: context.resources.getString(R.string.网络提示_请稍后重试))
            }
        })
    }


    /**
     * The SN check, the account check and the code-and-password chain each run, so one call can
     * show up to three toasts. Inside each chain, the nested else branches stop at the first
     * failure. emailOrMobile is 1 for email and 0 for mobile.
     */
    private fun checkRegistParam(context: Context,pn : String?, email:String?,_cc:String,_mobile:String,_vc:String,_pwd:String,_agree:Boolean,emailOrMobile : Int): Boolean {
        var isOk = true
        if (StringUtils.isTrimEmpty(pn)){
            isOk = false
            ToastUtils.showShort(context.getString(R.string.SN不能为空))
        }else{
            // The SN needs at least one letter or digit and may be at most CommonConfig.SN_LENGHT
            // long. For example, "-----" fails.
            if (!isLetterOrDigit(pn!!) || pn.length > CommonConfig.SN_LENGHT){
                isOk = false
                ToastUtils.showShort(R.string.添加设备_设备串号为20位不符合规范)
            }
        }
        if (emailOrMobile == 1){
            if (StringUtils.isTrimEmpty(email)){
                isOk = false
                ToastUtils.showShort(context.getString(R.string.邮箱不能为空))
            }else{
                // Length is measured after trimming characters up to space and must be at most
                // 100. The regex check then runs on the untrimmed string.
                if (email!!.trim { it <= ' ' }.length <= 100){
                    if (!RegexUtils.isEmail(email)){
                        isOk = false
                        ToastUtils.showShort(context.getString(R.string.邮箱格式错误))
                    }
                }else{
                    isOk = false
                    ToastUtils.showShort(context.getString(R.string.邮箱格式错误))
                }
            }
        }
        if (emailOrMobile == 0) {
            if (StringUtils.isTrimEmpty(_cc)){
                isOk = false
                ToastUtils.showShort(context.getString(R.string.立即注册_国家码不能为空))
            }else{
                // Six or more characters fail, which matches the limit of 5 in sendVerCode.
                if (_cc.length >= 6){
                    isOk = false
                    ToastUtils.showShort(context.getString(R.string.公共_格式错误))
                }else{
                    if ( StringUtils.isTrimEmpty(_mobile)){
                        isOk = false
                        ToastUtils.showShort(context.getString(R.string.账号_手机号不能为空))
                    }else{
                        if (_mobile.length !in 1..30){
                            isOk = false
                            ToastUtils.showShort(context.getString(R.string.公共_格式错误))
                        }else{
                            // A blank mMobile means no code was ever sent for a phone, so mobile
                            // registration cannot pass.
                            if (StringUtils.isTrimEmpty(mMobile)){
                                isOk = false
                                ToastUtils.showShort(context.getString(R.string.公共_格式错误))
                            }else{
                                // The values must equal those used in the successful send. Sending
                                // to "13800000000" and then editing the field to "13800000001"
                                // fails here.
                                if (mCC != _cc || mMobile != _mobile){
                                    isOk = false
                                    ToastUtils.showShort(context.getString(R.string.公共_格式错误))
                                }
                            }
                        }
                    }
                }

            }
        }

        // The code is only checked for blankness, and the password checks run only when a code is
        // present.
        if (StringUtils.isTrimEmpty(_vc)){
            isOk = false
            ToastUtils.showShort(context.getString(R.string.验证码不能为空))
        }else{
            if (StringUtils.isTrimEmpty(_pwd)){
                isOk = false
                ToastUtils.showShort(context.getString(R.string.本地登录_密码不能为空))
            }else{
                // Both bounds are inclusive.
                if (_pwd.length !in CommonConfig.PASSWORD_LENGTH_MIN..CommonConfig.PASSWORD_LENGTH_MAX) {
                    isOk = false
                    ToastUtils.showShort(context.getString(R.string.账户_密码规则))
                }else{
                    // The password needs both a letter and a digit. "abcdefgh" fails and
                    // "abc12345" passes if its length fits.
                    if (!isLetterDigit(_pwd)){
                        isOk = false
                        ToastUtils.showShort(context.getString(R.string.账户_密码规则))
                    }else{
                        if (!_agree){
                            isOk = false
                            ToastUtils.showShort(context.getString(R.string.请先同意用户服务协议))
                        }else{
                            // This check applies to email registration too, so a code must always
                            // have been sent first.
                            if (!mIsFetchCode){
                                isOk = false
                                ToastUtils.showShort(context.getString(R.string.请先获取验证码))
                            }
                        }
                    }
                }
            }
        }
        return isOk
    }

    /**
     * Characters other than letters and digits are allowed and ignored, so "a1!" returns true.
     * Character.isLetter also accepts non-Latin letters.
     */
    fun isLetterDigit(str: String): Boolean {
        var isDigit = false//定义一个boolean值，用来表示是否包含数字
        var isLetter = false//定义一个boolean值，用来表示是否包含字母
        for (i in 0 until str.length) {   //循环遍历字符串
            if (Character.isDigit(str[i])) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true
            } else if (Character.isLetter(str[i])) {
                isLetter = true
            }
        }

        return isDigit && isLetter
    }

    /**
     * Returns false only when the string has no letter or digit, which includes the empty string.
     */
    fun isLetterOrDigit(str: String): Boolean {
        var isDigit = false//定义一个boolean值，用来表示是否包含数字
        var isLetter = false//定义一个boolean值，用来表示是否包含字母
        for (i in 0 until str.length) {   //循环遍历字符串
            if (Character.isDigit(str[i])) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true
            } else if (Character.isLetter(str[i])) {
                isLetter = true
            }
        }

        return isDigit || isLetter
    }

    /**
     * Uses the same field checks as sendVerCode, keyed on accountType: 0 checks the phone, and any
     * other value, including null, checks the email. It then reports the server's verdict as an
     * event.
     */
    fun verifyBeforeSendCode(lifecycleOwner: LifecycleOwner,
        context: Context,
        email: String?,
        mobile: String?,
        type: Int?,
        accountType: Int?,
        countryCode: String?, sn: String?=null) {
        if (accountType==0){
            if (StringUtils.isTrimEmpty(countryCode)){
                ToastUtils.showShort(context.getString(R.string.区号不能为空))
                return
            }
            if (countryCode !=null && countryCode.length>5){
                ToastUtils.showShort(context.getString(R.string.区号格式错误))
                return
            }
            if (StringUtils.isTrimEmpty(mobile)){
                ToastUtils.showShort(context.getString(R.string.账号_手机号不能为空))
                return
            }
            // A length outside 1..30 fails, and blank input was already rejected above.
            if (mobile!=null && !((1..30).contains(mobile.length))){
                ToastUtils.showShort(context.getString(R.string.手机号格式错误))
                return
            }
        }else{
            if (StringUtils.isTrimEmpty(email)){
                ToastUtils.showShort(context.getString(R.string.邮箱不能为空))
                return
            }
        }
        // Waiting starts only once validation has passed.
        action.value = RegisterAction("startWaiting")
        EasyHttp.post(lifecycleOwner) .api(VerifyBeforeSendCodeApi().apply {
            if (accountType ==1){
                this.email = email
                this.accountType = 1
            }else{
                this.accountType = 2
                this.countryCode = countryCode
                this.mobile = mobile
            }
            // sn is sent only when it is non-null and non-empty.
            if (sn?.isNotEmpty() == true)this.sn = sn
            // type is passed through as given, null included.
            this.type = type
        }) .request(object : OnHttpListener<BaseResponse<String>> {
            override fun onSucceed(result: BaseResponse<String>?) {
                if (result?.code == 0){
                    // Any code other than 0, or a null result, posts the fail event.
                    action.value= RegisterAction("action_before_check_success")
                }else{
                    action.value= RegisterAction("action_before_check_fail")
                }
                // On success, stopWaiting follows the result event. In onFail it comes first.
                action.value = RegisterAction("stopWaiting")
            }

            override fun onFail(e: Exception?) {
                action.value = RegisterAction("stopWaiting")
                // A token failure ends the wait without posting a fail event.
                if (e is TokenException) {
                    return;
                }
                action.value= RegisterAction("action_before_check_fail")
            }
        })
    }
}

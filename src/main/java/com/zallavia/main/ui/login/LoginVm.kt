/*
 * Drives the login screen by running EasyHttp requests tied to a lifecycle owner and reporting
 * each outcome through the single action live data as LoginAction events keyed by string tags. The
 * view observes action and reacts to tags such as showToast, startWaiting, stopWaiting,
 * login_as_agent or action_need_verify_code. login validates input locally, posts LoginApi and, on
 * success, saves the account, role and login user in LocalUserManager before announcing the role.
 * checkVersion emits processed update info that showUpdateDialog can display, and getVerifyCode
 * emits the url returned for a verify code after the server has asked for one.
 */
package com.zallavia.main.ui.login

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.JsonObject
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.main.common.VersionManager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.common.bean.User
import com.zallavia.main.ui.login.bean.CheckUpdateApi
import com.zallavia.main.ui.login.bean.GetUnderMaintenanceApi
import com.zallavia.main.ui.login.bean.GetValidateCodeApi
import com.zallavia.main.ui.login.bean.LoginApi
import com.zallavia.main.ui.login.bean.LoginUser
import com.zallavia.main.util.AppMarketUtils

class LoginVm : BaseVM() {

    /**
     * Single event channel observed by the view; every result in this class is delivered as a
     * LoginAction whose first argument is a string tag, sometimes with a message, flag or update
     * payload.
     */
    val action: BaseLiveData<LoginAction> = BaseLiveData()

    /**
     * Posts GetUnderMaintenanceApi: code 0 emits the success tag, code 1 with a message emits the
     * failure tag carrying that message, and any other response or a null result emits nothing.
     */
    fun checkServerStatus(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner).api(GetUnderMaintenanceApi())
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(LoginAction("action_check_server_statue_success"))
                        LogUtils.d("checkServerStatus onSucceed")
                    } else if (result != null && result.code == 1 && result.message != null) {
                        action.setValue(LoginAction("action_check_server_statue_faile", result.message!!))
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) return
                }
            })
    }

    /**
     * With showToast false, a code 0 response that needs no update emits nothing, so silent checks
     * stay quiet and only a manual check reports an up-to-date app.
     */
    fun checkVersion(lifecycleOwner: LifecycleOwner, context: Context, showToast: Boolean = false) {
        val api = CheckUpdateApi()
        api.platform = "2"
        EasyHttp.post(lifecycleOwner).api(api)
            .request(object : OnHttpListener<BaseResponse<UpdateVersion>> {
                override fun onSucceed(result: BaseResponse<UpdateVersion>?) {
                    if (result != null && result.code == 0) {
                        val data = result.data
                        if (data != null && data.isNeedUpdate) {
                            // The raw UpdateVersion is passed through
                            // AppMarketUtils.dealUpdateInfo, and that processed object becomes the
                            // action payload.
                            val updateInfo = AppMarketUtils.dealUpdateInfo(result.data)
                            action.setValue(LoginAction("action_check_update_success", updateInfo))
                        } else if (showToast) {
                            val noNewVersionToast = context.resources.getString(R.string.已是最新版本)
                            action.setValue(LoginAction("action_check_update_no_new_version", noNewVersionToast))
                        }
                    } else if (result?.message != null) {
                        action.setValue(LoginAction("showToast", result.message!!))
                    } else {
                        val tip = context.resources.getString(R.string.网络提示_请稍后重试)
                        action.setValue(LoginAction("showToast", tip))
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) return
                }
            })
    }

    /**
     * verifyCode and randomCode default to empty and are only attached when non-empty, so a first
     * attempt goes without them and a retry after action_need_verify_code can include both.
     * isOverSea switches error reporting from toasts to login_failed events.
     */
    fun login(lifecycleOwner: LifecycleOwner, context: Context, username:String, password:String, verifyCode:String? = "", randomCode:String? = "",
              isOverSea: Boolean = false, isCheck: Boolean) {
        // Checks run in order agreement, username, password; the first failure emits one toast and
        // returns before startWaiting, so these exits need no stopWaiting.
        if (!isCheck){
            val noCheckToast = context.getString(R.string.请先同意用户服务协议和隐私保护协议)
            action.setValue(LoginAction("showToast", noCheckToast))
            return
        }
        if(username.isEmpty()) {
            val tip = context.getString(R.string.账号不能为空)
            action.setValue(LoginAction("showToast", tip))
            return
        }
        if(password.isEmpty()) {
            val tip = context.getString(R.string.本地登录_密码不能为空)
            action.setValue(LoginAction("showToast", tip))
            return
        }
        // The listener branches below emit stopWaiting to end this waiting state.
        action.setValue(LoginAction("startWaiting"))

        val api = LoginApi()
        api.setUsername(username)
        api.setPassword(password)
        if (!verifyCode.isNullOrEmpty()) {
            api.validateCode = verifyCode
        }
        if (!randomCode.isNullOrEmpty()) {
            api.codeRandom = randomCode
        }
        EasyHttp.post(lifecycleOwner).api(api)
            .request(object : OnHttpListener<BaseResponse<LoginUser>> {
            override fun onSucceed(result: BaseResponse<LoginUser>) {
                if (result.code != 0) {
                    if (result.code == 1) {
                        if (result.attributes != null) {
                            // attributes is parsed as a JSON object and its needCheck flag read;
                            // true asks for a verify code whatever isOverSea is. Example: code 1
                            // with attributes {"needCheck":true} emits action_need_verify_code
                            // then stopWaiting, while code 1 with null attributes emits only
                            // stopWaiting.
                            val needCheck = GsonUtils.fromJson(result.attributes, JsonObject::class.java)
                                .get("needCheck").asBoolean
                            if (needCheck) {
                                action.setValue(LoginAction("action_need_verify_code", isOverSea))
                            } else if (isOverSea) {
                                action.setValue(LoginAction("login_failed", isOverSea))
                            } else {
                                action.setValue(LoginAction("showToast", result.message!!))
                            }
                        }
                    } else if (isOverSea) {
                        // Codes other than 0 and 1 skip attributes: overseas mode emits
                        // login_failed, otherwise the server message is toasted.
                        action.setValue(LoginAction("login_failed", isOverSea))
                    } else {
                        action.setValue(LoginAction("showToast", result.message!!))
                    }
                    action.setValue(LoginAction("stopWaiting"))
                    return
                }

                LogUtils.d("login onSucceed : $result")
                // A code 0 response without data is treated as a failed login.
                if (result.data == null) {
                    action.setValue(LoginAction("login_failed", isOverSea))
                    action.setValue(LoginAction("stopWaiting"))
                    return
                }
                val any = result.data

                // A password equal to this fixed string stores the login user and emits its own
                // tag, but returns before the account, role and user id are saved.
                if (password == "00000000") {
                    action.setValue(LoginAction("action_login_with_default_password"))
                    LocalUserManager.setLoginUser(any)
                    action.setValue(LoginAction("stopWaiting"))
                    return
                }
                // For this one fixed account name the saved account is set to an empty string
                // instead of the username.
                if(username == "eg@demo.example") {
                    LocalUserManager.setAccount("")
                }else {
                    LocalUserManager.setAccount(username)
                }
                //mRole为本地保存的逻辑等级，客户或代录人
                if( any?.customerId==null
                    &&  any?.employeeId  != null) {
                    // The role comes from which id is present: only employeeId gives AGENT, only
                    // customerId gives CUSTOMER, and both or neither end in login_failed with no
                    // role or login user saved. The agent branch emits its tag before
                    // setLoginUser, while the customer branch stores the user first.
                    LocalUserManager.setmRole(LocalUserManager.ROLE.AGENT)
                    loadAgentCustomerInfo()
                    action.setValue(LoginAction("login_as_agent"))
                    LocalUserManager.setLoginUser(any)
                }else if ( any?.customerId!=null && any?.employeeId  == null) {
                    LocalUserManager.setmRole(LocalUserManager.ROLE.CUSTOMER)
                    // userId is saved in string form; a null userId is stored as the text "null".
                    LocalUserManager.setUserId(any?.userId.toString())
                    // The customer gets a freshly constructed default User rather than data from
                    // the response.
                    LocalUserManager.setUser( User())
                    LocalUserManager.setLoginUser(any)
                    action.setValue(LoginAction("login_as_customer"))
                }else {
                    action.setValue(LoginAction("login_failed", isOverSea))
                }
                action.setValue(LoginAction("stopWaiting"))
            }

            override fun onFail(e: Exception?) {
                // Every failure, including TokenException, emits login_failed and stopWaiting;
                // only non-overseas, non-token failures add the retry toast.
                action.setValue(LoginAction("login_failed", isOverSea))
                action.setValue(LoginAction("stopWaiting"))
                if (e is TokenException) {
                    return
                }
                if (!isOverSea) {
                    val tip = context.resources.getString(R.string.网络提示_请稍后重试)
                    action.setValue(LoginAction("showToast", tip))
                }
            }

        })
    }

    private fun loadAgentCustomerInfo() {
    }

    //版本升级弹窗
    fun showUpdateDialog(context: Context, updateInfo: UpdateVersion?) {
        // Returns without showing anything when the info or its updateDetail is null, so the
        // dialog always has text to display.
        if(updateInfo == null) return
        if (updateInfo.updateDetail == null) {
            return
        }
        // Width is 85 percent of the screen; a 1080 px wide screen gives 918 px.
        val dialog= BaseDialog.Builder<BaseDialog.Builder<*>>(context)
            .setContentView(com.hjq.demo.R.layout.dialog_update_app)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())
        val updateClick= dialog.findViewById<AppCompatTextView?>(com.hjq.demo.R.id.tv_update)
        val updateContent= dialog.findViewById<AppCompatTextView?>(com.hjq.demo.R.id.tv_update_content)
        val updateCancel = dialog.findViewById<AppCompatTextView?>(com.hjq.demo.R.id.tv_update_cancel)
        // A forced update hides the cancel button and blocks back and outside-touch dismissal,
        // leaving only the update button.
        if(updateInfo.isForceUpdate) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            updateCancel?.visibility = View.GONE
        }else {
            updateCancel?.visibility = View.VISIBLE
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            // Only the optional path wires the cancel button to close the dialog.
            updateCancel?.setOnClickListener {
                dialog.dismiss()
            }
        }
        updateContent?.text = updateInfo.updateDetail
        updateClick?.setOnClickListener {

            // Opens the app store through VersionManager; the dialog is not dismissed here, so a
            // forced dialog stays up on return.
            VersionManager.toAppStoreN(context)
        }
        dialog.show()
    }

    /**
     * 更新多语言协议文本
     */
    fun updateTranslationInfo() {
        ProtocolDownloadUtil.updateAllProtocol()
    }


    /**
     * randomCode is sent in the same codeRandom field that login fills from its randomCode
     * argument.
     */
    fun getVerifyCode(lifecycleOwner: LifecycleOwner, context: Context, randomCode: String) {
        val api = GetValidateCodeApi()
        api.codeRandom = randomCode
        EasyHttp.post(lifecycleOwner).api(api)
            .request(object : OnHttpListener<BaseResponse<String>> {
            override fun onSucceed(result: BaseResponse<String>?) {
                if (result != null && result.code == 0) {
                    // data is itself a JSON string; it is parsed into an object and its url field
                    // becomes the payload.
                    val urlString = GsonUtils.fromJson(result.data, JsonObject::class.java).get("url").asString
                    action.setValue(LoginAction("action_get_verify_code_url", urlString))
                } else if (result?.message != null) {
                    action.setValue(LoginAction("showToast", result.message!!))
                } else {
                    val tip = context.resources.getString(R.string.网络提示_请稍后重试)
                    action.setValue(LoginAction("showToast", tip))
                }
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) {
                    return
                }
                // Non-token failures show the generic localized retry tip.
                val tip = context.resources.getString(R.string.网络提示_请稍后重试)
                action.setValue(LoginAction("showToast", tip))
            }
        })
    }

}

/*
 * A view model for the home screen that sends EasyHttp POST requests tied to a LifecycleOwner and
 * reports each result through three LiveData fields. action carries HomeAction events tagged by
 * string, such as toasts, start/stop of the waiting indicator and per-request success or failure.
 * privilegeList and hasNewMessage carry plain data. The class also builds two dialogs, one for app
 * updates and one for the user agreement, and their buttons either open other screens or post
 * events back through action. Most handlers drop TokenException without a toast, and privileges
 * fall back to the copy cached by PrivilegeUtil when a fresh list is not available.
 */
package com.zallavia.main.ui.home.main

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.base.util.TimeZoneUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.demo.other.AppConfig
import com.hjq.demo.ui.activity.BrowserActivity
import com.hjq.http.EasyHttp
import com.hjq.http.exception.CancelException
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.common.CommonConfig
import com.zallavia.main.common.VersionManager
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.Privilege
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.home.main.bean.HomeInfoBean
import com.zallavia.main.ui.home.main.bean.UserConfigBean
import com.zallavia.main.ui.home.mine.getMessageUnReadApi as ExistUnreadNotification
import com.zallavia.main.ui.login.bean.CheckUpdateApi
import com.zallavia.main.util.AppMarketUtils
import com.zallavia.main.util.PrivilegeUtil

class HomeVm:BaseVM() {

    /**
     * With a null parent the inflater ignores the layout params of the layout's root, so the
     * caller gets a detached view sized by whatever container it is later added to.
     */
    fun getStationEmptyView(activity: Activity): View {
        return activity.layoutInflater.inflate(R.layout.view_station_list_empty, null, false)
    }

    fun getStationFooterView(activity: Activity): View {
        return activity.layoutInflater.inflate(R.layout.view_station_list_footer, null, false)
    }

    /**
     * A null result returns at once without posting anything, including stopWaiting. A code 0
     * reply with null data posts only stopWaiting. Any other code posts a toast and then
     * ACTION_GET_HOME_INFO_FAIL.
     */
    fun getHomeInfo(lifecycle:LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycle)
            .api(GetHomeInfo())
            .request(object :OnHttpListener<BaseResponse<HomeInfoBean>> {
                override fun onSucceed(result: BaseResponse<HomeInfoBean>?) {
                    if (result == null) {
                        return
                    }
                    if (result.code == 0) {
                        result.data?.let {
                            action.value = HomeAction("ACTION_GET_HOME_INFO_SUCCESS", it)
                        }
                    } else {
                        // The server message is preferred, and the localized retry text is used
                        // only when the message is absent.
                        if (result.message != null) {
                            action.value = HomeAction("showToast", result.message?: "")
                            action.value = HomeAction("ACTION_GET_HOME_INFO_FAIL")
                        }else{
                            action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            action.value = HomeAction("ACTION_GET_HOME_INFO_FAIL")
                        }
                    }
                    // stopWaiting is posted last, so the observer sees the toast and the failure
                    // event before the indicator is cleared.
                    action.value = HomeAction("stopWaiting")
                }

                override fun onFail(e: Exception) {
                    // stopWaiting goes out before the exception filters, so the indicator clears
                    // even for token and cancel errors, which otherwise stay silent.
                    action.value = HomeAction("stopWaiting")
                    if (e is TokenException) {
                        return
                    }
                    if (e is CancelException) {
                        return
                    }
                    action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = HomeAction("ACTION_GET_HOME_INFO_FAIL")
                }

            })
    }

    /**
     * Pass showWaitDialog = false for background refreshes. The stopWaiting posts in both
     * callbacks are unconditional either way.
     */
    fun listEmployeePrivilegeForApp(lifecycle: LifecycleOwner, context: Context, showWaitDialog: Boolean = true){
        if (showWaitDialog){
            action.value = HomeAction("startWaiting", "")
        }
        EasyHttp.post(lifecycle)
            .api(ListEmployeePrivilegeForApp())
            .request(object : OnHttpListener<ListResponse<Privilege>> {
                override fun onSucceed(result: ListResponse<Privilege>?) {
                    action.value = HomeAction("stopWaiting", "")
                    // The safe-call comparison is true only for a non-null result, so result is
                    // smart-cast inside this branch.
                    if (result?.code == 0) {
                        result.data?.let {
                            // Only a non-null list is persisted. A null data field is still posted
                            // to privilegeList as null.
                            PrivilegeUtil.savePriviegeInfo(it)
                        }
                        privilegeList.value = result.data
                        // Returning here skips the cached fallback below, so a fresh success
                        // always wins over the stored copy.
                        return
                    } else if (result != null) {
                        if (result.message != null) {
                            action.value = HomeAction("showToast", result.message?: "")
                        }else{
                            action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                    }
                    // Reached on a null result or a non-zero code. If nothing is cached,
                    // privilegeList keeps its previous value.
                    PrivilegeUtil.getPriviegeInfo()?.let {
                        privilegeList.value = it
                    }
                }

                override fun onFail(e: Exception) {
                    action.value = HomeAction("stopWaiting", "")
                    // The cached list is posted before the token and cancel checks, so observers
                    // get privileges even when the request was cancelled.
                    PrivilegeUtil.getPriviegeInfo()?.let {
                        privilegeList.value = it
                    }
                    if (e is TokenException) {
                        return
                    }
                    if (e is CancelException) {
                        return
                    }
                    action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }

            })
    }

    fun hasMessage(lifecycleOwner: LifecycleOwner, context: Context){
        EasyHttp.post(lifecycleOwner)
            .api(ExistUnreadNotification())
            .request(object : OnHttpListener<BaseResponse<Boolean>> {
                override fun onSucceed(result: BaseResponse<Boolean>?) {
                    // result.data is a nullable Boolean, so a code 0 reply with no data posts null
                    // rather than false.
                    if (result?.code == 0) {
                        hasNewMessage.value = result.data
                    } else {
                        if (result?.message != null) {
                            action.value = HomeAction("showToast", result?.message?: "")
                        }else{
                            action.value = HomeAction("showToast", result?.message?: "")
                        }
                        // Any reply that is not code 0, including a null result, resets the unread
                        // flag to false.
                        hasNewMessage.value = false
                    }
                }

                override fun onFail(e: Exception) {
                    // Token and cancel errors return before the reset below, so hasNewMessage
                    // keeps its last value in those cases.
                    if (e is TokenException) {
                        return
                    }
                    if (e is CancelException) {
                        return
                    }
                    action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    hasNewMessage.value = false
                }

            })
    }

    fun checkVersion(lifecycleOwner: LifecycleOwner, context: Context){
        EasyHttp.post(lifecycleOwner)
            .api(CheckUpdateApi().apply {
                platform="2"
            })
            .request(object: OnHttpListener<BaseResponse<UpdateVersion>>{
                override fun onSucceed(result: BaseResponse<UpdateVersion>?) {
                    if (result?.code == 0) {
                        if (result.data != null){
                            // A null return from dealUpdateInfo is posted as an empty string
                            // payload.
                            val version = AppMarketUtils.dealUpdateInfo(result.data!!) ?: ""
                            action.value = HomeAction("action_check_update_success", version)
                        } else {
                            // Code 0 with no data means no newer version, and the payload is
                            // localized text the observer can show.
                            action.value = HomeAction("action_check_update_no_new_version",
                                context.resources.getString(R.string.已是最新版本))
                        }
                    } else {
                        if (result?.message != null) {
                            action.value = HomeAction("showToast", result.message?: "")
                        }else{
                            action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    // Only TokenException is filtered here, so a CancelException still reaches the
                    // toast, unlike in getHomeInfo.
                    if (e is TokenException) {
                        return
                    }
                    action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                }

            })

    }

    fun showUpdateDialog(context: Context, updateInfo: UpdateVersion?){
        // Nothing is shown when either the info or its detail text is missing.
        if (updateInfo == null || updateInfo.updateDetail == null) {
            return
        }

        // Width is 85% of the screen width, for example 1080 px gives (1080 * 0.85f).toInt() = 918
        // px.
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(context)
            .setContentView(R.layout.dialog_update_app)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())

        // findViewById may return null if the layout lacks an id, so each later use goes through a
        // safe call.
        val tvUpdate: AppCompatTextView? = builder.findViewById(R.id.tv_update)
        val tvUpdateContent: AppCompatTextView? = builder.findViewById(R.id.tv_update_content)
        val tvUpdateCancel: AppCompatTextView? = builder.findViewById(R.id.tv_update_cancel)

        // With the cancel button hidden and back/outside dismissal blocked, the update button is
        // the only control left. It does not dismiss the dialog, so a forced update keeps the
        // dialog open.
        if (updateInfo.isForceUpdate) {
            //强制更新时不可取消
            builder.setCanceledOnTouchOutside(false)
            builder.setCancelable(false)
            tvUpdateCancel?.visibility = View.GONE
        } else {
            tvUpdateCancel?.visibility = View.VISIBLE
            builder.setCanceledOnTouchOutside(true)
            builder.setCancelable(true)
            builder.addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })
        }

        tvUpdateCancel?.setOnClickListener {
            builder.dismiss()
        }

        tvUpdateContent?.text = updateInfo.updateDetail

        // Tapping update opens the store but leaves the dialog showing in both modes.
        tvUpdate?.setOnClickListener {
            VersionManager.toAppStoreN(context)
        }

        builder.show()
    }

    fun userAgreementAgree(lifecycleOwner: LifecycleOwner, context: Context){
        EasyHttp.post(lifecycleOwner)
            .api(UserAgreementAgreeApi())
            .request(object : OnHttpListener<BaseResponse<Any>> {
                // Only code 0 posts the success tag. Other codes post a toast, with the retry text
                // as fallback.
                override fun onSucceed(result: BaseResponse<Any>?) {
                    if (result?.code == 0) {
                        action.value = HomeAction("action_user_agreement_agree_success", "")

                    } else {
                        if (result?.message != null) {
                            action.value = HomeAction("showToast", result.message?: "")
                        }else{
                            action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                    }
                }

                // No branch posts anything, so every network failure of this request is silent.
                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                }

            })
    }

    /**
     * startWaiting is posted before the request, and both callbacks post stopWaiting after the
     * cancel event.
     */
    fun userAgreementCancel(lifecycleOwner: LifecycleOwner, context: Context){
        action.value = HomeAction("startWaiting", "")
        EasyHttp.post(lifecycleOwner)
            .api(UserAgreementCancelApi())
            .request(object : OnHttpListener<BaseResponse<Any>> {
                override fun onSucceed(result: BaseResponse<Any>?) {
                    // The response is not inspected, so any reply, even a non-zero code or null,
                    // counts as a successful cancel.
                    action.value = HomeAction("action_user_agreement_cancel_success", "")
                    action.value = HomeAction("stopWaiting", "")
                }

                override fun onFail(e: Exception) {
                    // Failures also report success, so the observer runs the same path whether or
                    // not the server recorded the cancel.
                    action.value = HomeAction("action_user_agreement_cancel_success", "")
                    action.value = HomeAction("stopWaiting", "")
                    if (e is TokenException) {
                        return
                    }
                }

            })
    }

    fun userAgreementCheck(lifecycleOwner: LifecycleOwner, context: Context){
        EasyHttp.post(lifecycleOwner)
            .api(UserAgreementCheckApi())
            .request(object : OnHttpListener<BaseResponse<Boolean>> {
                override fun onSucceed(result: BaseResponse<Boolean>?) {
                    if (result?.code == 0) {
                        // A code 0 reply with null data posts nothing, so the observer gets no
                        // event in that case.
                        result.data?.let {
                            action.value = HomeAction("action_user_agreement_check_success", it)
                        }
                    } else {
                        if (result?.message != null) {
                            action.value = HomeAction("showToast", result.message?: "")
                        }else{
                            action.value = HomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                    }
                }

                // Every failure is ignored, so a failed check shows no toast and posts no event.
                override fun onFail(e: Exception) {
                    if (e is TokenException) {
                        return
                    }
                }

            })
    }

    fun getUserConfig(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner)
            .api(GetUserConfigApi())
            .request(object : OnHttpListener<BaseResponse<UserConfigBean>> {
                override fun onSucceed(result: BaseResponse<UserConfigBean>?) {
                    if (result?.code == 0) {
                        result.data?.let {
                            // This writes straight into the logged-in user object, and a missing
                            // scope becomes "0". Non-zero codes and failures leave the stored
                            // value unchanged.
                            LocalUserManager.getLoginUser().businessScope = it.businessScope ?: "0"

                        }
                    }
                }

                override fun onFail(e: Exception) {
                    if (e is TokenException) {

                    }
                }

            })
    }

    /**
     * Builds one text from five segments and makes the two agreement titles clickable by character
     * offsets. The dialog cannot be dismissed except through its two buttons.
     */
    fun showAnnouncementDialog(context: Context) {
        val builder = BaseDialog.Builder<BaseDialog.Builder<*>>(context)
            .setContentView(R.layout.dialog_user_agreement)
            .setAnimStyle(AnimAction.ANIM_SCALE)
            .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())

        val tvUserAgreementContent: AppCompatTextView? = builder.findViewById(R.id.tv_user_agreement_content)
        val tvUserAgreementAgree: AppCompatTextView? = builder.findViewById(R.id.tv_user_agreement_agree)
        val tvUserAgreementDisagree: AppCompatTextView? = builder.findViewById(R.id.tv_user_agreement_disagree)
        val spannableString = SpannableStringBuilder()



        // Each segment carries its trailing newline or space, and these characters are counted in
        // the span offsets below.
        var startText = context.resources.getString(R.string.用户协议开头_更新) + "\n"
        val userText = context.resources.getString(R.string.关于我们_用户服务协议) + " "
        val privacyText = context.resources.getString(R.string.关于我们_隐私保护协议) + " "
        var userDetailText =  context.resources.getString(R.string.用户协议描述) + "\n"
        val privacyDetailText =  context.resources.getString(R.string.隐私保护描述) + "\n"
        // The OEM flag is checked first, so if both flags were set the OEM texts would be used.
        // The privacy texts are the same in every build.
        if (AppConfig.isZhongXingApp) {
            startText = context.resources.getString(R.string.用户协议开头_更新_OEM) + "\n"
            userDetailText =  context.resources.getString(R.string.用户协议描述_OEM) + "\n"
        } else if (AppConfig.isOverSeaApp) {
            startText = context.resources.getString(R.string.用户协议开头_更新_海外) + "\n"
            userDetailText = context.resources.getString(R.string.用户协议描述_海外) + "\n"
        }
        // The append order fixes the offsets used by setSpan, so reordering or inserting segments
        // requires recomputing both ranges.
        spannableString.append(startText)
            .append(userText)
            .append(userDetailText)
            .append(privacyText)
            .append(privacyDetailText)

        val userClick = object: ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(context, CommonConfig.getUserAgreementUrl(),
                    context.resources.getString(R.string.关于我们_用户服务协议), false)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the link text in the brand blue without an underline, and this applies to
                // both spans.
                ds.color = context.resources.getColor(R.color.kh_primary_color_blue_40a4d6);
                ds.isUnderlineText = false
            }

        }

        val privacyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserActivity.start(context, CommonConfig.getPrivacyAgreementUrl(),
                    context.resources.getString(R.string.关于我们_隐私保护协议), false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.resources.getColor(R.color.kh_primary_color_blue_40a4d6);
                ds.isUnderlineText = false
            }

        }

        // For example, if startText has 10 characters and userText has 6, the user span covers
        // [10, 16), including the trailing space. If userDetailText then has 20, the privacy span
        // starts at 36.
        spannableString.setSpan(userClick, startText.length, startText.length+userText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyClick, startText.length + userText.length + userDetailText.length,
            startText.length+userText.length + userDetailText.length + privacyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvUserAgreementContent?.text = spannableString
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan, so the
        // links would do nothing.
        tvUserAgreementContent?.movementMethod = LinkMovementMethod.getInstance()
        tvUserAgreementAgree?.setOnClickListener {
           // This only posts an event. The server request is in userAgreementAgree, which this
           // click does not call.
           action.value = HomeAction("action_user_agreement_agree", "")
            builder.dismiss()
        }

        tvUserAgreementDisagree?.setOnClickListener {
            action.value = HomeAction("action_user_agreement_disagree", "")
            builder.dismiss()
        }
        // Back and outside taps are both blocked, so the user must choose agree or disagree.
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        builder.show()
    }

    /**
     * The payload type depends on the tag: HomeInfoBean for home info success, Boolean for the
     * agreement check, and String for most others.
     */
    val action = BaseLiveData<HomeAction>()
    val privilegeList = BaseLiveData<List<Privilege>>()
    val hasNewMessage = BaseLiveData<Boolean>()

    /**
     * Returns true when nothing is stored, when the sizes differ, or when any position holds a
     * different privilegeCode. Order matters: stored [A, B] against new [B, A] returns true at
     * index 0. getPrivileges is called again on each step.
     */
    fun checkPrivilegeChange(privileges: List<Privilege>):Boolean{
        if (PrivilegeUtil.getPrivileges() == null) {
            return true
        }
        if (PrivilegeUtil.getPrivileges()?.size != privileges.size) {
            return true
        }
        privileges.forEachIndexed { index, privilege ->
            if (privilege.privilegeCode != PrivilegeUtil.getPrivileges()!![index].privilegeCode) {
                return true
            }
        }
        return false
    }

    fun getTimeZone(lifecycleOwner: LifecycleOwner) {
        EasyHttp.post(lifecycleOwner)
            .api(GetTimeZoneApi())
            .request(object : OnHttpListener<ListResponse<TimeZoneUtil.TimeZoneBean>> {
                override fun onSucceed(result: ListResponse<TimeZoneUtil.TimeZoneBean>?) {
                    // A null data field is stored as an empty list.
                    TimeZoneUtil.setTimeZoneFromServer((result?.data ?: arrayListOf()) as ArrayList<TimeZoneUtil.TimeZoneBean>)
                    // Sorts, in place, the list that getTimeZoneFromServer returns by ascending
                    // offset. For example, offsets 8, -5, 0 become -5, 0, 8.
                    TimeZoneUtil.getTimeZoneFromServer().sortBy { it.offset }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // A failure is only logged, and any time zones stored earlier are left
                    // unchanged.
                    Log.e("HomeVm", "获取时区失败")
                }

            })
    }
}

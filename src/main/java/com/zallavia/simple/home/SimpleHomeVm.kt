/*
 * Runs the home screen's network calls and reports each outcome through the single action live
 * data that the screen observes. getSimpleHomeStat and checkVersion each post a request bound to
 * the given lifecycle owner. They turn success, a non-zero response code or a failure into
 * SimpleHomeAction events. A TokenException reaching onFail produces no event at all.
 * showUpdateDialog works on its own: it takes an UpdateVersion the caller already holds and builds
 * the update dialog directly, without touching the live data.
 */
package com.zallavia.simple.home

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.VersionManager
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.login.bean.CheckUpdateApi
import com.zallavia.main.util.AppMarketUtils

/**
 * 个人主页 vm
 */
class SimpleHomeVm : BaseVM(){

    /**
     * This is the one channel for every event, and observers tell events apart by
     * SimpleHomeAction.action.
     */
    val action = BaseLiveData<SimpleHomeAction>()

    /**
     * 请求主页数据
     */
    fun getSimpleHomeStat(lifecycleOwner: LifecycleOwner,context: Context){
        EasyHttp.post(lifecycleOwner).api(GetSimpleHomeStatApi()).request(object : OnHttpListener<BaseResponse<SimpleHomeBean>>{
            override fun onSucceed(result: BaseResponse<SimpleHomeBean>?) {
                // Only code 0 counts as success. A success whose data is null emits nothing, so
                // the screen receives neither data nor the fail action.
                if (result != null && result.code == 0){
                    if (result.data != null){
                        action.value = SimpleHomeAction(SimpleHomeAction.ACTION_SIMPLE_HOME_DATA,result.data!!)
                    }
                } else{
                    if (result?.message != null){
                        action.value = SimpleHomeAction("showToast",result.message!!)
                    }else{
                        action.value = SimpleHomeAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                    // This is set after the toast, so an error response yields two events in
                    // order: a toast first, then the fail action with the default empty payload.
                    action.value = SimpleHomeAction(SimpleHomeAction.ACTION_SIMPLE_HOME_DATA_FAIL)
                }
            }

            override fun onFail(e: java.lang.Exception?) {
                // Token failures return before any event is set, so neither a toast nor the fail
                // action is emitted.
                if (e is TokenException){
                    return
                }
                // Any other failure gives the same generic retry message used for an error
                // response without a message, followed by the fail action.
                action.value = SimpleHomeAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                action.value = SimpleHomeAction(SimpleHomeAction.ACTION_SIMPLE_HOME_DATA_FAIL)
            }
        })
    }

    /**
     * 检查更新
     */
    fun checkVersion(lifecycleOwner: LifecycleOwner,context: Context){
        EasyHttp.post(lifecycleOwner).api(CheckUpdateApi().apply {
            platform = "2"
        }).request(object : OnHttpListener<BaseResponse<UpdateVersion>> {
            override fun onSucceed(result: BaseResponse<UpdateVersion>?) {
                if (result != null && result.code == 0) {
                    if (result.data != null) {
                        // The payload is whatever AppMarketUtils.dealUpdateInfo returns for the
                        // data, or an empty string when it returns null, so observers must check
                        // the payload's type before using it.
                        action.value =  SimpleHomeAction(SimpleHomeAction.ACTION_CHECK_UPDATE_SUCCESS, AppMarketUtils.dealUpdateInfo(result.data) ?: "")
                    } else {
                        // Code 0 with no data is treated as already up to date and carries a
                        // no-update message.
                        action.value = SimpleHomeAction(SimpleHomeAction.ACTION_CHECK_UPDATE_NO_NEW_VERSION, context.resources.getString(R.string.协议更新_无需更新))
                    }
                } else {
                    // Unlike the statistics request, an error response here emits only the toast,
                    // with no separate fail action.
                    if (result?.message != null) {
                        action.value = SimpleHomeAction("showToast", result.message!!)
                    } else {
                        action.value = SimpleHomeAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                    }
                }
            }

            override fun onFail(e: Exception?) {
                if (e is TokenException) {
                    return
                }
                // A failure likewise emits only the toast.
                action.value = SimpleHomeAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
            }
        })
    }

    fun showUpdateDialog(context: Context,updateInfo: UpdateVersion?){
        // Nothing is shown when updateInfo or its updateDetail is null. Inside apply, this is the
        // detail string, which becomes the dialog's body text.
        updateInfo?.updateDetail?.apply {
            // 版本有更新
            val dialog = BaseDialog.Builder<BaseDialog.Builder<*>>(context)
                .setContentView(R.layout.dialog_update_app)
                .setAnimStyle(AnimAction.ANIM_SCALE)
                .setWidth((ScreenUtils.getScreenWidth()*0.85).toInt())
            // The dialog is 85% of the screen width. The three views are looked up by id and used
            // through safe calls, so if a view is missing from the layout, the step using it is
            // skipped.
            val tvUpdate = dialog.findViewById<AppCompatTextView>(R.id.tv_update)
            val tvUpdateContent = dialog.findViewById<AppCompatTextView>(R.id.tv_update_content)
            val tvUpdateCancel = dialog.findViewById<AppCompatTextView>(R.id.tv_update_cancel)
            // A forced update hides the cancel view and blocks dismissal by back press and outside
            // tap, leaving the update view as the only action.
            if (updateInfo.isForceUpdate){
//                强制更新，不可以取消
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                tvUpdateCancel?.visibility = View.GONE
            }else{
                tvUpdateCancel?.visibility = View.VISIBLE
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.addOnDismissListener(object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
            }
            // This listener is set in both branches, but in the forced case the view is GONE and
            // cannot be tapped.
            tvUpdateCancel?.setOnClickListener {
                dialog.dismiss()
            }
            tvUpdateContent?.text = this
            tvUpdate?.setOnClickListener {
                // Tapping update opens the store through VersionManager; this click handler does
                // not dismiss the dialog.
                VersionManager.toAppStoreN(context)
            }
            dialog.show()
        }
    }

}

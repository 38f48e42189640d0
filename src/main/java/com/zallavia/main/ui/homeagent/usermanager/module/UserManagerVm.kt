/*
 * Drives a user-management screen: it sends paged list queries and delete, disable, enable and
 * password-reset requests through EasyHttp, and reports back only through LiveData fields. Every
 * outcome reaches the screen either as a result field set to true or as a DeviceAction command on
 * action, such as a toast text or the start and stop of a waiting state. The list call shares the
 * mutable page counter across its request and its callbacks, advancing it before sending and
 * stepping it back when the load fails. Each call binds its request to the given LifecycleOwner
 * and reads strings from the given Context.
 */
package com.zallavia.main.ui.homeagent.usermanager.module

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.usermanager.api.ActivateCustomer
import com.zallavia.main.ui.homeagent.usermanager.api.DeleteCustomer
import com.zallavia.main.ui.homeagent.usermanager.api.GetUserManagerApi
import com.zallavia.main.ui.homeagent.usermanager.api.InActivateCustomer
import com.zallavia.main.ui.homeagent.usermanager.api.ResetCustomerPassword
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

/**
 * Keeps no lifecycle owner or context of its own; callers pass both into each method call, and the
 * only state held between calls is page and the LiveData fields.
 */
class UserManagerVm : BaseVM() {
    /**
     * Single command channel for the screen; the commands used here are "showToast" with a text,
     * "startWaiting", "stopWaiting" and "ACTION_GET_INVERTER_LIST_FAIL".
     */
    val action = BaseLiveData<DeviceAction>()

    /**
     * 用户列表数据
     */
    val userInfos = BaseLiveData<MutableList<UserBean>>()

    /**
     * 删除用户结果
     */
    val deleteResult = BaseLiveData<Boolean>()

    /**
     * 禁用用户结果
     */
    val inActivateResult = BaseLiveData<Boolean>()
    /**
     * 启用用户结果
     */
    val activateResult = BaseLiveData<Boolean>()
    /**
     * 重置用户密码结果
     */
    val resetCustomerResult = BaseLiveData<Boolean>()

    // 用户列表分页
    var page = 1

    /**
     * 获取用户列表
     */
    fun getUserList(lifecycleOwner: LifecycleOwner, context: Context, searchCode:String?, isFresh: Boolean = false) {
        // Fetches one page of users. With isFresh the first page is requested from start 1;
        // otherwise page counts the pages already loaded and the next start is derived from it. An
        // empty or null searchCode leaves the keyword unset.
        val mGetInverterListApi = GetUserManagerApi()
        if (!TextUtils.isEmpty(searchCode)){
            mGetInverterListApi.setKeyword(searchCode)
        }
        synchronized(page as Any){
            if (isFresh){
                page = 1
                mGetInverterListApi.setStart(1)
            }else{
                // Example with a limit of 10: after a refresh page is 1, so start becomes 1*10+1 =
                // 11 and page becomes 2, and the next call asks from 21. The increment happens
                // before the request, so the failure paths must undo it.
                mGetInverterListApi.setStart(page * mGetInverterListApi.limit + 1)
                page++
            }
        }
        EasyHttp.post(lifecycleOwner)
                .api(mGetInverterListApi)
                .request(object : OnHttpListener<ListResponse<UserBean>> {
                    override fun onSucceed(result: ListResponse<UserBean>?) {
                        // A null result posts nothing at all: no list, no toast, no fail action,
                        // and page keeps its advanced value.
                        result?.let {
                            // Code 0 means success; any other code is handled like a failed load.
                            if (it.code == 0){
                                // Posts only the rows of this page, not a list accumulated over
                                // pages.
                                userInfos.value = it.data
                            }else{
                                // The server's message is preferred; the generic retry text is
                                // used only when message is null.
                                if (it.message!=null) action.value = DeviceAction("showToast",it.message)
                                else action.value = DeviceAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                                synchronized(page as Any){
                                    // Rolls back the advance made for this request; the guard
                                    // keeps page from dropping below 1, so a failed refresh leaves
                                    // it at 1.
                                    if (page > 1){
                                        page--
                                    }
                                }
                                // Posted after the toast so the screen can end its loading state;
                                // onFail sends the same command.
                                action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        // A TokenException returns at once, so no toast or fail action is posted
                        // and page keeps its advanced value.
                        if (e is TokenException) return
                        action.value = DeviceAction("showToast",context.resources.getString(R.string.网络提示_请稍后重试))
                        synchronized(page as Any){
                            if (page > 1){
                                page--
                            }
                        }
                        action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                    }
                })
    }

    /**
     * 删除用户
     */
    fun deleteCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {
        // Waiting starts before the request; both callbacks post stopWaiting as their first step,
        // even for a null result or a TokenException, so the waiting state is cleared on every
        // reply.
        this.action.value = DeviceAction("startWaiting")
        val mDeleteCustomer = DeleteCustomer()
        // An empty or null id leaves ids unset, yet the request is still sent.
        if (!TextUtils.isEmpty(customerIdParam)) {
            mDeleteCustomer.ids = customerIdParam
        }
        EasyHttp.post(lifecycleOwner)
            .api(mDeleteCustomer)
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = DeviceAction("stopWaiting")
                    result?.let {
                        if (it.code == 0) {
                            // Only true is ever posted; failures surface as toasts on action,
                            // never as false.
                            deleteResult.value = true
                        } else {
                            if (it.message != null) action.value = DeviceAction(
                                "showToast",
                                it.message
                            )
                            else action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    if (e is TokenException) return
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * 禁用用户
     */
    fun inActivateCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {
        this.action.value = DeviceAction("startWaiting")
        val mInActivateCustomer = InActivateCustomer()
        if (!TextUtils.isEmpty(customerIdParam)) {
            mInActivateCustomer.ids = customerIdParam
        }
        EasyHttp.post(lifecycleOwner)
            .api(mInActivateCustomer)
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = DeviceAction("stopWaiting")
                    result?.let {
                        if (it.code == 0) {
                            // Unlike delete and reset, disabling shows its own success toast
                            // before setting the result.
                            action.value = DeviceAction(
                                "showToast",
                                context.getString(R.string.用户详情_禁用成功)
                            )
                            inActivateResult.value = true
                        } else {
                            if (it.message != null) action.value = DeviceAction(
                                "showToast",
                                it.message
                            )
                            else action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    if (e is TokenException) return
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }

    /**
     * 启用用户
     */
    fun activateCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {
        this.action.value = DeviceAction("startWaiting")
        val mActivateCustomer = ActivateCustomer()
        if (!TextUtils.isEmpty(customerIdParam)) {
            mActivateCustomer.ids = customerIdParam
        }
        EasyHttp.post(lifecycleOwner)
            .api(mActivateCustomer)
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = DeviceAction("stopWaiting")
                    result?.let {
                        if (it.code == 0) {
                            // Same flow as inActivateCustomer, with the enable success text and
                            // activateResult.
                            action.value = DeviceAction(
                                "showToast",
                                context.getString(R.string.用户详情_启用成功)
                            )
                            activateResult.value = true
                        } else {
                            if (it.message != null) action.value = DeviceAction(
                                "showToast",
                                it.message
                            )
                            else action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    if (e is TokenException) return
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }
    /**
     * 重置客户密码
     */
    fun resetCustomerPassword(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {
        // Follows the delete flow: success sets resetCustomerResult without a toast, while other
        // codes show the server message or the retry text.
        this.action.value = DeviceAction("startWaiting")
        val mResetCustomerPassword = ResetCustomerPassword()
        if (!TextUtils.isEmpty(customerIdParam)) {
            mResetCustomerPassword.ids = customerIdParam
        }
        EasyHttp.post(lifecycleOwner)
            .api(mResetCustomerPassword)
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    action.value = DeviceAction("stopWaiting")
                    result?.let {
                        if (it.code == 0) {
                            resetCustomerResult.value = true
                        } else {
                            if (it.message != null) action.value = DeviceAction(
                                "showToast",
                                it.message
                            )
                            else action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.网络提示_请稍后重试)
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    action.value = DeviceAction("stopWaiting")
                    // As in the other calls, the token check comes after stopWaiting, so only the
                    // toast is skipped.
                    if (e is TokenException) return
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                }
            })
    }
}

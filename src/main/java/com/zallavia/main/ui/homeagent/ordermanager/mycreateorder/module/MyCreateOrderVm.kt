/*
 * Loads the work orders this user created, one page at a time, and looks up a list of users.
 * workOrderMy builds a WorkOrderMy request from optional filters and the page counter, then posts
 * the order list to orderInfos. getUserList posts users matching a keyword to userInfos. Both
 * report failure through action as a showToast event followed by ACTION_GET_INVERTER_LIST_FAIL, so
 * observers get two values in that order. Each request is tied to the lifecycle owner passed in.
 */
package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.module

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
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.WorkOrderMy
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean.OrderResultBean
import com.zallavia.main.ui.homeagent.usermanager.api.GetUserManagerApi
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

/**
 * 描述：我创建的工单
 */
class MyCreateOrderVm : BaseVM() {

    /**
     * One-shot screen events: a toast with its text, or the list-failure signal.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * One page of orders. Null means the load failed or the reply had no data.
     */
    val orderInfos = BaseLiveData<List<OrderDetailBean>>()
    val userInfos = BaseLiveData<List<UserBean>?>()
    /**
     * The page number of the last order request. Refresh resets it to 1.
     */
    var page = 1

    /**
     * 接口请求
     */
    fun workOrderMy(lifecycleOwner: LifecycleOwner, context: Context, type: Int?, level: String?,
                    start: String?, end: String?, customId: String?, isRefresh: Boolean = false) {
        // The page counter is changed while the request is built, before any reply; a failed
        // load-more steps it back after the null is posted, so the screen still appends, not
        // replaces, for that reply.
        EasyHttp.post(lifecycleOwner)
            .api(WorkOrderMy().run {
                // A null or negative type leaves the filter unset. For example, -1 requests every
                // type.
                type?.let {
                    if (type>=0){
                        this.type = it.toString()
                    }
                }
                if (!TextUtils.isEmpty(level)) {
                    this.level = level
                }
                if (!TextUtils.isEmpty(start)) {
                    // Dates are widened to whole days. Start "D" becomes "D 00:00:00" and end "E"
                    // becomes "E 23:59:59", so both end days are included.
                    this.startTime = "$start 00:00:00"
                }
                if (!TextUtils.isEmpty(end)) {
                    this.endTime = "$end 23:59:59"
                }
                if (!TextUtils.isEmpty(customId)) {
                    this.userId = customId
                }

                // After a refresh, the following load-more calls request pages 2, 3 and so on.
                if (isRefresh) {
                    page = 1
                } else {
                    page++
                }
                this.pageNumber = page
                // The page size is fixed at 10 orders per request.
                this.pageSize = 10
                this
            })
            .request(object : OnHttpListener<BaseResponse<OrderResultBean>> {
                override fun onSucceed(result: BaseResponse<OrderResultBean>?) {
                    result?.let {
                        // On code 0, the list is posted, even if null, and the return skips the
                        // failure path below.
                        if (it.code == 0) {
                            orderInfos.value = it.data?.result
                            return
                        } else {
                            if (null != it.message) {
                                action.value = DeviceAction("showToast", it.message!!)
                            } else {
                                action.value = DeviceAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                        }
                    }
                    // Reached on a null result or a non-zero code, after any toast and failure
                    // action have been posted.
                    orderInfos.value = null
                    if (!isRefresh) page--
                }

                // A transport or parse error gets the generic toast, because there is no server
                // message to show.
                override fun onFail(e: Exception?) {
                    action.value =
                        DeviceAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                    orderInfos.value = null
                    if (!isRefresh) page--
                }
            })
    }


    /**
     * 获取用户列表
     */
    fun getUserList(lifecycleOwner: LifecycleOwner, context: Context, searchCode: String?) {
        // There is no page counter here; start is always sent as 1. A blank keyword sends no
        // keyword field.
        EasyHttp.post(lifecycleOwner)
            .api(GetUserManagerApi().apply {
                if (!TextUtils.isEmpty(searchCode)) {
                    this.keyword = searchCode
                }
                this.start = 1
            })
            .request(object : OnHttpListener<ListResponse<UserBean>> {
                override fun onSucceed(result: ListResponse<UserBean>?) {
                    result?.let {
                        if (it.code == 0) {
                            // Unlike orderInfos, userInfos is never cleared on failure, so the
                            // last posted list stays.
                            userInfos.value = it.data
                        } else {
                            if (null != it.message) {
                                action.value = DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                            }
                            action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A TokenException posts neither a toast nor the failure action.
                    if (e is TokenException
                    ) {
                        return
                    }
                    action.value =
                        DeviceAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                    action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                }
            })
    }
}

/*
 * Sends filtered work-order, user, staff and assignment requests as POST calls through EasyHttp,
 * each tied to the given lifecycle owner, and publishes each outcome into a BaseLiveData field
 * that the screen observes. The action field carries UI commands as DeviceAction values: toasts,
 * waiting-indicator start and stop, and a list-failure code. Each callback treats result code 0 as
 * success; any other code toasts the server message, or a generic retry string when that message
 * is null. A TokenException in onFail returns before any field is touched. The only state kept
 * between calls is page, which only workOrderNeed reads and writes.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.module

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
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.EmployeeOfOperators
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.WorkorderAssign
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.api.WorkOrderNeed
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean.EmployeeBean
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean.OrderResultBean
import com.zallavia.main.ui.homeagent.usermanager.api.GetUserManagerApi
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean

/**
 * Holds no request state besides page; each call builds a fresh request object and delivers its
 * results only through the LiveData fields below.
 */
class WaitDealOrderVm : BaseVM() {
    /**
     * Shared command channel for all four requests, sometimes set twice in a row (a toast followed
     * by a failure code), so an observer must act on each value it receives rather than only the
     * latest state.
     */
    val action = BaseLiveData<DeviceAction>()

    //工单数据
    val orderInfos = BaseLiveData<List<OrderDetailBean>>()

    //用户数据
    val userInfos = BaseLiveData<List<UserBean>>()

    // 工单指派运维人员
    val employees = BaseLiveData<List<EmployeeBean>>()

    /**
     * True only after requestAssign gets code 0; false after a non-zero code or a non-token
     * failure; left unchanged on a null result or a TokenException.
     */
    val assignResult = BaseLiveData<Boolean>()

    /**
     * Starts at 1 and is read and changed only by workOrderNeed, so concurrent refresh and
     * load-more calls would share and race on it.
     */
    var page = 1

    /**
     * 工单事件按条件筛选
     */
    fun workOrderNeed(
        lifecycleOwner: LifecycleOwner,
        context: Context, typeParam: Int?, levelParam: String?,
        startTimeParam: String?, endTimeParam: String?,
        customIdParam: String?,
        isFresh: Boolean = false
    ) {
        // The request is bound to lifecycleOwner here, before the parameters are gathered into
        // workOrderNeed.
        val request = EasyHttp.post(lifecycleOwner)
        val workOrderNeed = WorkOrderNeed()

        typeParam?.let {
            // A negative type means no type filter: for example -1 leaves type unset, while 2 is
            // sent as the string "2".
            if (typeParam >= 0) {
                workOrderNeed.type = typeParam.toString()
            }
        }

        // TextUtils.isEmpty is true for both null and "", so either value leaves level unset and
        // the server receives no level filter.
        if (!TextUtils.isEmpty(levelParam)) {
            workOrderNeed.level = levelParam
        }

        if (!TextUtils.isEmpty(startTimeParam)) {
            // Date-only input is widened to cover whole days: a start date D is sent as "D
            // 00:00:00" and an end date E as "E 23:59:59", so giving the same day for both covers
            // that single day.
            workOrderNeed.startTime = startTimeParam + " 00:00:00"
        }

        if (!TextUtils.isEmpty(endTimeParam)) {
            workOrderNeed.endTime = endTimeParam + " 23:59:59"
        }

        if (!TextUtils.isEmpty(customIdParam)) {
            workOrderNeed.userId = customIdParam
        }
        // isFresh resets to page 1; any other call advances page before sending, so page holds the
        // page last requested, not the next one. A failed load-more steps page back afterwards.
        if (isFresh) page = 1
        else page++
        workOrderNeed.pageNumber = page
        // Page size is fixed at 10 and must match how the caller pages through the list.
        workOrderNeed.pageSize = 10

        request.api(workOrderNeed)
            .request(object : OnHttpListener<BaseResponse<OrderResultBean>> {
                override fun onSucceed(result: BaseResponse<OrderResultBean>?) {
                    result?.apply {
                        // On success the list is published and the early return skips the clearing
                        // and page rollback below; a null data gives a null list.
                        if (result.code == 0) {
                            orderInfos.value = result.data?.result
                            return
                        } else {
                            if (result.message != null) {
                                action.value =
                                    DeviceAction("showToast", result.message!!)
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            // The failure code is sent after the toast so the screen can end its
                            // refresh or load-more state.
                            action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                        }
                    }
                    // Reached when result is null or the code is non-zero. For example, a
                    // load-more that requested page 3 and failed leaves page at 2, so the next
                    // load-more asks for page 3 again.
                    orderInfos.value = null
                    if (!isFresh) page--
                }

                override fun onFail(e: java.lang.Exception) {
                    // This return happens before the rollback, so a load-more that ends in a
                    // TokenException keeps page advanced and leaves orderInfos unchanged.
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                    orderInfos.value = null
                    if (!isFresh) page--
                }
            })
    }

    /**
     * 获取用户列表
     */
    fun getUserList(lifecycleOwner: LifecycleOwner, context: Context, searchCode: String?) {
        //发送请求
        val request = EasyHttp.post(lifecycleOwner)
        // The keyword is set only when searchCode is non-empty; otherwise the request carries no
        // search term.
        val getUserManagerApi = GetUserManagerApi()
        if (!TextUtils.isEmpty(searchCode)) getUserManagerApi.keyword = searchCode
        // start is always 1, so this call fetches a single first batch and has no paging state.
        getUserManagerApi.start = 1
        request.api(getUserManagerApi)
            .request(object : OnHttpListener<ListResponse<UserBean>> {
                // Unlike workOrderNeed, no failure path here clears userInfos, so the screen keeps
                // showing the previous list after an error.
                override fun onSucceed(result: ListResponse<UserBean>?) {
                    result?.apply {
                        if (result.code == 0) {
                            userInfos.value = result.data
                        } else {
                            if (result.message != null) {
                                action.value =
                                    DeviceAction("showToast", result.message!!)
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                }
            })
    }

    // 获取可指派的运维人员
    fun requestEmployeeOfOperators(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        keyword: String?
    ) {
        // Waiting starts before the request. stopWaiting is sent first in onSucceed, and in onFail
        // only after the toast; the TokenException return sends neither.
        action.value = DeviceAction("startWaiting", "")
        //发送请求
        val request = EasyHttp.post(lifecycleOwner)
        val employee = EmployeeOfOperators()
        // keyword is sent exactly as given, including null or empty, unlike the isEmpty checks in
        // the other methods.
        employee.keyword = keyword
        request.api(employee)
            .request(object : OnHttpListener<ListResponse<EmployeeBean>> {
                override fun onSucceed(result: ListResponse<EmployeeBean>?) {
                    action.value = DeviceAction("stopWaiting", "")
                    result?.apply {
                        if (result.code == 0) {
                            employees.value = result.data
                        } else {
                            if (result.message != null) {
                                action.value =
                                    DeviceAction("showToast", result.message!!)
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            // A non-zero code clears employees so the observer can drop any stale
                            // staff list.
                            employees.value = null
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = DeviceAction("stopWaiting", "")
                    employees.value = null
                }
            })
    }

    // 请求指派接口
    fun requestAssign(
        lifecycleOwner: LifecycleOwner?, context: Context,
        taskId: String?, assignId: String?, remarks: String?
    ) {
        //发送请求
        val request = EasyHttp.post(lifecycleOwner)
        // taskId, assignId and remarks are copied without checks; remarks travels as the msg
        // field.
        val assign = WorkorderAssign()
        assign.taskId = taskId
        assign.assignId = assignId
        assign.msg = remarks
        request.api(assign)
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    result?.apply {
                        if (result.code == 0) {
                            // assignResult is set before the success toast, so an observer
                            // reacting to it runs before the toast command arrives.
                            assignResult.value = true
                            action.value = DeviceAction(
                                "showToast",
                                context.resources.getString(R.string.指派成功)
                            )
                        } else {
                            if (result.message != null) {
                                action.value =
                                    DeviceAction("showToast", result.message!!)
                            } else {
                                action.value = DeviceAction(
                                    "showToast",
                                    context.resources.getString(R.string.网络提示_请稍后重试)
                                )
                            }
                            assignResult.value = false
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    // Only the generic toast and false are sent here; no failure code is sent on
                    // action, unlike the list requests.
                    assignResult.value = false
                }
            }
            )
    }
}

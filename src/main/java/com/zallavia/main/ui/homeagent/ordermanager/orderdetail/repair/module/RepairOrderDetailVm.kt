/*
 * Runs the network calls of the repair work order detail screen and reports their outcomes through
 * LiveData fields that the screen observes. Each method builds a request object, posts it through
 * EasyHttp bound to the given lifecycle owner, and on success or failure writes that operation's
 * result field. Every method except the pure helper also uses the shared action field for toasts.
 * A non-zero response code or a failure pushes a showToast action with the server message or a
 * generic retry string, while a TokenException ends the callback with no toast and no result
 * update. Two calls chain a follow-up request after success: a reply triggers a resolve, and a
 * not-fixed reply triggers a confirm.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.module

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.PostRequest
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.EmployeeOfOperators
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.WorkOrderDetail
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.WorkOrderReport
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.WorkorderAssign
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.WorkorderChat
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.WorkorderConfirm
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api.WorkorderResolve
import com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.bean.OrderDetailBean
import com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.bean.EmployeeBean

const val CREATE = "CREATE" //创建
const val ASSIGNEE = "ASSIGNEE" //指定受理人
const val RESOLVE = "RESOLVE" //解决
const val UN_RESOLVE = "UN_RESOLVE" //未解决
const val CONFIRM = "CONFIRM" //确认案件解决
/**
 * The name and value differ here, so any comparison with server data uses the value CONF_CHANGE.
 */
const val CONFIG_CHANGE = "CONF_CHANGE" //修改配置
const val REPORT = "REPORT" //报告
const val AUTO_CONFIRM = "AUTO_CONFIRM"
const val ORDER_STRING = "STRING"



class RepairOrderDetailVm: BaseVM() {

    /**
     * Shared one-shot UI command channel; every method in this class posts only "showToast"
     * actions carrying a message string.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * Holds the loaded detail on success and null after an error or failure, so observers must
     * treat null as a failed load.
     */
    val orderDetail = BaseLiveData<OrderDetailBean>()
    val reportResult = BaseLiveData<Boolean>() // 上报结果
    val assignResult = BaseLiveData<Boolean>() // 指派结果
    val replyResult = BaseLiveData<Boolean>() // 回复客户结果
    val resolvedResult = BaseLiveData<Boolean>() // 标记已解决结果
    val schemeResult = BaseLiveData<Boolean>() // 提交方案结果
    /**
     * Receives the server list on success and null after an error, so an empty list and a failure
     * can be told apart.
     */
    val employees = BaseLiveData<List<EmployeeBean>>() // 员工列表

    /**
     * 工单详情
     */
    fun workOrderDetail(lifecycleOwner: LifecycleOwner, context: Context, orderId: String?) {
        // The result reaches observers only through orderDetail and action; nothing is returned to
        // the caller.
        EasyHttp.post(lifecycleOwner)
            .api(WorkOrderDetail().apply {
                // A null or empty orderId leaves processInstanceId unset, so the request is still
                // posted without an id.
                if (!TextUtils.isEmpty(orderId)) {
                    this.processInstanceId = orderId
                }
            })
            .request(object : OnHttpListener<BaseResponse<OrderDetailBean?>> {

                override fun onSucceed(result: BaseResponse<OrderDetailBean?>?) {
                    // A null response body falls through without touching any LiveData, so
                    // observers see no change at all.
                    result?.let {
                        // Code 0 marks success; the data is posted as received, so it may itself
                        // be null even on success.
                        if (it.code == 0) {
                            orderDetail.value = it.data
                        } else {
                            // The server's own message is preferred; the generic retry string is
                            // the fallback when none is sent.
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // Clearing the detail after an error lets observers react the same way
                            // as for a transport failure.
                            orderDetail.value = null
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // Token failures return early, so neither a toast nor a null detail is posted
                    // and observers keep their last value.
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    orderDetail.value = null
                }
            })
    }

    /**
     * 员工管理-指派人
     */
    fun requestEmployeeOfOperators(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        keyword: String?
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(EmployeeOfOperators().apply {
                // The keyword is passed through unchanged, including null or empty, so filtering
                // is left entirely to the server.
                this.keyword = keyword
            })
            .request(object : OnHttpListener<ListResponse<EmployeeBean>?> {

                override fun onSucceed(result: ListResponse<EmployeeBean>?) {
                    result?.let {
                        if (it.code == 0) {
                            employees.value = it.data
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // Null here marks an error, as opposed to a successful empty list.
                            employees.value = null
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    employees.value = null
                }
            })
    }

    /**
     * 上报
     */
    fun requestReport(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        taskId: String?
    ) {
        EasyHttp.post(lifecycleOwner)
            .api(WorkOrderReport().apply {
                // The taskId is sent as given; a null id is not checked before posting.
                this.taskId = taskId
            })
            .request(object : OnHttpListener<BaseResponse<String?>?> {

                override fun onSucceed(result: BaseResponse<String?>?) {
                    result?.let {
                        if (it.code == 0) {
                            // The result is set before the success toast, so result observers run
                            // before the toast action is delivered.
                            reportResult.value = true

                            action.value =
                                DeviceAction("showToast",
                                    context.resources.getString(R.string.工单详情_上报成功)
                                )
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // False is posted on both server errors and failures, but not on token
                            // errors or a null body.
                            reportResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    reportResult.value = false
                }
            })
    }

    /**
     * 指派
     */
    fun requestAssign(lifecycleOwner: LifecycleOwner?, context: Context, taskId: String?, assignId: String?, remarks: String?) {
        // Unlike the three calls above, this one and the ones below accept a nullable lifecycle
        // owner.
        EasyHttp.post(lifecycleOwner)
            .api(
                WorkorderAssign().apply {
                    this.taskId = taskId
                    this.assignId = assignId
                    // The remarks parameter is sent in the msg field.
                    this.msg = remarks
                }
            )
            .request(object : OnHttpListener<BaseResponse<String?>?> {

                override fun onSucceed(result: BaseResponse<String?>?) {
                    result?.let {
                        if (it.code == 0) {
                            assignResult.value = true

                            action.value = DeviceAction("showToast", context.resources.getString(R.string.指派成功))
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            assignResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    assignResult.value = false
                }
            })
    }

    /**
     * 回复客户
     */
    fun requestOrderReply(lifecycleOwner: LifecycleOwner?, context: Context, detailBean: OrderDetailBean, message: String?) {
        EasyHttp.post(lifecycleOwner)
            .api(
                WorkorderChat().apply {
                    // The instance id comes from the detail bean's id, while the chained resolve
                    // below uses its taskId.
                    this.processInstanceId = detailBean.id
                    this.message = message
                }
            )
            .request(object : OnHttpListener<BaseResponse<String?>?> {

                override fun onSucceed(result: BaseResponse<String?>?) {
                    result?.let {
                        if (it.code == 0) {
                            // A successful reply posts replyResult true and a toast, then starts a
                            // second request, so schemeResult arrives later from the resolve call.
                            replyResult.value = true

                            action.value = DeviceAction("showToast", context.resources.getString(R.string.回复成功))

                            // The resolve runs only after the reply is accepted; if it fails,
                            // replyResult has already been reported true.
                            requestWorkorderResolve(lifecycleOwner, context, detailBean.taskId)
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // On an error no resolve is attempted, so the order is left as it was.
                            replyResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    replyResult.value = false
                }
            })
    }

    /**
     * 回复客户-未修复
     */
    fun requestOrderNotFixed(lifecycleOwner: LifecycleOwner?, context: Context, detailBean: OrderDetailBean, message: String?) {
        EasyHttp.post(lifecycleOwner)
            .api(
                WorkorderChat().apply {
                    this.processInstanceId = detailBean.id
                    this.message = message
                }
            )
            .request(object : OnHttpListener<BaseResponse<String?>?> {

                override fun onSucceed(result: BaseResponse<String?>?) {
                    result?.let {
                        if (it.code == 0) {
                            // On success the message is reused as the confirm reason, with
                            // confirmed "1" and its success toast suppressed; resolvedResult is
                            // set later by that call.
                            requestOrderConfirm(lifecycleOwner, context, "1", detailBean.taskId, message, false)

                            // No reply toast is shown on this path, unlike requestOrderReply, so a
                            // successful not-fixed reply is silent unless the confirm fails.
                            replyResult.value = true
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            replyResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    replyResult.value = false
                }
            })
    }

    /**
     * 工单解决方案
     */
    fun requestWorkorderResolve(
        lifecycleOwner: LifecycleOwner?,
        context: Context,
        taskId: String?
    ) {
        // Sends only the taskId; requestSubmitScheme posts the same request type with the advice
        // fields filled in as well.
        EasyHttp.post(lifecycleOwner)
            .api(WorkorderResolve().apply {
                // Advice fields stay unset here, so this request carries the task id alone.
                this.taskId = taskId
            })
            .request(object : OnHttpListener<BaseResponse<String?>?> {

                override fun onSucceed(result: BaseResponse<String?>?) {
                    result?.let {
                        if (it.code == 0) {
                            // Shares schemeResult with requestSubmitScheme, so observers cannot
                            // tell which of the two calls finished.
                            schemeResult.value = true

                            action.value = DeviceAction("showToast", context.resources.getString(R.string.公共_提交成功))
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            schemeResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    schemeResult.value = false
                }
            })
    }

    /**
     * 工单建议提交
     */
    fun requestSubmitScheme(lifecycleOwner: LifecycleOwner?, context: Context, advice: OrderDetailBean.Advice, orderId: String?) {
        EasyHttp.post(lifecycleOwner)
            .api(WorkorderResolve().apply {
                this.cause = advice.cause
                this.advice = advice.advice
                this.adviceId = advice.adviceId
                // The orderId parameter is sent in the taskId field, so callers must pass the task
                // id here.
                this.taskId = orderId
            })
            .request(object : OnHttpListener<BaseResponse<String?>?> {

                override fun onSucceed(result: BaseResponse<String?>?) {
                    result?.let {
                        if (it.code == 0) {
                            // Success posts true and the same submit toast as
                            // requestWorkorderResolve.
                            schemeResult.value = true

                            action.value = DeviceAction("showToast", context.resources.getString(R.string.公共_提交成功))
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // A server error posts false after the toast, matching the failure
                            // path below.
                            schemeResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    schemeResult.value = false
                }
            })
    }

    /**
     * 标记已解决
     *
     * @param confirmed 解决状态
     * @param taskId    任务id
     * @param msg       原因
     */
    fun requestOrderConfirm(lifecycleOwner: LifecycleOwner?, context: Context, confirmed: String, taskId: String?, msg: String?, showToast: Boolean = true) {
        // confirmed is passed as a string and sent unchanged; this method does not check its
        // value.
        EasyHttp.post(lifecycleOwner)
            .api(WorkorderConfirm().apply {
                this.confirmed = confirmed
                this.taskId = taskId
                this.msg = msg
            })
            .request(object : OnHttpListener<BaseResponse<String?>?> {

                override fun onSucceed(result: BaseResponse<String?>?) {
                    result?.let {
                        if (it.code == 0) {
                            // resolvedResult is set on every success, whatever value confirmed
                            // had.
                            resolvedResult.value = true

                            // showToast only silences the success toast; error and failure toasts
                            // are always shown.
                            if (showToast) {
                                action.value =
                                    DeviceAction("showToast", context.resources.getString(R.string.工单详情_已解决))
                            }
                        } else {
                            if (it.message != null) {
                                action.value =
                                    DeviceAction("showToast", it.message!!)
                            } else {
                                action.value =
                                    DeviceAction("showToast",
                                        context.resources.getString(R.string.网络提示_请稍后重试)
                                    )
                            }
                            // False is posted after the error toast, so the toast and the result
                            // arrive together for observers.
                            resolvedResult.value = false
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    action.value = DeviceAction("showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试))
                    // A transport failure also posts false; only token errors leave resolvedResult
                    // untouched.
                    resolvedResult.value = false
                }
            })
    }

    /**
     * Checks only the first entry: null or [] gives false, ["", "a"] gives false, and ["a", ""]
     * gives true.
     */
    fun hasImageData(attachments: List<String>?): Boolean {
        if (attachments == null || attachments.isEmpty()) {
            return false
        }

        return !TextUtils.isEmpty(attachments[0])
    }
}

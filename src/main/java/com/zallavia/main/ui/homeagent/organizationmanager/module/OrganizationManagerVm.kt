/*
 * Runs the organization manager screen's employee requests through EasyHttp POST calls tied to the
 * caller's LifecycleOwner, and reports every outcome through LiveData that the screen observes.
 * The list call pages with the page counter and publishes each page's list on userInfos. The four
 * action calls share one shape: post "startWaiting" on action, send the request, and post
 * "stopWaiting" in either callback. On code 0 they set their own Boolean result; otherwise they
 * post a "showToast" with the server message or a generic retry text. Context is used only to read
 * string resources inside the callbacks.
 */
package com.zallavia.main.ui.homeagent.organizationmanager.module

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.base.http.bean.ListResultResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.organizationmanager.api.ActivateEmployee
import com.zallavia.main.ui.homeagent.organizationmanager.api.DeleteEmployee
import com.zallavia.main.ui.homeagent.organizationmanager.api.InActivateEmployee
import com.zallavia.main.ui.homeagent.organizationmanager.api.ListNeOrgPage
import com.zallavia.main.ui.homeagent.organizationmanager.api.ResetEmployeePassword
import com.zallavia.main.ui.homeagent.organizationmanager.bean.EmployBean

class OrganizationManagerVm : BaseVM() {

    /**
     * Command stream for the screen: a DeviceAction named "startWaiting", "stopWaiting",
     * "showToast" with a message, or "ACTION_GET_INVERTER_LIST_FAIL" after a failed list load.
     */
    val action = BaseLiveData<DeviceAction>()
    /**
     * Holds only the latest page's list, replaced on each successful load rather than accumulated
     * here; it becomes null when a code-0 response has no data.
     */
    val userInfos = BaseLiveData<List<EmployBean>>()
    /**
     * Each result flag is only ever set to true, on a code-0 response; failures surface as toasts
     * on action instead.
     */
    val deleteResult = BaseLiveData<Boolean>()
    val inActivateResult = BaseLiveData<Boolean>()
    val activateResult = BaseLiveData<Boolean>()
    val resetCustomerResult = BaseLiveData<Boolean>()
    /**
     * 1-based number of the last requested list page, advanced before the request is sent and
     * rolled back on failure.
     */
    var page = 1



    /**
     * Loads one page of employees filtered by searchCode; isFresh restarts from page 1, otherwise
     * the next page is requested.
     */
    fun getUserList(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        searchCode: String?,
        isFresh: Boolean = false,
    ) {
        val listNeOrgPage = ListNeOrgPage()
        // Null or empty search text leaves keyword unset on the request.
        if (!TextUtils.isEmpty(searchCode)) listNeOrgPage.keyword = searchCode
        // Example: with page at 3, a load-more sets it to 4; if that fails, page returns to 3, so
        // the next load-more asks for 4 again. A fresh load that fails stays at 1.
        page = if (isFresh) 1 else page + 1
        listNeOrgPage.pageNumber = page
        EasyHttp.post(lifecycleOwner)
            .api(listNeOrgPage)
            .request(object : OnHttpListener<BaseResponse<ListResultResponse<EmployBean>>> {

                override fun onSucceed(result: BaseResponse<ListResultResponse<EmployBean>>?) {
                    // A null result posts nothing and leaves page as advanced.
                    result?.let {
                        if (result.code == 0) {
                            val listNeOrg = result.data
                            userInfos.setValue(listNeOrg?.result)
                        } else {
                            // Undoes the advance so a failed page is requested again next time;
                            // page never drops below 1.
                            if (page != 1) {
                                page--
                            }
                            result.message?.let {
                                action.setValue(DeviceAction("showToast", it))
                            } ?: kotlin.run {
                                val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                                action.setValue(DeviceAction("showToast", msg))
                            }
                            // Posted after the toast on both failure paths, so observers receive
                            // the message first and then the list-failure signal.
                            action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                        }
                    }
                }

                // On request failure this applies the same rollback, generic retry toast and
                // list-failure signal as a nonzero code.
                override fun onFail(e: java.lang.Exception?) {
                    if (page != 1) {
                        page--
                    }
                    // 接口请求失败
                    val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                    action.setValue(DeviceAction("showToast", msg))
                    action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                }
            })
    }

    /**
     * Sends customerIdParam as ids to the delete endpoint; on code 0 only deleteResult changes,
     * with no success toast, unlike the enable and disable calls.
     */
    fun deleteCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {

        action.setValue(DeviceAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(DeleteEmployee().apply {
               // An empty id leaves ids null, but the request is still sent.
               if (!TextUtils.isEmpty(customerIdParam)) {
                    ids = customerIdParam
                }
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                // stopWaiting is posted before the null check, so a null result still ends the
                // waiting state but shows nothing else.
                override fun onSucceed(result: BaseResponse<String>?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    //请求成功
                    result?.let {
                        if (result.code == 0) {
                            //这里只改变状态就可以了
                            deleteResult.setValue(true)
                        } else {
                            result.message?.let {
                                action.setValue(DeviceAction("showToast", it))
                            } ?: kotlin.run {
                                val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                                action.setValue(DeviceAction("showToast", msg))
                            }
                        }
                    }
                }

                // Any request failure ends waiting and shows the generic retry text; the exception
                // itself is not shown.
                override fun onFail(e: java.lang.Exception?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    // 接口请求失败
                    val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                    action.setValue(DeviceAction("showToast", msg))
                }
            })

    }


    /**
     * Same flow as deleteCustomer against the inactivate endpoint, but a code-0 response also
     * toasts a success string before setting inActivateResult.
     */
    fun inActivateCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {
        action.setValue(DeviceAction("startWaiting"))

        EasyHttp.post(lifecycleOwner)
            .api(InActivateEmployee().apply {
                if (!TextUtils.isEmpty(customerIdParam)) {
                    ids = customerIdParam
                }
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    //请求成功
                    result?.let {
                        if (result.code == 0) {
                            val msg = context.getString(R.string.用户详情_禁用成功)
                            action.setValue(DeviceAction("showToast", msg))
                            inActivateResult.setValue(true)
                        } else {
                            result.message?.let {
                                action.setValue(DeviceAction("showToast", it))
                            } ?: kotlin.run {
                                val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                                action.setValue(DeviceAction("showToast", msg))
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    // 接口请求失败
                    val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                    action.setValue(DeviceAction("showToast", msg))
                }
            })
    }

    /**
     * Mirror of inActivateCustomer for the activate endpoint: a success toast, then activateResult
     * set to true.
     */
    fun activateCustomer(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {
        action.setValue(DeviceAction("startWaiting"))

        EasyHttp.post(lifecycleOwner)
            .api(ActivateEmployee().apply {
                if (!TextUtils.isEmpty(customerIdParam)) {
                    ids = customerIdParam
                }
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    //请求成功
                    result?.let {
                        if (result.code == 0) {
                            val msg = context.getString(R.string.用户详情_启用成功)
                            action.setValue(DeviceAction("showToast", msg))
                            activateResult.setValue(true)

                        } else {
                            result.message?.let {
                                action.setValue(DeviceAction("showToast", it))
                            } ?: kotlin.run {
                                val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                                action.setValue(DeviceAction("showToast", msg))
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    // 接口请求失败
                    val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                    action.setValue(DeviceAction("showToast", msg))
                }
            })
    }

    /**
     * Same flow as deleteCustomer against the reset-password endpoint: code 0 sets
     * resetCustomerResult without a toast, and other codes toast the server message or the retry
     * text.
     */
    fun resetCustomerPassword(lifecycleOwner: LifecycleOwner, context: Context, customerIdParam: String?) {
        action.setValue(DeviceAction("startWaiting"))
        EasyHttp.post(lifecycleOwner)
            .api(ResetEmployeePassword().apply {
                if (!TextUtils.isEmpty(customerIdParam)) {
                    ids = customerIdParam
                }
            })
            .request(object : OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    //请求成功
                    result?.let {
                        if (result.code == 0) {
                            //这里只改变状态就可以了
                            resetCustomerResult.setValue(true)
                        } else {
                            result.message?.let {
                                action.setValue(DeviceAction("showToast", it))
                            } ?: kotlin.run {
                                val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                                action.setValue(DeviceAction("showToast", msg))
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    //请求结束
                    action.setValue(DeviceAction("stopWaiting"))

                    // 接口请求失败
                    val msg = context.resources.getString(R.string.网络提示_请稍后重试)
                    action.setValue(DeviceAction("showToast", msg))
                }
            })
    }

}

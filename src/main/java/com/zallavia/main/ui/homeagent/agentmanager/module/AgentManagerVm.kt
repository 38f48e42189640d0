/*
 * Loads pages of company records from the server and deletes a company, reporting outcomes to the
 * UI through observable fields. Both overloads of getAgentManagerApi build a request, compute its
 * start offset from the shared page counter, and post it. A successful page replaces agentInfos,
 * while any failure rolls page back one step and emits a toast plus a list-failure action.
 * deleteNeCompany reports success only through deleteResult and reports errors only as toasts on
 * action.
 */
package com.zallavia.main.ui.homeagent.agentmanager.module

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
import com.zallavia.main.ui.homeagent.agentmanager.api.DeleteNeCompany
import com.zallavia.main.ui.homeagent.agentmanager.api.GetAgentManagerApi
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class AgentManagerVm : BaseVM() {
    /**
     * One-shot UI events keyed by a string: "showToast" carries a message, and
     * "ACTION_GET_INVERTER_LIST_FAIL" signals that a page load failed.
     */
    val action: BaseLiveData<DeviceAction> = BaseLiveData()
    /**
     * Holds only the latest page returned, not the accumulated list, so an observer that shows a
     * growing list must append each value itself.
     */
    val agentInfos: BaseLiveData<List<CompanyInfo>> = BaseLiveData()
    val deleteResult: BaseLiveData<Boolean> = BaseLiveData()
    /**
     * Paging counter shared by both loaders; after a fresh load it is 1, and each later load both
     * reads and advances it.
     */
    var page = 1
    /**
     * Fixed filters: includeMine is 0 and checkAdmin is 1; the overload below lets the caller
     * choose includeMine and leaves checkAdmin unset.
     */
    fun getAgentManagerApi(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        searchCode: String?,
        isFresh: Boolean = false
    ) {
        val getMonitorListRequest = GetAgentManagerApi()
        if (!TextUtils.isEmpty(searchCode)) {
            getMonitorListRequest.setKeyword(searchCode)
        }
        synchronized(page as Any) {
            //重置分页
            if (isFresh) {
                page = 1
                getMonitorListRequest.setStart(page)
            } else {
                // The start offset is 1-based: if getLimit() returned 10, a fresh load asks for
                // start 1; the next asks for start 1*10+1 = 11 and sets page to 2; the one after
                // asks for 21.
                getMonitorListRequest.setStart(page * getMonitorListRequest.getLimit() + 1)
                //下次的分页
                page++
            }
        }
        getMonitorListRequest.setIncludeMine(0)
        getMonitorListRequest.setCheckAdmin(1);

        EasyHttp.post(lifecycleOwner)
            .api(getMonitorListRequest)
            .request(object :
                OnHttpListener<ListResponse<CompanyInfo>> {
                override fun onSucceed(result: ListResponse<CompanyInfo>?) {
                    // A null result does nothing, so page keeps the value it was advanced to.
                    result?.let {
                        if (it.getCode() == 0) {
                            agentInfos.value = it.getData()
                        } else if (it.getMessage() != null) {
                            action.setValue(DeviceAction("showToast", it.getMessage()!!))
                            // Undoes the earlier increment so that a retry asks for the same start
                            // again; after a fresh load page stays at 1.
                            synchronized(page as Any) { if (page > 1) page-- }
                            action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                        } else {
                            action.setValue(
                                DeviceAction(
                                    "showToast",
                                    context.getResources().getString(R.string.网络提示_请稍后重试)
                                )
                            )
                            synchronized(page as Any) { if (page > 1) page-- }
                            action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    when (e) {
                        is TokenException -> return
                        else -> {
                            action.setValue(
                                DeviceAction(
                                    "showToast",
                                    context.getResources().getString(R.string.网络提示_请稍后重试)
                                )
                            )
                            synchronized(page as Any) { if (page > 1) page-- }
                            action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                        }
                    }
                }
            })
    }

    /**
     * Same flow as the overload above, except includeMine is sent only when includeMineParam is
     * non-null.
     */
    fun getAgentManagerApi(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        searchCode: String?,
        includeMineParam: Int?,
        isFresh: Boolean = false
    ) {
        val getMonitorListRequest = GetAgentManagerApi()
        if (!TextUtils.isEmpty(searchCode)) {
            getMonitorListRequest.setKeyword(searchCode)
        }
        includeMineParam?.let { getMonitorListRequest.setIncludeMine(it) }
        synchronized(page as Any) {
            //重置分页
            if (isFresh) {
                page = 1
                getMonitorListRequest.setStart(page)
            } else {
                getMonitorListRequest.setStart(page * getMonitorListRequest.getLimit() + 1)
                //下次的分页
                page++
            }
        }

        EasyHttp.post(lifecycleOwner)
            .api(getMonitorListRequest)
            .request(object :
                OnHttpListener<ListResponse<CompanyInfo>> {
                override fun onSucceed(result: ListResponse<CompanyInfo>?) {
                    result?.let {
                        if (it.getCode() == 0) {
                            agentInfos.value = it.getData()
                        } else if (it.getMessage() != null) {
                            action.setValue(DeviceAction("showToast", it.getMessage()!!))
                            synchronized(page as Any) { if (page > 1) page-- }
                            action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                        } else {
                            action.setValue(
                                DeviceAction(
                                    "showToast",
                                    context.getResources().getString(R.string.网络提示_请稍后重试)
                                )
                            )
                            synchronized(page as Any) { if (page > 1) page-- }
                            action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                        }
                    }
                }

                // Every exception, token failures included, gets the toast and the page rollback
                // here.
                override fun onFail(e: Exception) {
                    action.setValue(
                        DeviceAction(
                            "showToast",
                            context.getResources().getString(R.string.网络提示_请稍后重试)
                        )
                    )
                    synchronized(page as Any) { if (page > 1) page-- }
                    action.setValue(DeviceAction("ACTION_GET_INVERTER_LIST_FAIL"))
                }
            })
    }

    /**
     * There is no paging state here, so a failure needs nothing rolled back.
     */
    fun deleteNeCompany(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        companyId: Int?,
    ) {
        val deleteNeCompaniesRequest = DeleteNeCompany()
        // A null id becomes -1 through the elvis operator, so the id is sent only when it is
        // positive; for null, zero or a negative id the request is posted without it.
        if ((companyId ?: -1) > 0) {
            deleteNeCompaniesRequest.setCompanyId(companyId);
        }

        EasyHttp.post(lifecycleOwner)
            .api(deleteNeCompaniesRequest)
            .request(object :
                OnHttpListener<BaseResponse<String>> {
                override fun onSucceed(result: BaseResponse<String>?) {
                    result?.let {
                        if (it.getCode() == 0) {
                            // deleteResult is only ever set to true; a failed delete shows up only
                            // as a toast on action.
                            deleteResult.value = true
                        } else if (it.getMessage() != null) {
                            action.setValue(DeviceAction("showToast", it.getMessage()!!))
                        } else {
                            action.setValue(
                                DeviceAction(
                                    "showToast",
                                    context.getResources().getString(R.string.网络提示_请稍后重试)
                                )
                            )
                        }
                    }
                }

                // Unlike the first loader, a TokenException is not skipped here, so it still
                // produces the generic retry toast.
                override fun onFail(e: Exception) {
                    action.setValue(
                        DeviceAction(
                            "showToast",
                            context.getResources().getString(R.string.网络提示_请稍后重试)
                        )
                    )
                }
            })
    }
}

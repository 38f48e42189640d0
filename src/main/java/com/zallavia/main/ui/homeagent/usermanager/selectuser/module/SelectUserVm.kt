/*
 * Loads a paged customer list for a user picker and reports results through two live-data fields:
 * userInfos carries the items of each successful page, and action carries toast text and a failure
 * signal. The page field is shared across calls, so each non-refresh call continues from the last
 * successful page, and a refresh resets it to the start.
 */
package com.zallavia.main.ui.homeagent.usermanager.selectuser.module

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
import com.zallavia.base.http.bean.ListResponse
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.homeagent.usermanager.bean.UserBean
import com.zallavia.main.ui.homeagent.usermanager.selectuser.api.ListCompanyCustomer

class SelectUserVm : BaseVM() {

    val action = BaseLiveData<DeviceAction>()
    val userInfos = BaseLiveData<List<UserBean>>()

    /**
     * Count of pages already loaded. Only a successful non-refresh call advances it, so a failed
     * call retries the same offset.
     */
    var page = 1

    fun listCompanyCustomer(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        searchCode: String?,
        isFresh: Boolean = false,
    ) {
        val request: PostRequest = EasyHttp.post(lifecycleOwner)

        val listCompanyCustomer = ListCompanyCustomer()
        if (!TextUtils.isEmpty(searchCode)) {
            listCompanyCustomer.keyword = searchCode
        }
        if (isFresh) {
            page = 1
            listCompanyCustomer.start = 1
        } else {
            // With a limit of 10 and page 1, start is 11. After success page becomes 2, and the
            // next start is 21.
            listCompanyCustomer.start = listCompanyCustomer.limit * page + 1
        }
        request.api(listCompanyCustomer).request(object : OnHttpListener<ListResponse<UserBean>> {

            override fun onSucceed(result: ListResponse<UserBean>?) {
                result?.let {
                    if (it.code == 0) {
                        if (!isFresh) {
                            page++
                        }
                        // Holds only this page's items, not an accumulated list.
                        userInfos.value = it.data
                    } else {
                        if(it.message != null){
                            action.value = DeviceAction("showToast", it.message!!)
                        }else{
                            action.value = DeviceAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试))
                        }
                        // Posted after the toast, so both a message and a failure signal reach the
                        // screen.
                        action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                    }
                }

            }

            override fun onFail(e: java.lang.Exception?) {
                if (e is TokenException) {
                    // no toast for token failures
                } else {
                    action.value = DeviceAction(
                        "showToast",
                        context.resources.getString(R.string.网络提示_请稍后重试)
                    )
                    action.value = DeviceAction("ACTION_GET_INVERTER_LIST_FAIL")
                }
            }
        })
    }
}

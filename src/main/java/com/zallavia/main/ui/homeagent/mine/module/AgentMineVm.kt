/*
 * Loads the Me tab's user data and unread flag over HTTP and publishes the pieces as separate live
 * values that the screen observes. loadPersonInfo fills name, head picture, admin flag and
 * userInfo, and hasMessage fills hasNewMessage; each request is tied to the given lifecycle owner.
 */
package com.zallavia.main.ui.homeagent.mine.module

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.hjq.demo.R
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.mine.api.ExistUnreadNotification
import com.zallavia.main.ui.homeagent.mine.userinfo.api.GetAgentUser
import com.zallavia.main.ui.homeagent.organizationmanager.bean.EmployBean

/**
 * The agent's Me tab: the logged-in employee (name, head picture, whether they administer the
 * company) and whether unread notifications wait.
 */
class AgentMineVm : BaseVM() {

    /**
     * Carries one-off UI commands; here only a toast with the server message or the fallback
     * network hint.
     */
    val action = BaseLiveData<HomeAgentAction>()
    val userInfo = BaseLiveData<EmployBean?>()
    val userName = BaseLiveData<String?>()
    val headUrl = BaseLiveData<String?>()
    val isAdmin = BaseLiveData<Boolean>()
    val hasNewMessage = BaseLiveData<Boolean>()

    fun loadPersonInfo(lifecycle: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycle).api(GetAgentUser())
            .request(object : OnHttpListener<BaseResponse<EmployBean>> {
                override fun onSucceed(result: BaseResponse<EmployBean>?) {
                    // Only code 0 counts as success; the split fields are updated only then.
                    if (result?.code == 0) {
                        val user = result.data
                        userName.value = user?.employeeName
                        headUrl.value = user?.headPortraitUrl
                        // Comparing with true maps a null admin or a null user to false.
                        isAdmin.value = user?.admin == true
                    } else {
                        action.value = HomeAgentAction("showToast",
                            result?.message ?: context.getString(R.string.网络提示_请稍后重试))
                    }
                    // posted last: its observers end the pull-to-refresh
                    userInfo.value = result?.data
                }

                override fun onFail(e: Exception?) {
                    // A failed request clears userInfo but leaves name, picture and admin flag at
                    // their previous values.
                    userInfo.value = null
                }
            })
    }

    fun hasMessage(lifecycle: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycle).api(ExistUnreadNotification())
            .request(object : OnHttpListener<BaseResponse<Boolean>> {
                override fun onSucceed(result: BaseResponse<Boolean>?) {
                    // True only for code 0 with data exactly true; a null response or null data
                    // gives false.
                    hasNewMessage.value = result?.code == 0 && result.data == true
                }

                override fun onFail(e: Exception?) {
                    hasNewMessage.value = false
                }
            })
    }
}

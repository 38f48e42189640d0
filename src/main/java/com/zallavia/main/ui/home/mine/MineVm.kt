package com.zallavia.main.ui.home.mine

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner

import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.exception.CancelException
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.Company
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.User

class MineVm : BaseVM() {

    /**
     * Single stream for every result below; observers switch on MineAction.action.
     */
    val action: BaseLiveData<MineAction> = BaseLiveData()

    // 刷新个人信息
    fun loadPersonInfo(lifecycleOwner: LifecycleOwner) {
        EasyHttp.post(lifecycleOwner).api(GetCustomerApi())
            .request(object : OnHttpListener<BaseResponse<User>> {
                override fun onSucceed(result: BaseResponse<User>?) {
                    // A null result fails this check and falls through to the failure branch.
                    if (result?.code == 0) {
                        Log.i("TAG-TAG", "onSucceed: ${result.data}")
                        // The cached user is replaced before observers are notified, so they read
                        // the new user.
                        LocalUserManager.setUser(result.data)
                        // If data is null, setValue receives null instead of an action.
                        action.setValue(result.data?.let { MineAction(MineAction.ACTION_LOAD_USER_INFO_SUCCESS, it) })
                    } else {
                        if (result?.message!=null) {
                            action.setValue(MineAction(MineAction.ACTION_LOAD_USER_INFO_FAILURE, result.message!!))
                        } else {
                            action.setValue(MineAction(MineAction.ACTION_LOAD_USER_INFO_FAILURE))
                        }

                    }
                }

                // Transport failures post nothing here, so observers get no failure event.
                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    if (e is CancelException) {
                    }
                }
            })
    }

    /**
     * toPhone only picks which success key is posted; failure handling is the same either way.
     */
    fun loadCompanyInfo(lifecycleOwner: LifecycleOwner, context: Context, toPhone: Boolean = false) {
        EasyHttp.post(lifecycleOwner).api(GetCompanyApi())
            .request(object : OnHttpListener<BaseResponse<Company>> {
                override fun onSucceed(result: BaseResponse<Company>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(result.data?.let { bean -> if (toPhone) MineAction(MineAction.ACTION_LOAD_COMPANY_INFO_SUCCESS_TO_PHONE, bean) else MineAction(MineAction.ACTION_LOAD_COMPANY_INFO_SUCCESS, bean)}
                        )
                    } else {
                        // Without a server message, the failure falls back to the localized retry
                        // text.
                        if (result?.message != null)  action.setValue(result.message?.let { MineAction(MineAction.ACTION_LOAD_COMPANY_INFO_FAILURE, it) })
                        else action.setValue(MineAction(MineAction.ACTION_LOAD_COMPANY_INFO_FAILURE,context.resources.getString(R.string.网络提示_请稍后重试)))
                    }
                }

                override fun onFail(e: Exception?) {
                    if (e is TokenException) {
                        return
                    }
                    // Plain network failures post a generic "showToast" action, not
                    // ACTION_LOAD_COMPANY_INFO_FAILURE.
                    action.setValue(MineAction("showToast", context.resources.getString(R.string.网络提示_请稍后重试)))
                }
            })
    }

    fun hasMessage(lifecycleOwner: LifecycleOwner) {
        EasyHttp.post(lifecycleOwner).api(getMessageUnReadApi())
            .request(object : OnHttpListener<BaseResponse<Boolean>> {
                override fun onSucceed(result: BaseResponse<Boolean>?) {
                    if (result != null && result.code == 0) {
                        action.setValue(result.data?.let { MineAction(MineAction.ACTION_HAS_MESSAGE_SUCCESS, it) })
                    } else {
                        // This action is built but never posted, so observers receive only
                        // "stopWaiting".
                        MineAction(MineAction.ACTION_HAS_MESSAGE_NONE_OR_FAILURE)
                    }
                    // Posted after any success event, so it is the last value observers see.
                    action.setValue(MineAction("stopWaiting"))

                }

                override fun onFail(e: Exception?) {
                    // Posted before the exception checks, so the wait ends even for token or
                    // cancel errors.
                    action.setValue(MineAction("stopWaiting"))
                    if (e is TokenException) {
                        return
                    }
                    if (e is CancelException) {
                        return
                    }
                    // Built but never posted.
                    MineAction(MineAction.ACTION_HAS_MESSAGE_NONE_OR_FAILURE)
                }
            })
    }

    fun getUpgradeTaskRedDot(lifecycleOwner: LifecycleOwner, context: Context) {
        EasyHttp.post(lifecycleOwner).api(GetUpgradeTaskRedDotApi())
            .request(object : OnHttpListener<BaseResponse<Boolean>> {
                override fun onSucceed(result: BaseResponse<Boolean>?) {
                    // A null result fails this check and goes to the message branch, which posts
                    // the failure without a message.
                    if (result?.code == 0) {
                        action.setValue(result.data?.let {
                            MineAction(MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS, it)
                        })
                    } else if (result?.message != null) {
                        action.setValue(result.message?.let { MineAction(MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE, it) })
                    } else {
                        action.setValue(MineAction(MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE))
                    }
                }

                override fun onFail(e: Exception?) {
                    // Posted first, so token and cancel errors also clear the red dot state.
                    action.setValue(MineAction(MineAction.ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE))
                    if (e is TokenException) {
                        return
                    }
                    if (e is CancelException) {
                    }
                }
            })
    }
}

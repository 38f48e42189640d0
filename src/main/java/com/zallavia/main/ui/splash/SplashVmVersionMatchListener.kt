/*
 * Turns a version-match response into SplashAction events on the given view model. Code 0 with
 * data posts trial success carrying that value, while any nonzero code or failure posts trial
 * fail.
 */
package com.zallavia.main.ui.splash

import android.util.Log
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse

class SplashVmVersionMatchListener internal constructor(private val vm: SplashVm) :
    OnHttpListener<BaseResponse<Boolean?>> {
    override fun onSucceed(result: BaseResponse<Boolean?>?) {
        Log.i("getVersionMatch", "onSucceed: ${result?.data}")
        if (result != null && result.code == 0) {
            // Code 0 with null data posts nothing.
            if (result.data != null) {
                vm.mAction.value =
                        SplashAction(SplashAction.ACTION_CHECK_TRIAL_SUCCESS, result.data!!)
            }
        } else {
            vm.mAction.value = SplashAction(SplashAction.ACTION_CHECK_TRIAl_FAIL)
        }
    }

    override fun onFail(e: Exception?) {
        Log.i("getVersionMatch", "onFail: ${e?.message}")
        vm.mAction.value = SplashAction(SplashAction.ACTION_CHECK_TRIAl_FAIL)
    }
}

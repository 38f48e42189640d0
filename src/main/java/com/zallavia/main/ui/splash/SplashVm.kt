/*
 * Decides where the splash screen goes next and posts each decision to mAction as a SplashAction.
 * checkVersion requests update info. Code 0 with data posts an update-success action carrying the
 * processed info, and any other result or failure falls through to goNext. goNext waits 1.5 s
 * unless noWait is set, then on the main thread chooses login or home from the stored user state.
 */
package com.zallavia.main.ui.splash

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.hjq.demo.http.exception.TokenException
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.zallavia.base.http.bean.BaseResponse
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.common.bean.UpdateVersion
import com.zallavia.main.ui.login.bean.CheckUpdateApi
import com.zallavia.main.util.AppMarketUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashVm : BaseVM() {

    val mAction = BaseLiveData<SplashAction>()
    val versionName = BaseLiveData<String>()



    /**
     * Sets versionName to a random number from 0 to 999, for example "V :42"; it does not read the
     * app version.
     */
    fun changeVersionName() {
        var random = (0..999).random()
        versionName.value = "V :$random"
    }

    fun goNext(noWait: Boolean = false){
        CoroutineScope(Dispatchers.IO).launch {
            if(!noWait){
                delay(1500)
            }
            // mAction is written only after switching back to the main thread.
            withContext(Dispatchers.Main){
                // Simple-mode users always go to login, even when logged in; other users go home
                // only if logged in.
                if(LocalUserManager.isSimpleUser()){
                    toLogin()
                }else{
                    if(LocalUserManager.isLogin()){
                        toMain()
                    }else{
                        toLogin()
                    }
                }
            }
        }

    }


    fun toLogin()  {
        mAction.value = SplashAction(SplashAction.ACTION_GO_LOGIN)
    }

    fun toMain()  {
        mAction.value = SplashAction(SplashAction.ACTION_GO_MAIN)
    }

    fun checkVersion(lifecycleOwner: LifecycleOwner,context: Context){
        val checkUpdateReq= CheckUpdateApi()
        checkUpdateReq.platform="2"

       EasyHttp.post(lifecycleOwner)
           .api(checkUpdateReq)
           .request(object :OnHttpListener<BaseResponse<UpdateVersion>>{
               override fun onSucceed(result: BaseResponse<UpdateVersion>?) {
                   // Only code 0 with non-null data counts as an update; the activity then calls
                   // goNext(true), skipping the delay.
                   if(result!=null&&result.code==0){
                       if(result.data!=null){
                           mAction.value = SplashAction(SplashAction.ACTION_CHECK_UPDATE_SUCCESS,AppMarketUtils.dealUpdateInfo(result.data))

                       }else{
                           goNext()
                       }
                   }else{
                       goNext()
                   }
               }

               override fun onFail(e: java.lang.Exception?) {
                   // A token error ends the flow here, and no navigation action is posted.
                   if(e is TokenException){
                       return
                   }
                   goNext()
               }

           })
    }

    fun checkPreVersion() {
    }

    /**
     * 版本匹配检查，目前直接判定为不匹配
     */
    fun getVersionMatch(lifecycleOwner: LifecycleOwner){
        mAction.value = SplashAction(SplashAction.ACTION_CHECK_TRIAl_FAIL)
    }
}

/*
 * Repeatedly sends the permission password over the pass-through route and logs each result with
 * Timber. startSendPermissionPassword cancels any earlier task, then schedules a new one through
 * ThreadUtils at a fixed rate, with a 1 second initial delay and a 300 second period.
 * stopSendPermissionPassword cancels the task and clears it.
 */
package com.zallavia.local.util.password

import com.blankj.utilcode.util.ThreadUtils
import java.util.concurrent.TimeUnit
import timber.log.Timber

object SendPermissionPassword {
    var simpleTask: ThreadUtils.SimpleTask<Boolean>? = null

    fun startSendPermissionPassword(){
        try {
            // Cancelling first means a repeated start replaces the schedule instead of adding a
            // second one.
            simpleTask?.cancel()
            simpleTask = object : ThreadUtils.SimpleTask<Boolean>() {
                // The background step does no work and returns true, so every run triggers a send
                // from onSuccess.
                override fun doInBackground(): Boolean {
                    return true
                }

                override fun onSuccess(result: Boolean?) {
                    if (true == result){
                        sendPermissionPasswordBySimple()
                    }
                }
            }
            ThreadUtils.executeByCachedAtFixRate(
                simpleTask,
                1,
                300,
                TimeUnit.SECONDS
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun stopSendPermissionPassword(){
        try {
            simpleTask?.cancel()
            simpleTask = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun sendPermissionPasswordBySimple(){
        // A new PermissionPasswordBean is built for each send, so no listener or state carries
        // over from a previous attempt.
        PermissionPasswordBean(object : PermissionPasswordListener {
            override fun onSuccess() {
                Timber.tag("PermissionPassword").d("透传;下发权限:"+"成功")
            }

            override fun onFail(reason: String) {
                Timber.tag("PermissionPassword").d("透传;下发权限密码失败:"+reason)
            }

            override fun onInfo(reason: String) {
                Timber.tag("PermissionPassword").d("透传;下发权限:"+reason)
            }
        }).sendDirectPassword()
    }
}

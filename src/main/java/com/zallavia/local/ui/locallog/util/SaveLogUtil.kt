/*
 * Wraps the local log DAO in background tasks on ThreadUtils' cached pool, each opening the
 * database through the current top activity. The two query methods hand results to a LogListener.
 * Save and clear return true at once without waiting for their task. Any exception is caught and
 * logged with Timber; a failed query yields null, and the listener is then not called.
 */
package com.zallavia.local.ui.locallog.util

import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.zallavia.local.ui.locallog.bean.LocalLogBean
import com.zallavia.local.ui.locallog.listener.LogListener
import com.zallavia.main.util.AppDatabase
import timber.log.Timber

/**
 * 保存日志信息
 */
object SaveLogUtil {

    /**
     * 获取所有本地日志信息
     */
    fun getLocalLogs(logListener: LogListener?) {
        // doInBackground runs on a pool thread, and ThreadUtils delivers onSuccess on the main
        // thread.
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<List<LocalLogBean>?>() {
            override fun doInBackground(): List<LocalLogBean>? {
                try {
                    val activity = ActivityUtils.getTopActivity()
                    return AppDatabase.getDatabase(activity).localLogDao().getAll()
                } catch (e: Exception) {
                    Timber.tag("Test").d(e, "获取本地日志:异常解析")
                }
                return null
            }

            override fun onSuccess(result: List<LocalLogBean>?) {
                // A null result from an exception skips the callback entirely, so the listener
                // cannot tell failure from no reply.
                result?.let { logListener?.getLocalLogs(it) }
            }
        })
    }

    /**
     * 根据条件获取本地日志信息
     */
    fun getLocalLogs(type: Int, content: String, logListener: LogListener?) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<List<LocalLogBean>?>() {
            override fun doInBackground(): List<LocalLogBean>? {
                try {
                    // The combined query is used when both filters are set, then type alone, then
                    // text alone. Example: type -1 and content "abc" skip the first two branches
                    // and call getData("abc").
                    if (type > 0 && !TextUtils.isEmpty(content)) {
                        val activity = ActivityUtils.getTopActivity()
                        return AppDatabase.getDatabase(activity).localLogDao().getTypeAndData(type, content)
                    }
                    if (type > 0) {
                        val activity = ActivityUtils.getTopActivity()
                        return AppDatabase.getDatabase(activity).localLogDao().getType(type)
                    }
                    if (!TextUtils.isEmpty(content)) {
                        val activity = ActivityUtils.getTopActivity()
                        return AppDatabase.getDatabase(activity).localLogDao().getData(content)
                    }
                } catch (e: Exception) {
                    Timber.tag("Test").d(e, "获取本地日志:异常解析")
                }
                // This is also reached when type is not positive and content is empty, so no
                // filter means no callback; the no-argument overload covers that case.
                return null
            }

            override fun onSuccess(result: List<LocalLogBean>?) {
                result?.let { logListener?.getLocalLogs(it) }
            }
        })
    }

    /**
     *保存本地日志信息
     */
    fun saveLocalLog(log: LocalLogBean): Boolean {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                try {
                    val activity = ActivityUtils.getTopActivity()
                    AppDatabase.getDatabase(activity).localLogDao().insertOrUpdate(log)
                } catch (e: Exception) {
                    Timber.tag("Test").d(e, "保存本地日志:异常解析")
                    return false
                }
                return true
            }

            override fun onSuccess(result: Boolean?) {

            }
        })
        // Returned before the insert runs, so it says nothing about the outcome; the background
        // result goes to an empty onSuccess.
        return true
    }

    /**
     * 清空本地日志信息
     */
    fun clearLocalLog(): Boolean {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                try {
                    val activity = ActivityUtils.getTopActivity()
                    AppDatabase.getDatabase(activity).localLogDao().deleteLocallog()
                } catch (e: Exception) {
                    Timber.tag("Test").d(e, "清空本地日志:异常解析")
                    return false
                }
                return true
            }

            override fun onSuccess(result: Boolean?) {

            }
        })
        // Likewise returned before the delete runs.
        return true
    }


}

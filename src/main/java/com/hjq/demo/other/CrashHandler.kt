/*
 * register builds an instance whose constructor captures the current default handler. It installs
 * itself only when that handler is not already a CrashHandler, so calling register twice leaves
 * the first one in place.
 */
package com.hjq.demo.other

import android.app.Application
import timber.log.Timber

/**
 *    desc   : 全局异常捕捉：记下崩溃的时间和原因，再交给原来的处理器
 */
class CrashHandler private constructor(private val application: Application) : Thread.UncaughtExceptionHandler {

    companion object {
        private const val CRASH_FILE_NAME = "crash_file"
        private const val KEY_CRASH_TIME = "key_crash_time"
        private const val KEY_CRASH_MESSAGE = "key_crash_message"

        /**
         * 注册崩溃捕捉
         */
        fun register(application: Application) {
            CrashHandler(application)
        }
    }

    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        // 已经注册过就不再重复注册
        if (previousHandler !is CrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // commit writes synchronously, so the record is on disk before the crash is passed further
        // along.
        application.getSharedPreferences(CRASH_FILE_NAME, android.content.Context.MODE_PRIVATE).edit()
            .putLong(KEY_CRASH_TIME, System.currentTimeMillis())
            .putString(KEY_CRASH_MESSAGE, throwable.toString())
            .commit()
        Timber.e(throwable)
        // With no previous handler, handling ends here after logging.
        previousHandler?.uncaughtException(thread, throwable)
    }
}

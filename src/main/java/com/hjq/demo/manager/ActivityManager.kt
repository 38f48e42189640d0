/*
 * Tracks every created but not yet destroyed Activity, in creation order, plus the one currently
 * resumed, through lifecycle callbacks registered on the Application in init. One instance is
 * shared through getInstance. Code without an Activity of its own, such as PermissionCallback,
 * reads the resumed one here.
 */
package com.hjq.demo.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *    desc   : Activity 管理类：记录打开的 Activity 和当前前台的 Activity
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so only one instance is ever created across
         * threads.
         */
        private val manager by lazy { ActivityManager() }

        @JvmStatic
        fun getInstance(): ActivityManager = manager
    }

    private var application: Application? = null

    /** 打开的 Activity，按打开顺序 */
    private val activities = ArrayList<Activity>()

    /** 当前处于前台的 Activity */
    private var resumedActivity: Activity? = null

    fun init(application: Application) {
        // A second init moves the callbacks to the new Application instead of registering twice.
        this.application?.unregisterActivityLifecycleCallbacks(this)
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    fun getApplication(): Application? = application

    fun getResumedActivity(): Activity? = resumedActivity

    /** 栈顶的 Activity */
    fun getTopActivity(): Activity? = activities.lastOrNull()

    /**
     * 销毁所有的 Activity
     */
    fun finishAllActivities() {
        // Loops over a copy so the list can change during finish(); the list is then cleared at
        // once instead of waiting for onActivityDestroyed.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Removing first keeps each Activity in the list once and moves a re-reported one to the
        // end.
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears only when the paused Activity is the recorded one, so a newer resumed Activity
        // set in between is kept.
        if (resumedActivity === activity) {
            resumedActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        if (resumedActivity === activity) {
            resumedActivity = null
        }
    }
}

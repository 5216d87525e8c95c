/*
 * Counts started activities to tell whether the app is visible, and clears the message
 * notification when the first activity starts again. The count lives in the companion object, so
 * isForeground can be read without an instance. The count changes only while this callback is
 * registered with the Application.
 */
package com.valvanor.fjjhclient.chat.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.valvanor.fjjhclient.chat.manager.MessageNotification

/**
 * 按已启动的 Activity 数判断前后台，回到前台时清掉消息通知
 */
class StatisticActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value, so going from 0 to 1 means the app has just
        // come to the foreground.
        if (started++ == 0) {
            MessageNotification.getInstance().cancel()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        /**
         * Changed only by the lifecycle callbacks, which run on the main thread.
         */
        private var started = 0

        val isForeground: Boolean
            get() = started > 0
    }
}

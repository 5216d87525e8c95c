/*
 * Shares one Handler-backed instance for posting work, immediately or delayed, to a thread's
 * queue.
 */
package com.valvanor.fjjhclient.chat.utils

import android.os.Handler

class BackgroundTasks {
    /**
     * Binds to the constructing thread's Looper.
     */
    val handler = Handler()

    fun runOnUiThread(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(r: Runnable, delayMillis: Long): Boolean {
        return handler.postDelayed(r, delayMillis)
    }

    companion object {
        private var instance: BackgroundTasks? = null

        fun initInstance() {
            instance = BackgroundTasks()
        }

        /**
         * Null until initInstance runs.
         */
        fun getInstance() = instance
    }
}

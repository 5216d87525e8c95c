/*
 * Kotlin helpers that set a view's click listener to a NoDoubleClickListener whose onNoDoubleClick
 * runs the given action, replacing any earlier listener.
 */
package com.valvanor.fjjhclient.views

import android.view.View
import com.valvanor.applib.until.NoDoubleClickListener

/**
 * 防重复点击
 */
fun View.onNoDoubleClick(action: () -> Unit) {
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) = action()
    })
}

@JvmName("onNoDoubleClickView")
fun onNoDoubleClick(view: View, action: () -> Unit) = view.onNoDoubleClick(action)

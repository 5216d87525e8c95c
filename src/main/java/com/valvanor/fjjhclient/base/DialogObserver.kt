/*
 * Shows a loading dialog when the observed value is 1 and cancels it for any other value,
 * including null.
 */
package com.valvanor.fjjhclient.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.valvanor.applib.until.LoadingDialogUntil

/**
 * dialog 显示关闭
 */
class DialogObserver(private val activity: FragmentActivity) : Observer<Int> {

    /**
     * Created on the first change and reused afterwards.
     */
    private var loading: LoadingDialogUntil? = null

    override fun onChanged(t: Int?) {
        if (loading == null) loading = LoadingDialogUntil.get(activity)
        if (t == null || t != 1) loading!!.cancelDialog() else loading!!.showDialog()
    }
}

/*
 * Sends the chauffeur request map to DJ_SUBMIT_URL, showing a dialog while it runs, and on success
 * posts the response data under "submitResult" for DrivingHomeFragment.
 */
package com.valvanor.fjjhclient.ui.driving

import android.app.Application

import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.net.BaseViewModel


class DrivingViewModel(context: Application) : BaseViewModel(context) {
    fun sendDJSubmit(param: Map<String, String>) {
        request(Constance.DJ_SUBMIT_URL).bean(String::class.java).post(param).onSuccess {
            liveDatas?.post("submitResult", it.data)
        }.onStart {
            showDialog()
        }.onEnd {
            dissDialog()
        }
    }



}

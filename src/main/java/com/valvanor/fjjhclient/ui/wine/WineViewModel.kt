/*
 * Fetches the wine-library list and publishes it for MyWineFragment to observe.
 */
package com.valvanor.fjjhclient.ui.wine

import android.app.Application

import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.MyWineItemData
import com.valvanor.fjjhclient.net.ApiNet
import com.valvanor.fjjhclient.net.BaseViewModel

class WineViewModel(context: Application) : BaseViewModel(context) {

    //我的酒库
    fun getMyWineList(){
        // Requests MY_WINE_LIST_URL as a list of MyWineItemData; only success posts, under
        // "myWineList", so observers receive nothing on failure.
        request(Constance.MY_WINE_LIST_URL).list(
                MyWineItemData::class.java).get()
                .onSuccess {
                    liveDatas?.post("myWineList",it.data)
                }
    }
}

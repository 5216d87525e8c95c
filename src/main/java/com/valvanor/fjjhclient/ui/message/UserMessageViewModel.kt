package com.valvanor.fjjhclient.ui.message

import android.app.Application
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.UserMessData
import com.valvanor.fjjhclient.net.BaseViewModel

class UserMessageViewModel(context: Application) : BaseViewModel(context) {


    /**
     * 更新消息未读数
     */
    fun updateUnread() {
        // The unread count is updated on a fire-and-forget basis, and an empty success handler
        // ignores the reply.
        val map = hashMapOf("userSource" to "4")
        request(Constance.UPDATE_UNREAD_URL)
            .bean(String::class.java)
            .post(map)
            .onSuccess {
            }
            .onEnd {
            }
    }


    fun getUserMessageList(pageIndex: Int, pagerCount: Int) {
        val map = hashMapOf(
            "pageIndex" to pageIndex.toString(),
            "pageSize" to pagerCount.toString(),
            "userSource" to "4"
        )
        request(Constance.USER_MESSAGE_LIST_URL)
            .list(UserMessData::class.java)
            .get(map)
            .onSuccess {
                // Pages are posted under the key "userMess", which must match the key the fragment
                // observes.
                liveDatas?.post("userMess", it)
            }
    }
}

/*
 * Builds the body of a custom message as a ChatGoodView given the string form of the message's
 * extra, or null when extra is null.
 */
package com.valvanor.fjjhclient.chat.message

import android.view.View
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.view.ChatGoodView

class MessageCustomHolder(view: View) : MessageBaseHolder(view) {
    override fun getMesgContent(position: Int, itemInfo: ImMessageInfo): View {
        //自定义的消息
        val chatGoodView = ChatGoodView(context)
        val data = itemInfo.extra
        chatGoodView.setInfos(data?.toString())
        return chatGoodView
    }
}

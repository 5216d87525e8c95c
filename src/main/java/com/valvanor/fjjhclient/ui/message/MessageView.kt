/*
 * Callbacks MessPresenter uses to push conversations, unread counts, the system message summary,
 * goods pages and error text into the message screen.
 */
package com.valvanor.fjjhclient.ui.message

import com.valvanor.fjjhclient.chat.bean.ConversationInfo
import com.valvanor.fjjhclient.data.MesgSpecialListData

interface MessageView {
    fun toasted(mess: String?)
    fun updateImList(mutableList: MutableList<ConversationInfo>?)
    fun updateImUnread(count: Int)
    fun updateSysUnread(info: Map<String, String>)
    fun setPageList(it: MesgSpecialListData?)
}

/*
 * One row of the conversation list: peer id, title, avatar URLs, last message with its time in
 * seconds, and unread count.
 */
package com.valvanor.fjjhclient.chat.bean

/**
 * 会话列表的一项
 */
class ConversationInfo {
    // 对方的 userID
    var id: String = ""
    var title: String? = null
    var iconUrlList: List<String?>? = null
    // 秒
    var lastMessageTime: Long = 0
    var lastMessage: ImMessageInfo? = null
    var unRead: Int = 0
}

package com.valvanor.fjjhclient.chat.bean

import java.io.Serializable

/**
 * 聊天对象，经 "chat_info" 传给 ChatActivity
 */
class ChatInfo : Serializable {
    /**
     * Serializable so it can travel as an Intent extra.
     */
    var id: String? = null
    var chatName: String? = null
    // 1 单聊
    var type = 1
}

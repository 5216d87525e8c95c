package com.valvanor.fjjhclient.chat.manager

/**
 * 消息界面未读消息数量提示的回调
 */
interface MessageUnreadWatcher {
    /**
     * 设置未读消息的数量
     * @param count 未读消息数
     */
    fun updateUnread(count: Int)
}

/*
 * Keeps the list of conversations from the Tencent IM SDK, keyed by user id and sorted newest
 * first, and pushes it to list watchers together with the summed unread count. loadConversation
 * replaces the list with the first page of up to 100 conversations. onRefreshConversation merges
 * incoming conversations by id. deleteConversation removes one after the SDK confirms. Each of
 * these paths ends in notifyWatchers, which hands every watcher a snapshot, so a watcher can
 * unregister while it is being notified.
 */
package com.valvanor.fjjhclient.chat.manager

import android.util.Log
import com.valvanor.fjjhclient.chat.bean.ConversationInfo
import com.valvanor.fjjhclient.chat.utils.ImCallBack
import com.valvanor.fjjhclient.chat.utils.MessageInfoUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 会话列表（最近的在前）和未读总数，变化时通知 watcher
 */
class ConversationManager private constructor() {
    /**
     * Kept sorted by lastMessageTime, newest first, and holds no two entries with the same id,
     * because each merge removes the old entry before adding the new one.
     */
    private val conversations = ArrayList<ConversationInfo>()
    private val dataWatchers = ArrayList<ImCallBack>()
    private val unreadWatchers = ArrayList<MessageUnreadWatcher>()

    fun loadConversation() {
        V2TIMManager.getConversationManager().getConversationList(0, 100,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    // Cleared before the merge so that conversations missing from this page drop
                    // out of the list.
                    conversations.clear()
                    onRefreshConversation(result?.conversationList ?: emptyList())
                }

                override fun onError(code: Int, desc: String?) {
                    // Loops over a copy, so a watcher that removes itself in onError does not
                    // disturb the loop.
                    for (watcher in ArrayList(dataWatchers)) watcher.onError(TAG, code, desc)
                }
            })
    }

    /**
     * 新增或变化的会话并入列表
     */
    fun onRefreshConversation(list: List<V2TIMConversation>) {
        for (conversation in list) {
            val info = ConversationInfo()
            info.id = conversation.userID
            info.title = conversation.showName
            info.iconUrlList = listOf(conversation.faceUrl)
            info.lastMessage = MessageInfoUtil.createImMessageInfo(conversation.lastMessage)
            // A conversation with no last message gets time 0 and sorts to the end.
            info.lastMessageTime = info.lastMessage?.msgTime ?: 0
            info.unRead = conversation.unreadCount
            // Replaces rather than duplicates: a new message in conversation A removes A's old
            // row, and the sort below moves A to the top.
            conversations.removeAll { it.id == info.id }
            conversations.add(info)
        }
        conversations.sortByDescending { it.lastMessageTime }
        notifyWatchers()
    }

    fun deleteConversation(index: Int, info: ConversationInfo) {
        // The SDK conversation id is the user id with a c2c_ prefix. The local list changes only
        // on success; a failure is only logged.
        V2TIMManager.getConversationManager().deleteConversation("c2c_" + info.id, object : V2TIMCallback {
            override fun onSuccess() {
                conversations.removeAll { it.id == info.id }
                notifyWatchers()
            }

            override fun onError(code: Int, desc: String?) {
                Log.i("_im", "deleteConversation $code $desc")
            }
        })
    }

    fun addDataWatcher(watcher: ImCallBack) {
        if (!dataWatchers.contains(watcher)) dataWatchers.add(watcher)
    }

    fun removeDataWatcher(watcher: ImCallBack) {
        dataWatchers.remove(watcher)
    }

    fun addUnreadWatcher(watcher: MessageUnreadWatcher) {
        if (!unreadWatchers.contains(watcher)) unreadWatchers.add(watcher)
    }

    fun removeUnreadWatcher(watcher: MessageUnreadWatcher) {
        unreadWatchers.remove(watcher)
    }

    private fun notifyWatchers() {
        // Watchers get a copy of the list, so later merges or deletes do not change the list a
        // watcher already holds.
        val data = ArrayList(conversations)
        for (watcher in ArrayList(dataWatchers)) watcher.onSuccess(data)
        // Total unread count across the listed conversations; for example, 2 + 0 + 5 gives 7.
        val unread = conversations.sumOf { it.unRead }
        for (watcher in ArrayList(unreadWatchers)) watcher.updateUnread(unread)
    }

    companion object {
        private const val TAG = "ConversationManager"

        @JvmField
        val instance = ConversationManager()

        fun getInstance(): ConversationManager {
            return instance
        }
    }
}

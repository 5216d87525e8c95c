/*
 * Holds the message list of the open chat and reports every change to a single listener as a type
 * and a value. Front inserts, appends, in-place updates and removals each report their own type.
 * Revokes and read receipts change the stored message first and then report it as a row change.
 * getDataSource returns the live list, so holders of it see every later change.
 */
package com.valvanor.fjjhclient.chat.source

import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.tencent.imsdk.v2.V2TIMMessageReceipt

/**
 * 当前会话的消息，每次改动都经 upSource 通知界面。
 * type：0 整体刷新并滚到底部，1 顶部插入 value 条，3 末尾追加 value 条，4 第 value+1 行改变，5 第 value+1 行删除
 * （ChatFragment 刷新的是 value+1 行，所以 4、5 传下标减一）
 */
class ChatProvider : IChatProvider {
    private val dataSource = ArrayList<ImMessageInfo>()
    private var listener: UpSourcelistener? = null

    override fun addMessageList(messages: List<ImMessageInfo>, front: Boolean): Boolean {
        if (!front) return addMessageInfoList(messages)
        // Loading history into an empty chat counts as a full refresh (type 0), so the view
        // scrolls to the bottom. Later pages are front inserts (type 1).
        val first = dataSource.isEmpty()
        dataSource.addAll(0, messages)
        upSource(if (first) 0 else 1, messages.size)
        return true
    }

    override fun addMessageInfoList(list: List<ImMessageInfo>): Boolean {
        dataSource.addAll(list)
        upSource(3, list.size)
        return true
    }

    override fun addMessageInfo(message: ImMessageInfo): Boolean {
        return addMessageInfoList(listOf(message))
    }

    override fun deleteMessageList(messages: List<ImMessageInfo>): Boolean {
        var removed = false
        for (message in messages) {
            // Matches with equals, so only messages already in the list are removed, and each
            // removal is reported on its own.
            val index = dataSource.indexOf(message)
            if (index >= 0) {
                remove(index)
                removed = true
            }
        }
        return removed
    }

    /**
     * 对方已读到 receipt 的时间，之前自己发的消息都标为已读
     */
    override fun updateReadMessage(receipt: V2TIMMessageReceipt) {
        for (i in dataSource.indices) {
            val message = dataSource[i]
            // With a receipt time of 100, own messages at 90 and 100 are marked as read and a
            // message at 110 is not.
            if (message.isSelf && !message.isRead && message.msgTime <= receipt.timestamp) {
                message.peerRead = true
                upSource(4, i - 1)
            }
        }
    }

    override fun updateMessageList(messages: List<ImMessageInfo>): Boolean {
        var updated = false
        for (message in messages) {
            // The update runs before the or, so the short-circuit never skips a message.
            updated = updateMessageInfo(message) || updated
        }
        return updated
    }

    override fun updateMessageRevoked(mId: String): Boolean {
        val message = dataSource.find { it.id == mId } ?: return false
        // Status and msgType both get the same value, and the text becomes a revoke notice chosen
        // by who sent the message.
        message.status = 275
        message.msgType = 275
        message.extra = if (message.isSelf) "您撤回了一条消息" else "对方撤回了一条消息"
        return updateMessageInfo(message)
    }

    override fun updateMessageInfo(mess: ImMessageInfo): Boolean {
        // Matches the same object or, when the id is set, any entry with an equal id, so a rebuilt
        // copy of a message replaces the old one in place.
        val index = dataSource.indexOfFirst { it === mess || (it.id != null && it.id == mess.id) }
        if (index < 0) return false
        dataSource[index] = mess
        upSource(4, index - 1)
        return true
    }

    /**
     * 重发的消息移到末尾
     */
    override fun resendMessageInfo(message: ImMessageInfo): Boolean {
        // Removing and then adding moves the message to the end. Because the row moved, a full
        // refresh (type 0) is sent rather than a row change.
        dataSource.remove(message)
        dataSource.add(message)
        upSource(0, 0)
        return true
    }

    override fun remove(position: Int) {
        dataSource.removeAt(position)
        upSource(5, position - 1)
    }

    override fun getDataSource(): List<ImMessageInfo> {
        return dataSource
    }

    override fun clear() {
        dataSource.clear()
        upSource(0, 0)
    }

    override fun setListener(listener: UpSourcelistener?) {
        this.listener = listener
    }

    private fun upSource(type: Int, value: Int) {
        listener?.upSource(dataSource, type, value)
    }
}

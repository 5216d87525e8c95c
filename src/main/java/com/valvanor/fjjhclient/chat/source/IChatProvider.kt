/*
 * Declares what a chat message store offers: adding messages singly or in batches, placing a batch
 * at the top or the end, deleting, updating, marking revoked, resending, clearing, reading back
 * the list, and registering an UpSourcelistener.
 */
package com.valvanor.fjjhclient.chat.source

import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.tencent.imsdk.v2.V2TIMMessageReceipt

interface IChatProvider {
    /**
     * @param front 是否将数据追加到顶部
     */
    fun addMessageList(messages: List<ImMessageInfo>, front: Boolean): Boolean

    /**
     * Unlike addMessageList, it takes no flag for where the batch goes.
     */
    fun addMessageInfoList(list: List<ImMessageInfo>): Boolean
    fun addMessageInfo(message: ImMessageInfo): Boolean

    /**
     * 删除消息
     */
    fun deleteMessageList(messages: List<ImMessageInfo>): Boolean
    /**
     * Takes a read receipt from the Tencent IM SDK's V2 API and returns no result.
     */
    fun updateReadMessage(receipt: V2TIMMessageReceipt)

    /**
     * 更新数据
     */
    fun updateMessageList(messages: List<ImMessageInfo>): Boolean

    /**
     * 更新撤回消息
     */
    fun updateMessageRevoked(mId: String): Boolean
    fun updateMessageInfo(mess: ImMessageInfo): Boolean

    /**
     * 重发消息
     */
    fun resendMessageInfo(message: ImMessageInfo): Boolean
    fun remove(position: Int)

    /**
     * 获取数据
     */
    fun getDataSource(): List<ImMessageInfo>

    /**
     * 清空数据
     */
    fun clear()

    /**
     * 设置上源返回的监听
     */
    fun setListener(listener: UpSourcelistener?)
}

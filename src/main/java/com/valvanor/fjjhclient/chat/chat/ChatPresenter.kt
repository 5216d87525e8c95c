/*
 * Process-wide singleton for the open one-to-one chat. setCurrentChatInfo picks the peer and
 * empties the provider. start subscribes to incoming messages and revocations and marks the chat
 * read, and stop undoes all of that. Between them, history pages, sends, revokes and read receipts
 * all update the same provider, which holds the message list.
 */
package com.valvanor.fjjhclient.chat.chat

import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.chat.bean.ChatInfo
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.manager.MessageRevokedManager
import com.valvanor.fjjhclient.chat.source.ChatProvider
import com.valvanor.fjjhclient.chat.source.IChatProvider
import com.valvanor.fjjhclient.chat.utils.ImCallBack
import com.valvanor.fjjhclient.chat.utils.MessageInfoUtil
import com.valvanor.fjjhclient.untils.AppUntil
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 当前单聊：历史消息、发送、删除、撤回、已读回执；消息都放在 provider 里
 */
class ChatPresenter private constructor() {
    private val provider = ChatProvider()
    private var chatInfo: ChatInfo? = null
    /**
     * Guards start so the listener and the revoke handler are registered once per start/stop
     * cycle.
     */
    private var started = false

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            val id = chatInfo?.id
            // Messages from any user other than the current peer are ignored here.
            if (id == null || msg.userID != id) return
            val list = MessageInfoUtil.getImMessageInfo(msg) ?: return
            provider.addMessageInfoList(list)
            // Marked read at once because the chat is open while this listener is registered.
            V2TIMManager.getMessageManager().markC2CMessageAsRead(id, null)
        }
    }

    fun getProvider(): IChatProvider? {
        return provider
    }

    fun setCurrentChatInfo(info: ChatInfo) {
        chatInfo = info
        // Switching peers empties the list, so one chat's messages do not appear in another.
        provider.clear()
    }

    /**
     * 可重复调用
     */
    fun start() {
        if (started) return
        started = true
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        MessageRevokedManager.getInstance().addHandler(provider)
        // With no chat set yet, nothing is marked read.
        chatInfo?.id?.let { V2TIMManager.getMessageManager().markC2CMessageAsRead(it, null) }
    }

    fun stop() {
        started = false
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        MessageRevokedManager.getInstance().removeHandler(provider)
        provider.clear()
        // Clearing chatInfo makes loadChatMessages return without a request until a chat is set
        // again.
        chatInfo = null
    }

    /**
     * 加载 lastMessage 之前的一页，插到顶部；lastMessage 为空时取最新的一页
     */
    fun loadChatMessages(lastMessage: ImMessageInfo?, callback: ImCallBack?) {
        val id = chatInfo?.id ?: return
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(id, PAGE_COUNT, lastMessage?.timMessage,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(messages: List<V2TIMMessage>?) {
                    // 返回的是新的在前
                    val list = MessageInfoUtil.getImMessageInfo(messages?.reversed(), false) ?: emptyList()
                    // Older pages are inserted at the top, in oldest-first order after the
                    // reversal above.
                    provider.addMessageList(list, true)
                    // The callback gets an empty list when the SDK returns null.
                    callback?.onSuccess(list)
                }

                override fun onError(code: Int, desc: String?) {
                    callback?.onError(TAG, code, desc)
                }
            })
    }

    fun sendMessage(msg: ImMessageInfo, retry: Boolean, callBack: ImCallBack) {
        msg.status = 1
        // A retry reuses the existing row, while a new message is appended; either way the row
        // shows status 1 before the SDK call.
        if (retry) provider.resendMessageInfo(msg) else provider.addMessageInfo(msg)
        // The id comes from sendMessage's return value, not from the callback.
        msg.id = V2TIMManager.getMessageManager().sendMessage(msg.timMessage, chatInfo?.id, null,
            V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {
                }

                override fun onSuccess(message: V2TIMMessage?) {
                    msg.status = 2
                    provider.updateMessageInfo(msg)
                    callBack.onSuccess(msg)
                }

                override fun onError(code: Int, desc: String?) {
                    msg.status = 3
                    // A failed message stays in the list with status 3, so it can be sent again
                    // with retry true.
                    provider.updateMessageInfo(msg)
                    callBack.onError(TAG, code, desc)
                }
            })
    }

    /**
     * 只从列表里删掉
     */
    fun deleteMessage(position: Int, msg: ImMessageInfo) {
        provider.remove(position)
    }

    fun revokeMessage(position: Int, msg: ImMessageInfo) {
        V2TIMManager.getMessageManager().revokeMessage(msg.timMessage, object : V2TIMCallback {
            override fun onSuccess() {
                // The row to mark as revoked is found by msg.id.
                provider.updateMessageRevoked(msg.id)
            }

            override fun onError(code: Int, desc: String?) {
                AppUntil.toast(Apps.get(), "撤回失败 $desc")
            }
        })
    }

    fun onReadReport(receiptList: MutableList<V2TIMMessageReceipt>) {
        for (receipt in receiptList) {
            // Receipts from users other than the current peer are skipped.
            if (receipt.userID == chatInfo?.id) provider.updateReadMessage(receipt)
        }
    }

    companion object {
        private const val TAG = "ChatPresenter"
        private const val PAGE_COUNT = 20
        /**
         * Created eagerly with the class, so every caller shares one provider and one listener.
         */
        private val instance = ChatPresenter()

        fun getInstance(): ChatPresenter {
            return instance
        }
    }
}

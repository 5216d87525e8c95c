/*
 * One SDK advanced-message listener with two jobs. It passes each revoke event to the registered
 * chat providers. While the app is in the background, it posts a notification for each new message
 * that has no group id. Handlers are kept in registration order, without duplicates.
 */
package com.valvanor.fjjhclient.chat.manager

import android.text.TextUtils
import com.valvanor.fjjhclient.chat.source.IChatProvider
import com.valvanor.fjjhclient.chat.utils.StatisticActivityLifecycleCallback
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 一直注册着的消息监听：撤回转给打开的会话，后台时收到单聊消息发通知
 */
class MessageRevokedManager private constructor() : V2TIMAdvancedMsgListener() {
    private val handlers = ArrayList<IChatProvider>()

    override fun onRecvNewMessage(msg: V2TIMMessage) {
        // Foreground state comes from the started-activity count in
        // StatisticActivityLifecycleCallback. An empty groupID means the message is not from a
        // group.
        if (!StatisticActivityLifecycleCallback.isForeground && TextUtils.isEmpty(msg.groupID)) {
            MessageNotification.getInstance().notify(msg)
        }
    }

    override fun onRecvMessageRevoked(msgID: String) {
        // Loops over a copy, so a handler can remove itself during the callback.
        for (handler in ArrayList(handlers)) {
            handler.updateMessageRevoked(msgID)
        }
    }

    fun addHandler(handler: IChatProvider) {
        if (!handlers.contains(handler)) handlers.add(handler)
    }

    fun removeHandler(handler: IChatProvider) {
        handlers.remove(handler)
    }

    companion object {
        private val instance = MessageRevokedManager()

        fun getInstance(): MessageRevokedManager {
            return instance
        }
    }
}

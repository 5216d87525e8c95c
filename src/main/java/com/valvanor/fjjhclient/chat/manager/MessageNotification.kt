/*
 * Posts a system notification for an incoming message, titled with the sender's nickname and
 * showing the message text. Tapping it opens ChatActivity for that sender. notify builds the text
 * first, then looks up the sender's profile through ImManager, and posts only when that lookup
 * answers. Every notification uses the same id, so each one replaces the one before, and cancel
 * removes it.
 */
package com.valvanor.fjjhclient.chat.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.chat.bean.ChatInfo
import com.valvanor.fjjhclient.chat.page.ChatActivity
import com.valvanor.fjjhclient.chat.utils.MessageInfoUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo

/**
 * 新消息的系统通知，只保留最新一条，点开进入对应的单聊
 */
class MessageNotification private constructor() {
    /**
     * Looked up from the application context once, when the lazy singleton is first created.
     */
    private val manager = Apps.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun notify(msg: V2TIMMessage) {
        // Custom messages get a fixed label. For any other message the text is the parsed
        // message's extra, and when that is null no notification is posted.
        val content = if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) "[自定义消息]"
        else MessageInfoUtil.createImMessageInfo(msg)?.extra?.toString() ?: return
        ImManager.getImManager().getUsersProfile(msg.sender, object : ImManager.UsersProfileListener {
            override fun userBack(user: V2TIMUserFullInfo?) {
                // Falls back to the sender id when the profile or its nickname is empty.
                val name = if (TextUtils.isEmpty(user?.nickname)) msg.sender else user?.nickname
                show(msg.sender, name, content)
            }
        })
    }

    private fun show(userId: String, name: String?, content: String) {
        val context = Apps.get()
        // Notification channels exist only from API 26, so older devices post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_HIGH))
        }
        val chatInfo = ChatInfo()
        chatInfo.id = userId
        chatInfo.chatName = name
        val intent = Intent(context, ChatActivity::class.java)
            .putExtra("chat_info", chatInfo)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and its extras are
        // replaced by the latest sender. FLAG_IMMUTABLE is required when targeting Android 12 or
        // later.
        val pending = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(name)
            .setContentText(content)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // The fixed id makes a new message overwrite the earlier notification instead of stacking
        // beside it.
        manager.notify(NOTIFY_ID, notification)
    }

    /**
     * 清掉消息通知
     */
    fun cancel() {
        manager.cancel(NOTIFY_ID)
    }

    companion object {
        private const val CHANNEL_ID = "im_message"
        private const val NOTIFY_ID = 1001
        private val notification by lazy { MessageNotification() }

        fun getInstance(): MessageNotification {
            return notification
        }
    }
}

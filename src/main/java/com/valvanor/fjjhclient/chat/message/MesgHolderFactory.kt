/*
 * Inflates the given layout under the parent without attaching it, then picks a holder by the
 * numeric view type: 0 gives text, 32 or 112 give image, 128 gives custom, and any other value
 * falls back to the base holder.
 */
package com.valvanor.fjjhclient.chat.message

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 创建消息的实例问题
 */
object MesgHolderFactory {

    fun getMesgHolder(parent: ViewGroup, @LayoutRes layoutId: Int, viewType: Int): MessageBaseHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return when (viewType) {
            0    //文本消息
                 -> MessageTextHolder(view)
            32,//图片消息
            112
            -> MessageImageHolder(view)
            128    ///自定义消息
            -> MessageCustomHolder(view)
            else -> {
                MessageBaseHolder(view)
            }
        }
    }
}

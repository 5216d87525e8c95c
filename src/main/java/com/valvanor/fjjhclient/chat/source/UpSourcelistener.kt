package com.valvanor.fjjhclient.chat.source

import com.valvanor.fjjhclient.chat.bean.ImMessageInfo

interface UpSourcelistener {
    /**
     *
     * @param list 当前会话的消息集合
     * @param type 1 消息对象在消息列表中的停留位置为list的顶部（recyclerView.setStackFromEnd(false)
     * 或者其他类似的-倒序）；0为默认情况,停留位置为底部
     * @param data 需要停留位置的下标
     */
    fun upSource(list: List<ImMessageInfo>?, type: Int, data: Int)
}

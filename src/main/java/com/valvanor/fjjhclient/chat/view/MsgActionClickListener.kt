package com.valvanor.fjjhclient.chat.view

import com.valvanor.fjjhclient.chat.bean.ImMessageInfo

/**
 * 功能选择面板实现
 */
interface MsgActionClickListener {

    /**
     * 上报消息删除状态
     * @param position 消息位置
     * @param msg  删除消息实体
     */
    fun onDeleteMessageAct(position: Int, msg: ImMessageInfo)

    /**
     * 上报消息撤回状态
     * @param position  消息位置
     * @param msg  撤回消息实体
     */
    fun onRevokeMessageAct(position: Int, msg: ImMessageInfo)

    /**
     * 发送消息
     * @param msg  发消息内容体
     * @param retry   是否是重发
     */
    fun onSendMessageAct(msg: ImMessageInfo, retry: Boolean)

    /**
     * 打开相机拍照
     */
    fun toCameraSelectPhoto()

    /**
     * 打开图库选择照片
     */
    fun toPicSelectPhoto()
}

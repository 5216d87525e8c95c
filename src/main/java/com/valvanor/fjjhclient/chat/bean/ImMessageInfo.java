/*
 * Plain holder for one chat message: the SDK message it wraps, sender, time, direction, type, send
 * status, and any local media with its size. The only derived value is isRead, which combines the
 * direction with the peer's receipt.
 */
package com.valvanor.fjjhclient.chat.bean;

import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 聊天消息；msgType 也是列表的 viewType：0 文本，32 图片，112 表情，128 自定义，275 撤回
 */
public class ImMessageInfo {
    /**
     * ChatPresenter sets this from the id that sendMessage returns.
     */
    private String id;
    /**
     * The SDK message used for sending, for revoking, and as the anchor when loading older
     * history.
     */
    private V2TIMMessage timMessage;
    private boolean isGroup;
    private boolean peerRead;
    private String fromUser;
    private String groupNameCard;
    /**
     * In seconds, so multiply by 1000 before passing it to millisecond time APIs.
     */
    private long msgTime;//秒
    private boolean isSelf;
    private int msgType;
    /**
     * ChatPresenter sets 1 before sending, then 2 or 3 from the send result.
     */
    private int status;//1 发送中，2 已发送，3 发送失败，275 已撤回
    private Object extra;
    private Uri dataUri;
    private String dataPath;
    private int imgWidth;
    private int imgHeight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean getPeerRead() {
        return peerRead;
    }

    public void setPeerRead(boolean peerRead) {
        this.peerRead = peerRead;
    }

    /** 打开的会话里收到的消息算已读，自己的看对方是否已读 */
    public boolean isRead() {
        // Received messages always count as read. An own message counts as read only once peerRead
        // is set: isSelf true with peerRead false gives false.
        return !isSelf || peerRead;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getGroupNameCard() {
        return groupNameCard;
    }

    public void setGroupNameCard(String groupNameCard) {
        this.groupNameCard = groupNameCard;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}

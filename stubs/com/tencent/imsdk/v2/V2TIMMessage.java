// Stands in for Tencent IM's V2TIMMessage: one C2C message with a single element.
package com.tencent.imsdk.v2;

import java.util.UUID;

public class V2TIMMessage implements Cloneable {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 5;

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;
    public static final int V2TIM_ELEM_TYPE_GROUP_TIPS = 9;

    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    final String msgID = UUID.randomUUID().toString();
    String sender = V2TIMManager.getInstance().getLoginUser();
    /** The other side of the C2C conversation the message is in. */
    String userID;
    long timestamp = System.currentTimeMillis() / 1000;
    int status;
    boolean peerRead;
    private final int elemType;
    private final V2TIMElem elem;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        this.elemType = elemType;
        this.elem = elem;
    }

    public String getMsgID() { return msgID; }
    public String getSender() { return sender; }
    public String getUserID() { return userID; }
    /** Seconds. */
    public long getTimestamp() { return timestamp; }
    public int getStatus() { return status; }
    public boolean isPeerRead() { return peerRead; }
    public int getElemType() { return elemType; }

    /** There are no groups: always null, as are the group name cards. */
    public String getGroupID() { return null; }
    public String getNameCard() { return null; }

    public String getFaceUrl() {
        return sender == null ? null : V2TIMManager.getInstance().profile(sender).getFaceUrl();
    }

    public V2TIMTextElem getTextElem() { return elemType == V2TIM_ELEM_TYPE_TEXT ? (V2TIMTextElem) elem : null; }
    public V2TIMCustomElem getCustomElem() { return elemType == V2TIM_ELEM_TYPE_CUSTOM ? (V2TIMCustomElem) elem : null; }
    public V2TIMFaceElem getFaceElem() { return elemType == V2TIM_ELEM_TYPE_FACE ? (V2TIMFaceElem) elem : null; }
    public V2TIMImageElem getImageElem() { return elemType == V2TIM_ELEM_TYPE_IMAGE ? (V2TIMImageElem) elem : null; }

    V2TIMMessage copy() {
        try {
            return (V2TIMMessage) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

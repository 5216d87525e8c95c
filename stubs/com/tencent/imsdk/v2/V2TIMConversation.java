// Stands in for Tencent IM's V2TIMConversation: a C2C conversation and its messages, oldest first.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String userID;
    final List<V2TIMMessage> messages = new ArrayList<>();
    int unreadCount;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() { return "c2c_" + userID; }
    /**
     * Always C2C here; the SDK also reports V2TIM_GROUP for group conversations.
     */
    public int getType() { return V2TIM_C2C; }
    public String getUserID() { return userID; }
    public int getUnreadCount() { return unreadCount; }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getShowName() {
        String nickname = V2TIMManager.getInstance().profile(userID).getNickname();
        return TextUtils.isEmpty(nickname) ? userID : nickname;
    }

    public String getFaceUrl() {
        return V2TIMManager.getInstance().profile(userID).getFaceUrl();
    }
}

// Stands in for Tencent IM's V2TIMMessageManager: creates, sends and keeps C2C messages in process.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();
    private final V2TIMConversationManager conversations = V2TIMManager.getConversationManager();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    /** Mentions only matter in groups, which this IM does not have. */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        return createTextMessage(text);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, new V2TIMFaceElem(index, data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    /** Only C2C: groupID, priority, onlineUserOnly and offlinePushInfo change nothing here. */
    public String sendMessage(final V2TIMMessage message, final String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              final V2TIMSendCallback<V2TIMMessage> callback) {
        // Never calls callback.onProgress; the SDK reports upload progress through it for media
        // messages.
        final String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null || TextUtils.isEmpty(receiver)) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            V2TIMManager.fail(callback, user == null ? -1 : -2, user == null ? "not logged in" : "no receiver");
            return message.msgID;
        }
        message.sender = user;
        message.userID = receiver;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
        conversations.changed(user, receiver, conversations.add(user, receiver, message));
        V2TIMManager.post(() -> {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            if (!receiver.equals(user)) receive(receiver, message);
            if (callback != null) callback.onSuccess(message);
            conversations.changed(user, receiver, false);
        });
        return message.msgID;
    }

    /**
     * For tests only: an in-process IM has no peers, so this delivers message (made by a create method) as if
     * fromUserID had sent it to the logged-in user.
     */
    public void receiveTestMessage(String fromUserID, V2TIMMessage message) {
        String user = V2TIMManager.getInstance().getLoginUser();
        message.sender = fromUserID;
        message.userID = user;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        conversations.add(fromUserID, user, message);
        receive(user, message);
    }

    /** Puts a copy of a sent message into the receiver's conversation with its sender. */
    private void receive(String owner, V2TIMMessage message) {
        final V2TIMMessage copy = message.copy();
        copy.userID = message.sender;
        boolean isNew = conversations.add(owner, copy.userID, copy);
        if (owner.equals(V2TIMManager.getInstance().getLoginUser())) {
            V2TIMManager.post(() -> {
                for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) l.onRecvNewMessage(copy);
            });
        }
        conversations.changed(owner, copy.userID, isNew);
    }

    /** Newest first, the count messages before lastMsg (or the newest ones when it is null). */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, -1, "not logged in");
            return;
        }
        V2TIMConversation conv = conversations.get(user, userID);
        List<V2TIMMessage> page = new ArrayList<>();
        if (conv != null) {
            int end = lastMsg == null ? conv.messages.size() : conv.messages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(conv.messages.get(i));
        }
        V2TIMManager.succeed(callback, page);
    }

    /** Revokes both sides' copies and tells the message listeners. */
    public void revokeMessage(final V2TIMMessage msg, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, -1, "not logged in");
            return;
        }
        // Any logged-in user may revoke any message at any age here; the SDK lets only the sender
        // revoke, within a time limit set for the app.
        revoke(user, msg.userID, msg.msgID);
        revoke(msg.userID, user, msg.msgID);
        V2TIMManager.succeed(callback);
        V2TIMManager.post(() -> {
            for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) l.onRecvMessageRevoked(msg.msgID);
        });
    }

    private void revoke(String owner, String peer, String msgID) {
        V2TIMConversation conv = conversations.get(owner, peer);
        if (conv == null) return;
        for (V2TIMMessage m : conv.messages) {
            if (m.msgID.equals(msgID)) m.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        }
        conversations.changed(owner, peer, false);
    }

    /**
     * Clears the unread count and sends the read receipt: userID's copies of the messages they sent are marked read,
     * and userID hears of it if logged in (only when it is the user's own chat with themself).
     */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, -1, "not logged in");
            return;
        }
        V2TIMConversation conv = conversations.get(user, userID);
        if (conv != null && conv.unreadCount > 0) {
            conv.unreadCount = 0;
            conversations.changed(user, userID, false);
        }
        V2TIMConversation peerConv = conversations.get(userID, user);
        if (peerConv != null) {
            for (V2TIMMessage m : peerConv.messages) {
                if (userID.equals(m.sender)) m.peerRead = true;
            }
            if (userID.equals(user)) {
                final List<V2TIMMessageReceipt> receipts =
                        Collections.singletonList(new V2TIMMessageReceipt(user, System.currentTimeMillis() / 1000));
                V2TIMManager.post(() -> {
                    for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) l.onRecvC2CReadReceipt(receipts);
                });
            }
        }
        V2TIMManager.succeed(callback);
    }
}

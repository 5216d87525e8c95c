// Stands in for Tencent IM's V2TIMConversationManager: each user's C2C conversations, most recently active first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    /** owner -> peer -> conversation, least recently active first. */
    private final Map<String, LinkedHashMap<String, V2TIMConversation>> stores = new HashMap<>();
    private V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** nextSeq is the position to start from; the result's nextSeq is where the next page starts. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, -1, "not logged in");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>(store(user).values());
        Collections.reverse(all);
        // nextSeq is a plain list index here; in the SDK it is an opaque cursor that starts at 0.
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMManager.succeed(callback, new V2TIMConversationResult(to, to == all.size(), new ArrayList<>(all.subList(from, to))));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, -1, "not logged in");
            return;
        }
        store(user).remove(conversationID.replaceFirst("^c2c_", ""));
        V2TIMManager.succeed(callback);
    }

    V2TIMConversation get(String owner, String peer) {
        return store(owner).get(peer);
    }

    /** Adds msg to owner's conversation with peer, which becomes the most recent; returns whether it is new. */
    boolean add(String owner, String peer, V2TIMMessage msg) {
        LinkedHashMap<String, V2TIMConversation> store = store(owner);
        V2TIMConversation conv = store.remove(peer);
        boolean isNew = conv == null;
        if (isNew) conv = new V2TIMConversation(peer);
        conv.messages.add(msg);
        if (!owner.equals(msg.sender)) conv.unreadCount++;
        store.put(peer, conv);
        return isNew;
    }

    /** Tells the listener when owner is the logged-in user. */
    void changed(String owner, String peer, final boolean isNew) {
        V2TIMConversation conv = get(owner, peer);
        final V2TIMConversationListener l = listener;
        if (conv == null || l == null || !owner.equals(V2TIMManager.getInstance().getLoginUser())) return;
        final List<V2TIMConversation> list = Collections.singletonList(conv);
        V2TIMManager.post(() -> {
            if (isNew) l.onNewConversation(list);
            else l.onConversationChanged(list);
        });
    }

    private LinkedHashMap<String, V2TIMConversation> store(String owner) {
        LinkedHashMap<String, V2TIMConversation> store = stores.get(owner);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(owner, store);
        }
        return store;
    }
}

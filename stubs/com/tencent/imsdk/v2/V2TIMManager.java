// Stands in for Tencent IM's V2TIMManager: an in-process IM kept in memory; callbacks run on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    private static V2TIMManager instance;
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    // after conversationManager, which it keeps
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private V2TIMSDKListener listener;
    private String loginUser;

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
        }
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /**
     * Context, sdkAppID and config are ignored, and onConnecting then onConnectSuccess are always
     * posted, unlike the real SDK, which connects to the IM server and can report onConnectFailed
     * or return false.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, final V2TIMSDKListener listener) {
        this.listener = listener;
        post(listener::onConnecting);
        post(listener::onConnectSuccess);
        return true;
    }

    /**
     * Any non-empty userSig is accepted without a check, unlike the real SDK, which has the server
     * verify it and fails a wrong or expired signature.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, -2, "userID and userSig must not be empty");
            return;
        }
        loginUser = userID;
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        succeed(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Only the fields set in info change. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, -1, "not logged in");
            return;
        }
        final V2TIMUserFullInfo self = profile(loginUser);
        if (info.getNickname() != null) self.setNickname(info.getNickname());
        if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
        succeed(callback);
        if (listener != null) post(() -> listener.onSelfInfoUpdated(self));
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) result.add(profile(userID));
        succeed(callback, result);
    }

    V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            profiles.put(userID, info);
        }
        return info;
    }

    static void post(Runnable task) {
        getInstance().handler.post(task);
    }

    static void succeed(final V2TIMCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static <T> void succeed(final V2TIMValueCallback<T> callback, final T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    static void fail(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }
}

// Stand-in for the IM SDK (com.tencent.imsdk.v2), which no registry here serves and whose cloud
// can't be had: the classes and members the app calls, in the SDK's names, doing the work in
// memory in this process. The cloud is ImCloud; ImCloud.user(userID) plays another user.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** The SDK's error codes used here. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager instance = new V2TIMManager();
    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    String loginUser = "";

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.instance;
    }

    /** Fails [callback] when no user is logged in; true then. */
    static boolean notLoggedIn(Object callback) {
        if (!instance.loginUser.isEmpty()) return false;
        post(() -> {
            if (callback instanceof V2TIMCallback) ((V2TIMCallback) callback).onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            else ((V2TIMValueCallback<?>) callback).onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
        });
        return true;
    }

    /** Callbacks come on the main thread, as the SDK's do. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    List<V2TIMSDKListener> sdkListeners() {
        return sdkListeners;
    }

    /** Logs [userID] in; the user signature the app server issued must be given. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID and userSig are required"));
            return;
        }
        // Any non-empty userSig is accepted as it is; the SDK has its server check the signature
        // and fails the login when it is invalid or expired.
        loginUser = userID;
        ImCloud.profile(userID);
        post(() -> {
            for (V2TIMSDKListener l : sdkListeners) l.onConnectSuccess();
            if (callback != null) callback.onSuccess();
        });
    }

    public void logout(V2TIMCallback callback) {
        loginUser = "";
        if (callback != null) post(callback::onSuccess);
    }

    /** The profiles of [userIDList]. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (notLoggedIn(callback)) return;
        List<V2TIMUserFullInfo> list = new java.util.ArrayList<>();
        synchronized (ImCloud.class) { for (String id : userIDList) list.add(ImCloud.profile(id).copy()); }
        post(() -> callback.onSuccess(list));
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        // Never LOGINING here, since login takes effect at once; the SDK reports LOGINING while a
        // login is still under way.
        return loginUser.isEmpty() ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }
}

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class V2TIMFriendshipManager {
    /** Deletes on both sides. */
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;
    static final V2TIMFriendshipManager instance = new V2TIMFriendshipManager();
    final List<V2TIMFriendshipListener> listeners = new CopyOnWriteArrayList<>();

    private static String me() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    void notify(Consumer<V2TIMFriendshipListener> event) {
        V2TIMManager.post(() -> { for (V2TIMFriendshipListener l : listeners) event.accept(l); });
    }

    public void addFriendListener(V2TIMFriendshipListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** Sends the request; it waits for the other user, or makes friends at once when they asked already. */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        if (V2TIMManager.notLoggedIn(callback)) return;
        ImCloud.user(me()).addFriend(application.userID, application.addWording);
        V2TIMFriendOperationResult r = new V2TIMFriendOperationResult();
        r.userID = application.userID;
        V2TIMManager.post(() -> callback.onSuccess(r));
    }

    /** Ends the friendships, on both sides. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        if (V2TIMManager.notLoggedIn(callback)) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String id : userIDList) {
            ImCloud.user(me()).deleteFriend(id);
            V2TIMFriendOperationResult r = new V2TIMFriendOperationResult();
            r.userID = id;
            results.add(r);
        }
        V2TIMManager.post(() -> callback.onSuccess(results));
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<V2TIMFriendInfo> list = new ArrayList<>();
            for (String friend : ImCloud.friendsOf(me()).keySet()) list.add(ImCloud.friendInfo(me(), friend));
            V2TIMManager.post(() -> callback.onSuccess(list));
        }
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            V2TIMFriendApplicationResult r = new V2TIMFriendApplicationResult();
            r.friendApplicationList = new ArrayList<>(ImCloud.applications.getOrDefault(me(), new java.util.LinkedHashMap<>()).values());
            r.unreadCount = ImCloud.unreadApplications.getOrDefault(me(), 0);
            V2TIMManager.post(() -> callback.onSuccess(r));
        }
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            ImCloud.unreadApplications.remove(me());
            notify(V2TIMFriendshipListener::onFriendApplicationListRead);
            V2TIMManager.post(callback::onSuccess);
        }
    }

    /** The user's friends whose chosen fields hold every keyword, ignoring case. */
    public void searchFriends(V2TIMFriendSearchParam param, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<V2TIMFriendInfoResult> hits = new ArrayList<>();
            for (String friend : ImCloud.friendsOf(me()).keySet()) {
                V2TIMFriendInfo info = ImCloud.friendInfo(me(), friend);
                boolean all = !param.getKeywordList().isEmpty();
                for (String k : param.getKeywordList()) {
                    String key = k.toLowerCase(Locale.ROOT);
                    boolean one = (param.getSearchUserID() && info.userID.toLowerCase(Locale.ROOT).contains(key))
                            || (param.getSearchNickName() && info.userProfile.nickName.toLowerCase(Locale.ROOT).contains(key))
                            || (param.getSearchRemark() && info.friendRemark.toLowerCase(Locale.ROOT).contains(key));
                    all &= one;
                }
                if (!all) continue;
                V2TIMFriendInfoResult r = new V2TIMFriendInfoResult();
                r.friendInfo = info;
                Map<String, String> theirs = ImCloud.friendsOf(friend);
                r.relation = theirs.containsKey(me()) ? V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                        : V2TIMFriendInfoResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST;
                hits.add(r);
            }
            V2TIMManager.post(() -> callback.onSuccess(hits));
        }
    }
}

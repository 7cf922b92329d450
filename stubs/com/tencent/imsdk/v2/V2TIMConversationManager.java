// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class V2TIMConversationManager {
    static final V2TIMConversationManager instance = new V2TIMConversationManager();
    /** The SDK's error code for a conversation group that exists already or not at all. */
    public static final int ERR_CONVERSATION_GROUP = 51010;
    final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    private static String me() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    void notify(Consumer<V2TIMConversationListener> event) {
        V2TIMManager.post(() -> { for (V2TIMConversationListener l : listeners) event.accept(l); });
    }

    void notifyUnread(String owner) {
        long total = 0;
        for (V2TIMConversation c : ImCloud.conversationsOf(owner).values()) total += c.unreadCount;
        long all = total;
        notify(l -> l.onTotalUnreadMessageCountChanged(all));
        for (String group : ImCloud.groupsOf(owner)) {
            long n = 0;
            for (V2TIMConversation c : ImCloud.conversationsOf(owner).values()) if (c.conversationGroupList.contains(group)) n += c.unreadCount;
            V2TIMConversationListFilter f = new V2TIMConversationListFilter();
            f.setConversationGroup(group);
            long count = n;
            notify(l -> l.onUnreadMessageCountChangedByFilter(f, count));
        }
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** The user's conversations, newest first, [count] from [nextSeq] on. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<V2TIMConversation> all = new ArrayList<>(ImCloud.conversationsOf(me()).values());
            all.sort((a, b) -> Long.compare(b.orderKey, a.orderKey));
            V2TIMConversationResult r = new V2TIMConversationResult();
            int end = (int) Math.min(all.size(), nextSeq + count);
            r.conversationList = new ArrayList<>(all.subList((int) Math.min(nextSeq, end), end));
            r.nextSeq = end;
            r.finished = end >= all.size();
            V2TIMManager.post(() -> callback.onSuccess(r));
        }
    }

    public void getConversationList(List<String> conversationIDList, V2TIMValueCallback<List<V2TIMConversation>> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<V2TIMConversation> list = new ArrayList<>();
            for (String id : conversationIDList) {
                V2TIMConversation c = ImCloud.conversationsOf(me()).get(id);
                if (c != null) list.add(c);
            }
            V2TIMManager.post(() -> callback.onSuccess(list));
        }
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            V2TIMConversation c = ImCloud.conversationsOf(me()).get(conversationID);
            if (c == null) V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID));
            else V2TIMManager.post(() -> callback.onSuccess(c));
        }
    }

    /** Deletes the conversation and its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            V2TIMConversation removed = ImCloud.conversationsOf(me()).remove(conversationID);
            if (removed != null) {
                notify(l -> l.onConversationDeleted(Collections.singletonList(conversationID)));
                if (removed.unreadCount > 0) notifyUnread(me());
            }
            V2TIMManager.post(callback::onSuccess);
        }
    }

    public void createConversationGroup(String groupName, List<String> conversationIDList, V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            if (groupName == null || groupName.isEmpty() || !ImCloud.groupsOf(me()).add(groupName)) {
                V2TIMManager.post(() -> callback.onError(ERR_CONVERSATION_GROUP, "conversation group exists: " + groupName));
                return;
            }
            List<V2TIMConversation> members = new ArrayList<>();
            List<V2TIMConversationOperationResult> results = new ArrayList<>();
            for (String id : conversationIDList) {
                V2TIMConversation c = ImCloud.conversationsOf(me()).get(id);
                V2TIMConversationOperationResult r = new V2TIMConversationOperationResult();
                r.conversationID = id;
                if (c != null) { c.conversationGroupList.add(groupName); members.add(c); } else r.resultCode = V2TIMManager.ERR_INVALID_PARAMETERS;
                results.add(r);
            }
            notify(l -> l.onConversationGroupCreated(groupName, members));
            V2TIMManager.post(() -> callback.onSuccess(results));
        }
    }

    public void deleteConversationGroup(String groupName, V2TIMCallback callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            if (!ImCloud.groupsOf(me()).remove(groupName)) {
                V2TIMManager.post(() -> callback.onError(ERR_CONVERSATION_GROUP, "no conversation group " + groupName));
                return;
            }
            for (V2TIMConversation c : ImCloud.conversationsOf(me()).values()) c.conversationGroupList.remove(groupName);
            notify(l -> l.onConversationGroupDeleted(groupName));
            V2TIMManager.post(callback::onSuccess);
        }
    }

    public void getConversationGroupList(V2TIMValueCallback<List<String>> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<String> groups = new ArrayList<>(ImCloud.groupsOf(me()));
            V2TIMManager.post(() -> callback.onSuccess(groups));
        }
    }

    /** Changes one conversation of the user and tells the listeners; an unknown id is an error. */
    void change(String conversationID, V2TIMCallback callback, Consumer<V2TIMConversation> edit) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            V2TIMConversation c = ImCloud.conversationsOf(me()).get(conversationID);
            if (c == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID));
                return;
            }
            int unread = c.unreadCount;
            edit.accept(c);
            notify(l -> l.onConversationChanged(Collections.singletonList(c)));
            if (unread != c.unreadCount) notifyUnread(me());
            V2TIMManager.post(callback::onSuccess);
        }
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        change(conversationID, callback, c -> c.pinned = isPinned);
    }

    /** Marks the conversation read; the timestamp and sequence of 0 mean all of it. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        change(conversationID, callback, c -> c.unreadCount = 0);
    }

    public void markConversation(List<String> conversationIDList, long markType, boolean enableMark, V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        for (String id : conversationIDList) {
            V2TIMConversationOperationResult r = new V2TIMConversationOperationResult();
            r.conversationID = id;
            results.add(r);
            change(id, new V2TIMCallback() {
                @Override public void onSuccess() {}
                @Override public void onError(int code, String desc) { r.resultCode = code; }
            }, c -> { c.markList.remove(markType); if (enableMark) c.markList.add(markType); });
        }
        V2TIMManager.post(() -> callback.onSuccess(results));
    }
}

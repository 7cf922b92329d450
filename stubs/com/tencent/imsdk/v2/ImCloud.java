// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM cloud of the stand-in: users, friends, friend requests, conversations and messages, in
 * memory. The app's own calls act as the logged-in user; {@link #user(String)} lets another user act,
 * and each of the logged-in user's listeners hears what concerns that user.
 */
public final class ImCloud {
    static final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    /** owner -> friend -> the owner's remark. */
    static final Map<String, Map<String, String>> friends = new HashMap<>();
    /** receiver -> sender -> request. */
    static final Map<String, LinkedHashMap<String, V2TIMFriendApplication>> applications = new HashMap<>();
    static final Map<String, Integer> unreadApplications = new HashMap<>();
    static final Map<String, Set<String>> blackList = new HashMap<>();
    /** owner -> conversation id -> conversation. */
    static final Map<String, LinkedHashMap<String, V2TIMConversation>> conversations = new HashMap<>();
    static final Map<String, Set<String>> conversationGroups = new HashMap<>();
    /** owner -> conversation id -> its messages, oldest first. */
    static final Map<String, Map<String, List<V2TIMMessage>>> messages = new HashMap<>();
    /** group -> its members. */
    static final Map<String, List<String>> groups = new HashMap<>();
    private static long clock = 1;

    private final String user;

    private ImCloud(String user) {
        this.user = user;
    }

    /** What [userID] does in the cloud, as if from another device. */
    public static ImCloud user(String userID) {
        profile(userID);
        return new ImCloud(userID);
    }

    /** Empties the cloud and logs the device out, forgetting its listeners. */
    public static synchronized void reset() {
        V2TIMManager.getInstance().loginUser = "";
        V2TIMManager.getInstance().sdkListeners.clear();
        V2TIMFriendshipManager.instance.listeners.clear();
        V2TIMConversationManager.instance.listeners.clear();
        V2TIMMessageManager.instance.listeners.clear();
        profiles.clear(); friends.clear(); applications.clear(); unreadApplications.clear(); blackList.clear();
        conversations.clear(); conversationGroups.clear(); messages.clear(); groups.clear();
    }

    static synchronized V2TIMUserFullInfo profile(String userID) {
        return profiles.computeIfAbsent(userID, id -> {
            V2TIMUserFullInfo p = new V2TIMUserFullInfo();
            p.userID = id;
            return p;
        });
    }

    static boolean onDevice(String userID) {
        return userID.equals(V2TIMManager.getInstance().getLoginUser());
    }

    static Map<String, String> friendsOf(String userID) {
        return friends.computeIfAbsent(userID, k -> new LinkedHashMap<>());
    }

    static V2TIMFriendInfo friendInfo(String owner, String friend) {
        V2TIMFriendInfo f = new V2TIMFriendInfo();
        f.userID = friend;
        f.friendRemark = friendsOf(owner).getOrDefault(friend, "");
        f.userProfile = profile(friend).copy();
        return f;
    }

    static LinkedHashMap<String, V2TIMConversation> conversationsOf(String owner) {
        return conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    static synchronized long tick() {
        return clock++;
    }

    public ImCloud setNickName(String nickName) {
        synchronized (ImCloud.class) {
            profile(user).nickName = nickName;
            List<V2TIMFriendInfo> changed = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> e : friends.entrySet())
                if (e.getValue().containsKey(user) && onDevice(e.getKey())) changed.add(friendInfo(e.getKey(), user));
            if (!changed.isEmpty()) V2TIMFriendshipManager.instance.notify(l -> l.onFriendInfoChanged(changed));
            return this;
        }
    }

    /** Asks [to] to be friends; when [to] asked this user already, they become friends. */
    public ImCloud addFriend(String to, String wording) {
        synchronized (ImCloud.class) {
            if (applications.getOrDefault(user, new LinkedHashMap<>()).containsKey(to)) return acceptFriend(to);
            V2TIMFriendApplication a = new V2TIMFriendApplication();
            a.userID = user; a.nickname = profile(user).nickName; a.faceUrl = profile(user).faceUrl;
            a.addWording = wording; a.addTime = tick();
            applications.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(user, a);
            unreadApplications.merge(to, 1, Integer::sum);
            if (onDevice(to)) V2TIMFriendshipManager.instance.notify(l -> l.onFriendApplicationListAdded(Collections.singletonList(a)));
            return this;
        }
    }

    /** Accepts [from]'s request: both become friends. */
    public ImCloud acceptFriend(String from) {
        synchronized (ImCloud.class) {
            LinkedHashMap<String, V2TIMFriendApplication> mine = applications.get(user);
            if (mine == null || mine.remove(from) == null) return this;
            friendsOf(user).put(from, "");
            friendsOf(from).put(user, "");
            for (String[] pair : new String[][]{{user, from}, {from, user}}) {
                if (!onDevice(pair[0])) continue;
                V2TIMFriendInfo info = friendInfo(pair[0], pair[1]);
                V2TIMFriendshipManager.instance.notify(l -> {
                    if (pair[0].equals(user)) l.onFriendApplicationListDeleted(Collections.singletonList(from));
                    l.onFriendListAdded(Collections.singletonList(info));
                });
            }
            return this;
        }
    }

    /** Ends the friendship with [other], on both sides. */
    public ImCloud deleteFriend(String other) {
        synchronized (ImCloud.class) {
            friendsOf(user).remove(other);
            friendsOf(other).remove(user);
            for (String[] pair : new String[][]{{user, other}, {other, user}})
                if (onDevice(pair[0])) V2TIMFriendshipManager.instance.notify(l -> l.onFriendListDeleted(Collections.singletonList(pair[1])));
            return this;
        }
    }

    /** Sends [text] to [to] in their one-to-one chat. */
    public ImCloud sendText(String to, String text) {
        send(user, to, null, V2TIMMessageManager.instance.createTextMessage(text));
        return this;
    }

    /** Says [text] in the group [groupID]. */
    public ImCloud sendGroupText(String groupID, String text) {
        send(user, null, groupID, V2TIMMessageManager.instance.createTextMessage(text));
        return this;
    }

    /** Takes back this user's message [msgID] everywhere. */
    public ImCloud revoke(String msgID) {
        revoke(user, msgID);
        return this;
    }

    /** Sends [m] from [from] to the user [to] or, with [groupID], to the group's members; false when the sender isn't in the group. */
    static synchronized boolean send(String from, String to, String groupID, V2TIMMessage m) {
        List<String> members = groupID == null ? Collections.singletonList(to) : groups.getOrDefault(groupID, Collections.emptyList());
        if (groupID != null && !members.contains(from)) return false;
        m.msgID = from + "-" + tick(); m.sender = from; m.userID = groupID == null ? to : null; m.groupID = groupID;
        // Every message is stored as already sent, so the sending and failed statuses the SDK can
        // report never arise here.
        m.timestamp = System.currentTimeMillis() / 1000; m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        if (groupID == null) deliver(from, to, m, false);
        for (String member : members) deliver(member, from, m, !member.equals(from));
        return true;
    }

    /** Marks [from]'s message [msgID] revoked in every copy; false when [from] has no such message. Whoever else is on the device hears of it. */
    static synchronized boolean revoke(String from, String msgID) {
        boolean found = false;
        for (Map.Entry<String, Map<String, List<V2TIMMessage>>> owner : messages.entrySet())
            for (List<V2TIMMessage> list : owner.getValue().values())
                for (V2TIMMessage m : list) {
                    if (!m.msgID.equals(msgID) || !m.sender.equals(from)) continue;
                    m.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
                    found = true;
                    if (onDevice(owner.getKey()) && !owner.getKey().equals(from))
                        V2TIMMessageManager.instance.notify(l -> l.onRecvMessageRevoked(msgID, profile(from).copy(), ""));
                }
        return found;
    }

    /** Puts [m] into [owner]'s conversation with [peer], or with its group. */
    private static void deliver(String owner, String peer, V2TIMMessage m, boolean unread) {
        LinkedHashMap<String, V2TIMConversation> list = conversationsOf(owner);
        String id = m.groupID != null ? "group_" + m.groupID : "c2c_" + peer;
        V2TIMConversation c = list.get(id);
        boolean isNew = c == null;
        if (isNew) {
            c = new V2TIMConversation();
            c.conversationID = id;
            if (m.groupID != null) c.groupID = m.groupID; else c.userID = peer;
            list.put(id, c);
        }
        V2TIMMessage seen = m.seenBy(owner);
        messages.computeIfAbsent(owner, k -> new HashMap<>()).computeIfAbsent(id, k -> new ArrayList<>()).add(seen);
        if (m.groupID != null) c.showName = m.groupID;
        else c.showName = friendsOf(owner).getOrDefault(peer, "").isEmpty() ? profile(peer).nickName : friendsOf(owner).get(peer);
        c.faceUrl = m.groupID != null ? "" : profile(peer).faceUrl;
        c.lastMessage = seen;
        c.orderKey = tick();
        if (unread) c.unreadCount++;
        if (!onDevice(owner)) return;
        V2TIMConversation changed = c;
        if (unread) V2TIMMessageManager.instance.notify(l -> l.onRecvNewMessage(seen));
        V2TIMConversationManager.instance.notify(l -> {
            if (isNew) l.onNewConversation(Collections.singletonList(changed));
            else l.onConversationChanged(Collections.singletonList(changed));
        });
        if (unread) V2TIMConversationManager.instance.notifyUnread(owner);
    }

    /** Makes the group [groupID] of this user and [members]. */
    public ImCloud createGroup(String groupID, List<String> members) {
        synchronized (ImCloud.class) {
            List<String> all = new ArrayList<>();
            all.add(user);
            for (String m : members) if (!all.contains(m)) all.add(m);
            groups.put(groupID, all);
            return this;
        }
    }

    /** Comes online or goes offline; a logged-in friend hears of it. */
    public ImCloud setOnline(boolean online) {
        synchronized (ImCloud.class) {
            for (Map.Entry<String, Map<String, String>> e : friends.entrySet()) {
                if (!e.getValue().containsKey(user) || !onDevice(e.getKey())) continue;
                List<V2TIMUserStatus> status = Collections.singletonList(new V2TIMUserStatus(user,
                        online ? V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE : V2TIMUserStatus.V2TIM_USER_STATUS_OFFLINE));
                V2TIMManager.post(() -> { for (V2TIMSDKListener l : V2TIMManager.getInstance().sdkListeners) l.onUserStatusChanged(status); });
            }
            return this;
        }
    }

    /** The friend requests waiting for [userID], as the IM server's REST API gives them to the app's server. */
    public static synchronized List<V2TIMFriendApplication> applicationsTo(String userID) {
        return new ArrayList<>(applications.getOrDefault(userID, new LinkedHashMap<>()).values());
    }

    /** [owner]'s copy of the messages of a conversation, oldest first, as the IM server keeps them. */
    public static synchronized List<V2TIMMessage> messagesOf(String owner, String conversationID) {
        return new ArrayList<>(messages.getOrDefault(owner, Collections.emptyMap()).getOrDefault(conversationID, Collections.emptyList()));
    }

    /** Whether [a] and [b] are friends, as the IM server's REST API tells the app's server. */
    public static synchronized boolean areFriends(String a, String b) {
        return friendsOf(a).containsKey(b);
    }

    /** Joins the group [groupID]. */
    public ImCloud joinGroup(String groupID) {
        synchronized (ImCloud.class) {
            List<String> members = groups.get(groupID);
            // Joining notifies no listener in this stub, whereas the SDK reports a new member
            // through V2TIMGroupListener.onMemberEnter.
            if (members != null && !members.contains(user)) members.add(user);
            return this;
        }
    }

    /** Leaves the group [groupID]. */
    public ImCloud quitGroup(String groupID) {
        synchronized (ImCloud.class) {
            List<String> members = groups.get(groupID);
            // Leaving notifies no listener in this stub, whereas the SDK reports it through
            // V2TIMGroupListener.onMemberLeave.
            if (members != null) members.remove(user);
            return this;
        }
    }

    /** The members of [groupID], as the IM server's REST API gives them to the app's server. */
    public static synchronized List<String> groupMembers(String groupID) {
        return new ArrayList<>(groups.getOrDefault(groupID, Collections.emptyList()));
    }

    /** Ends the group [groupID], as the app's server asks the IM server to. */
    public static synchronized void dismissGroup(String groupID) {
        groups.remove(groupID);
    }

    /** The device's link to the IM server goes down (it tries again) or comes back. */
    public static void setConnected(boolean connected) {
        V2TIMManager.post(() -> {
            for (V2TIMSDKListener l : V2TIMManager.getInstance().sdkListeners) {
                if (connected) l.onConnectSuccess(); else { l.onConnectFailed(6206, "network unavailable"); l.onConnecting(); }
            }
        });
    }

    static Set<String> groupsOf(String owner) {
        return conversationGroups.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }
}

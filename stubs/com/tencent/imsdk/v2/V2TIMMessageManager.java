// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class V2TIMMessageManager {
    static final V2TIMMessageManager instance = new V2TIMMessageManager();
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    void notify(Consumer<V2TIMAdvancedMsgListener> event) {
        V2TIMManager.post(() -> { for (V2TIMAdvancedMsgListener l : listeners) event.accept(l); });
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    private static V2TIMMessage create(int type, Object elem) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = type; m.elem = elem;
        return m;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.textElem = new V2TIMTextElem(); m.textElem.text = text;
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMCustomElem e = new V2TIMCustomElem(); e.data = data;
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, e);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMImageElem e = new V2TIMImageElem(); e.path = imagePath;
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, e);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMSoundElem e = new V2TIMSoundElem(); e.path = soundPath; e.duration = duration;
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, e);
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        // type and snapshotPath are ignored, so the video has no snapshot, unlike the SDK's video
        // message, which keeps one.
        V2TIMVideoElem e = new V2TIMVideoElem(); e.videoPath = videoFilePath; e.duration = duration;
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, e);
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMFileElem e = new V2TIMFileElem(); e.path = filePath; e.fileName = fileName; e.fileSize = new java.io.File(filePath).length();
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, e);
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMLocationElem e = new V2TIMLocationElem(); e.desc = desc; e.longitude = longitude; e.latitude = latitude;
        return create(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION, e);
    }

    /** Sends [message] to the user [receiver] or the group [groupID]; the message itself takes its id and status. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        // priority, onlineUserOnly and offlinePushInfo are ignored and onProgress is never called;
        // the SDK uses them and reports upload progress for media messages.
        if (V2TIMManager.notLoggedIn(callback)) return "";
        boolean sent = ImCloud.send(V2TIMManager.getInstance().getLoginUser(), receiver, groupID, message);
        if (!sent) message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        message.isSelf = true;
        V2TIMManager.post(() -> {
            if (sent) callback.onSuccess(message); else callback.onError(10007, "not a member of the group");
        });
        return message.msgID;
    }

    /** Up to [count] messages of the chat with [userID] before [lastMsg] (from the newest when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<V2TIMMessage> all = ImCloud.messages.getOrDefault(V2TIMManager.getInstance().getLoginUser(), new java.util.HashMap<>())
                    .getOrDefault(conversationID, new ArrayList<>());
            int end = all.size();
            if (lastMsg != null) for (int i = 0; i < all.size(); i++) if (all.get(i).msgID.equals(lastMsg.msgID)) end = i;
            List<V2TIMMessage> page = new ArrayList<>(all.subList(Math.max(0, end - count), end));
            java.util.Collections.reverse(page);
            V2TIMManager.post(() -> callback.onSuccess(page));
        }
    }

    /** Empties the user's copy of the chat with [userID]; the conversation stays. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        clear("c2c_" + userID, callback);
    }

    /** Empties the user's copy of the group's messages; the conversation stays. */
    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        clear("group_" + groupID, callback);
    }

    private void clear(String conversationID, V2TIMCallback callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<V2TIMMessage> list = ImCloud.messages.getOrDefault(V2TIMManager.getInstance().getLoginUser(), new java.util.HashMap<>()).get(conversationID);
            if (list != null) list.clear();
            V2TIMManager.post(callback::onSuccess);
        }
    }

    /** Takes back one of the user's own messages. */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        if (V2TIMManager.notLoggedIn(callback)) return;
        boolean done = ImCloud.revoke(V2TIMManager.getInstance().getLoginUser(), msg.msgID);
        if (done) msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        V2TIMManager.post(() -> { if (done) callback.onSuccess(); else callback.onError(20016, "not a message of the user"); });
    }

    /** The user's text messages holding every keyword, ignoring case, by conversation; one page of conversations. */
    public void searchLocalMessages(V2TIMMessageSearchParam param, V2TIMValueCallback<V2TIMMessageSearchResult> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            List<V2TIMMessageSearchResultItem> items = new ArrayList<>();
            Map<String, List<V2TIMMessage>> mine = ImCloud.messages.getOrDefault(V2TIMManager.getInstance().getLoginUser(), new java.util.HashMap<>());
            for (Map.Entry<String, List<V2TIMMessage>> e : mine.entrySet()) {
                if (param.getConversationID() != null && !param.getConversationID().equals(e.getKey())) continue;
                List<V2TIMMessage> hits = new ArrayList<>();
                for (V2TIMMessage m : e.getValue()) {
                    String text = m.textElem == null ? "" : m.textElem.text.toLowerCase(Locale.ROOT);
                    // Every keyword must match, which the SDK does only with its AND match type;
                    // the SDK's default is OR, where any one keyword is enough.
                    boolean all = !param.getKeywordList().isEmpty();
                    for (String k : param.getKeywordList()) all &= text.contains(k.toLowerCase(Locale.ROOT));
                    if (all) hits.add(m);
                }
                if (hits.isEmpty()) continue;
                V2TIMMessageSearchResultItem item = new V2TIMMessageSearchResultItem();
                item.conversationID = e.getKey(); item.messageList = hits; item.messageCount = hits.size();
                items.add(item);
            }
            V2TIMMessageSearchResult r = new V2TIMMessageSearchResult();
            r.totalCount = items.size();
            int from = Math.min(items.size(), param.getPageIndex() * param.getPageSize());
            r.messageSearchResultItems = new ArrayList<>(items.subList(from, Math.min(items.size(), from + param.getPageSize())));
            V2TIMManager.post(() -> callback.onSuccess(r));
        }
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        for (String id : userIDList) V2TIMConversationManager.instance.change("c2c_" + id, callback, c -> c.recvOpt = opt);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMConversationManager.instance.change("group_" + groupID, callback, c -> c.recvOpt = opt);
    }
}

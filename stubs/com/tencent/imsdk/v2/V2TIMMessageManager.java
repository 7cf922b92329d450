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

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.List;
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
}

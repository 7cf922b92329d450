// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.List;

/** The messages found in one conversation. */
public class V2TIMMessageSearchResultItem {
    String conversationID;
    int messageCount;
    List<V2TIMMessage> messageList;

    public String getConversationID() { return conversationID; }
    public int getMessageCount() { return messageCount; }
    public List<V2TIMMessage> getMessageList() { return messageList; }
}

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** Which conversations an unread count covers: those of one conversation group, or all. */
public class V2TIMConversationListFilter {
    private String conversationGroup = "";

    public String getConversationGroup() { return conversationGroup; }
    public void setConversationGroup(String conversationGroup) { this.conversationGroup = conversationGroup; }
}

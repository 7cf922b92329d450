// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A message; [userID] is the other side of a one-to-one chat, [groupID] the group of a group chat. */
public class V2TIMMessage {
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    /** Receives the messages without a notice: do-not-disturb. */
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;

    String msgID = "";
    String sender = "";
    String userID;
    String groupID;
    long timestamp;
    boolean isSelf;
    V2TIMTextElem textElem;

    public String getMsgID() { return msgID; }
    public String getSender() { return sender; }
    public String getUserID() { return userID; }
    public String getGroupID() { return groupID; }
    public long getTimestamp() { return timestamp; }
    public boolean isSelf() { return isSelf; }
    public int getElemType() { return V2TIM_ELEM_TYPE_TEXT; }
    public V2TIMTextElem getTextElem() { return textElem; }

    /** The same message as [owner] sees it. */
    V2TIMMessage seenBy(String owner) {
        V2TIMMessage m = new V2TIMMessage();
        m.msgID = msgID; m.sender = sender; m.groupID = groupID; m.timestamp = timestamp; m.textElem = textElem;
        m.isSelf = sender.equals(owner);
        m.userID = groupID != null ? null : (m.isSelf ? userID : sender);
        return m;
    }
}

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** A conversation of the user: "c2c_" + the other user, or "group_" + the group. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    /** The mark of a folded conversation. */
    public static final long V2TIM_CONVERSATION_MARK_TYPE_FOLD = 0x1L << 2;

    String conversationID = "";
    String userID;
    String groupID;
    String showName = "";
    String faceUrl = "";
    int unreadCount;
    boolean pinned;
    long orderKey;
    V2TIMMessage lastMessage;
    List<String> conversationGroupList = new ArrayList<>();
    List<Long> markList = new ArrayList<>();
    int recvOpt;

    public String getConversationID() { return conversationID; }
    public int getType() { return groupID != null ? V2TIM_GROUP : V2TIM_C2C; }
    public String getUserID() { return userID; }
    public String getGroupID() { return groupID; }
    public String getShowName() { return showName; }
    public String getFaceUrl() { return faceUrl; }
    public int getUnreadCount() { return unreadCount; }
    public boolean isPinned() { return pinned; }
    public long getOrderKey() { return orderKey; }
    public V2TIMMessage getLastMessage() { return lastMessage; }
    public List<String> getConversationGroupList() { return conversationGroupList; }
    public List<Long> getMarkList() { return markList; }
    /** 0 receives with notice; V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE is do-not-disturb. */
    public int getRecvOpt() { return recvOpt; }
}

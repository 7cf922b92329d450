// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMConversationOperationResult {
    String conversationID = "";
    int resultCode;

    public String getConversationID() { return conversationID; }
    public int getResultCode() { return resultCode; }
}

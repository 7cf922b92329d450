// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {}
    public void onRecvMessageModified(V2TIMMessage msg) {}
    public void onRecvMessageReadReceipts(List<V2TIMMessageReceipt> receiptList) {}
    public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {}
}

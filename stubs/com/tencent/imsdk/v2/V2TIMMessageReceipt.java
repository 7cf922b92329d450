// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
    String msgID = "";

    public String getMsgID() { return msgID; }
}

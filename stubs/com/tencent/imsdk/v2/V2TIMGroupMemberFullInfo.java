// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A member of a group. */
public class V2TIMGroupMemberFullInfo {
    String userID = "";
    String nickName = "";
    String faceUrl = "";

    public String getUserID() { return userID; }
    public String getNickName() { return nickName; }
    public String getFaceUrl() { return faceUrl; }
}

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A request from [userID] to be the user's friend. */
public class V2TIMFriendApplication {
    String userID = "";
    String nickname = "";
    String faceUrl = "";
    String addWording = "";
    long addTime;

    public String getUserID() { return userID; }
    public String getNickname() { return nickname; }
    public String getFaceUrl() { return faceUrl; }
    public String getAddWording() { return addWording; }
    public long getAddTime() { return addTime; }
}

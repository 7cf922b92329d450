// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A request to be friends with [userID], with a greeting. */
public class V2TIMFriendAddApplication {
    final String userID;
    String addWording = "";

    public V2TIMFriendAddApplication(String userID) { this.userID = userID; }

    public void setAddWording(String addWording) { this.addWording = addWording; }
}

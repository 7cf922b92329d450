// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/** A friend as the user sees it: the friend's profile and the user's remark. */
public class V2TIMFriendInfo {
    String userID = "";
    String friendRemark = "";
    Map<String, byte[]> friendCustomInfo = new HashMap<>();
    V2TIMUserFullInfo userProfile = new V2TIMUserFullInfo();

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getFriendRemark() { return friendRemark; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }
    public Map<String, byte[]> getFriendCustomInfo() { return friendCustomInfo; }
    public V2TIMUserFullInfo getUserProfile() { return userProfile; }

    @Override public boolean equals(Object o) {
        return o instanceof V2TIMFriendInfo && ((V2TIMFriendInfo) o).userID.equals(userID)
                && ((V2TIMFriendInfo) o).friendRemark.equals(friendRemark);
    }

    @Override public int hashCode() { return Objects.hash(userID, friendRemark); }
}

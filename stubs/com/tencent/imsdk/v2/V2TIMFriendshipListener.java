// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMFriendshipListener {
    public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {}
    public void onFriendApplicationListDeleted(List<String> userIDList) {}
    public void onFriendApplicationListRead() {}
    public void onFriendListAdded(List<V2TIMFriendInfo> users) {}
    public void onFriendListDeleted(List<String> userList) {}
    public void onBlackListAdd(List<V2TIMFriendInfo> infoList) {}
    public void onBlackListDeleted(List<String> userList) {}
    public void onFriendInfoChanged(List<V2TIMFriendInfo> infoList) {}
    public void onFriendGroupCreated(String groupName, List<V2TIMFriendInfo> friendInfoList) {}
    public void onFriendGroupDeleted(List<String> groupNameList) {}
}

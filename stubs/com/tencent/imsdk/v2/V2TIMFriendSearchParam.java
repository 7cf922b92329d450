// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Which fields of the user's friends a search matches its keywords against. */
public class V2TIMFriendSearchParam {
    private List<String> keywordList = new ArrayList<>();
    private boolean searchUserID;
    private boolean searchNickName;
    private boolean searchRemark;

    public List<String> getKeywordList() { return keywordList; }
    public void setKeywordList(List<String> keywordList) { this.keywordList = keywordList; }
    public boolean getSearchUserID() { return searchUserID; }
    public void setSearchUserID(boolean searchUserID) { this.searchUserID = searchUserID; }
    public boolean getSearchNickName() { return searchNickName; }
    public void setSearchNickName(boolean searchNickName) { this.searchNickName = searchNickName; }
    public boolean getSearchRemark() { return searchRemark; }
    public void setSearchRemark(boolean searchRemark) { this.searchRemark = searchRemark; }
}

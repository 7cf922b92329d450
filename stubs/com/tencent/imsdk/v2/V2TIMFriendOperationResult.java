// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** How a friendship change went for one user; a result code of 0 is success. */
public class V2TIMFriendOperationResult {
    String userID = "";
    int resultCode;

    public String getUserID() { return userID; }
    public int getResultCode() { return resultCode; }
}

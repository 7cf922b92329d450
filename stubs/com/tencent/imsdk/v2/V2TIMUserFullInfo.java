// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

/** A user's profile. */
public class V2TIMUserFullInfo {
    String userID = "";
    String nickName = "";
    String faceUrl = "";
    String selfSignature = "";
    int gender;
    long birthday;
    Map<String, byte[]> customInfo = new HashMap<>();

    public String getUserID() { return userID; }
    public String getNickName() { return nickName; }
    public void setNickname(String nickName) { this.nickName = nickName; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public String getSelfSignature() { return selfSignature; }
    public void setSelfSignature(String selfSignature) { this.selfSignature = selfSignature; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public Map<String, byte[]> getCustomInfo() { return customInfo; }
    public void setCustomInfo(Map<String, byte[]> customInfo) { this.customInfo = new HashMap<>(customInfo); }

    V2TIMUserFullInfo copy() {
        V2TIMUserFullInfo c = new V2TIMUserFullInfo();
        c.userID = userID; c.nickName = nickName; c.faceUrl = faceUrl; c.selfSignature = selfSignature;
        c.gender = gender; c.birthday = birthday; c.customInfo = new HashMap<>(customInfo);
        return c;
    }
}

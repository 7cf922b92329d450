// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    static final V2TIMGroupManager instance = new V2TIMGroupManager();
    static final int PAGE = 100;

    /** A page of the group's members from [nextSeq] on; [filter] 0 is all of them. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        synchronized (ImCloud.class) {
            if (V2TIMManager.notLoggedIn(callback)) return;
            // The filter argument is ignored, so every member comes back; in the SDK a nonzero
            // filter keeps only the members of the roles it names.
            List<String> members = ImCloud.groups.get(groupID);
            if (members == null) {
                V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no group " + groupID));
                return;
            }
            V2TIMGroupMemberInfoResult r = new V2TIMGroupMemberInfoResult();
            r.memberInfoList = new ArrayList<>();
            int end = (int) Math.min(members.size(), nextSeq + PAGE);
            for (String id : members.subList((int) Math.min(nextSeq, end), end)) {
                V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
                m.userID = id; m.nickName = ImCloud.profile(id).nickName; m.faceUrl = ImCloud.profile(id).faceUrl;
                r.memberInfoList.add(m);
            }
            r.nextSeq = end >= members.size() ? 0 : end;
            V2TIMManager.post(() -> callback.onSuccess(r));
        }
    }
}

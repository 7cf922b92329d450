// Stand-in for TUICore's login (com.tencent.qcloud.tuicore), which no registry here serves: the user
// logged into the IM stand-in.
package com.tencent.qcloud.tuicore;

import com.tencent.imsdk.v2.V2TIMManager;

public final class TUILogin {
    private TUILogin() {}

    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }
}

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    String text = "";

    public String getText() { return text; }
}

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A picture, by its path on the sender's device. */
public class V2TIMImageElem {
    String path = "";

    public String getPath() { return path; }
}

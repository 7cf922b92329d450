// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A voice clip: its path and length in seconds. */
public class V2TIMSoundElem {
    String path = "";
    int duration;

    public String getPath() { return path; }
    public int getDuration() { return duration; }
}

// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A video: its path and length in seconds. */
public class V2TIMVideoElem {
    String videoPath = "";
    int duration;

    public String getVideoPath() { return videoPath; }
    public int getDuration() { return duration; }
}

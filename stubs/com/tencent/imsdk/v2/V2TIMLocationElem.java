// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A place: its description and coordinates. */
public class V2TIMLocationElem {
    String desc = "";
    double longitude;
    double latitude;

    public String getDesc() { return desc; }
    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
}

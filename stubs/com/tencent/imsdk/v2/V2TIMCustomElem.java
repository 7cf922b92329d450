// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    byte[] data = new byte[0];

    public byte[] getData() { return data; }
}

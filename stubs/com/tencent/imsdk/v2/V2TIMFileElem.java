// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** A file: its path, name and size in bytes. */
public class V2TIMFileElem {
    String path = "";
    String fileName = "";
    long fileSize;

    public String getPath() { return path; }
    public String getFileName() { return fileName; }
    public long getFileSize() { return fileSize; }
}

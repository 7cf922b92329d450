// Stand-in for the IM SDK (com.tencent.imsdk), which no registry here serves: see V2TIMManager.
package com.tencent.imsdk.v2;

/** What the offline push of a message shows; the stand-in pushes nothing. */
public class V2TIMOfflinePushInfo {
}

/*
 * Holds what a chat receives when the other side reads or takes back a message.
 */
package com.prirolix.bis.chat.model

import com.prirolix.lib.im.model.ImUser
import com.tencent.imsdk.v2.V2TIMMessageReceipt

/** The other side read a message. */
class MessageReceiptInfo {
    /**
     * Null until a receipt is set.
     */
    var messageReceipt: V2TIMMessageReceipt? = null
}

/** [operateUser] took back the message [msgID]. */
data class MessageRevokeInfo(val msgID: String, val operateUser: ImUser, val reason: String)

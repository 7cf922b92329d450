/*
 * Batch-send request body pairing one content string with a list of target ids.
 */
package com.prirolix.bis.contacts.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class BatchSendReqX(
    var content: String = "",
    var ids: MutableList<String> = ArrayList(),
    var msgType: Int = 0,
    var sendType: Int = 0,
) : NetReq()

/*
 * Group-creation request body; the SerializedName annotations fix Gson's JSON keys, so renaming
 * properties keeps the wire format.
 */
package com.prirolix.bis.contacts.repo.req

import com.google.gson.annotations.SerializedName
import com.prirolix.lib.http.kt.lib.request.NetReq

data class CreateGroupReq(
    @SerializedName("groupAvatar")
    val groupAvatar: String,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("groupNotice")
    val groupNotice: String,
    @SerializedName("wtIds")
    val wtIds: List<String>?
) : NetReq()

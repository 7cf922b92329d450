package com.prirolix.bis.chat.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

/** A change to the group [groupId]; what is null stays as it is. */
data class EditGroupInfoReq(val groupId: String, val level: Int? = null, val avatar: String? = null) : NetReq()

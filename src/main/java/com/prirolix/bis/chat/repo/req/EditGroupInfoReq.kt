package com.prirolix.bis.chat.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

/** A change to the group [groupId]; what is null stays as it is. */
data class EditGroupInfoReq(val groupId: String, val level: Int? = null, val avatar: String? = null) : NetReq()

/** A change to the group [groupId]'s management settings; what is null stays as it is. [unmute] lets a member speak again. */
data class GroupSettingReq(
    val groupId: String,
    val searchOpen: Boolean? = null,
    val joinMode: String? = null,
    val inviteOpen: Boolean? = null,
    val inviteMode: String? = null,
    val welcome: String? = null,
    val memberSecurity: Boolean? = null,
    val groupCall: Boolean? = null,
    val muteAll: Boolean? = null,
    val unmute: String? = null,
) : NetReq()

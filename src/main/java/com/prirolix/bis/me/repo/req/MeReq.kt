/*
 * Request bodies for the me module's calls, each extending NetReq. In UserConfigReq the status
 * fields carry 0 for on and 1 for off, as the settings view models build them, and a settings page
 * fills in only the single field it changes. The edit page uses UpdateUserReq the same way,
 * sending one field per save.
 */
package com.prirolix.bis.me.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

/**
 * No defaults: every change needs the mobile, the code and the ticket together.
 */
data class ChangeBindReq(val mobile: String, val smsCode: String, val ticket: String) : NetReq()

/** [type]: what the code is for. */
data class ChangeBindGetCodeReq(val phone: String, val type: Int) : NetReq()

data class SmsCodeReq(val smsCode: String) : NetReq()

data class FriendWtIdReq(val wtUserId: String) : NetReq()

/** Who may see whose space: [watchStatus] 0 hides. */
data class UserLookMeReq(val wtUserId: Int? = null, val visitorId: String? = null, val watchStatus: Int? = null) : NetReq()

/** The settings to change; a null one stays as it is. */
data class UserConfigReq(
    val receiveStatus: Int? = null,
    val shcokStatus: Int? = null,
    val imSoundStatus: Int? = null,
    val imRingStatus: Int? = null,
    val autoReplayMsg: String? = null,
    val autoReplyStatus: Int? = null,
    val inputStatus: Int? = null,
    val phraseSwitch: Int? = null,
    val messStatus: Int? = null,
    val audioStatus: Int? = null,
    val validStatus: Int? = null,
    val joinGroupStatus: Int? = null,
    val phoneSearchStatus: Int? = null,
    val cornetSearchStatus: Int? = null,
    val searchAddStatus: Int? = null,
    val qrcodeAddStatus: Int? = null,
    val cardAddStatus: Int? = null,
    val groupAddStatus: Int? = null,
) : NetReq()

/** The profile fields to change; a null one stays as it is. */
data class UpdateUserReq(
    val avatar: String? = null,
    val nickname: String? = null,
    val gender: Int? = null,
    val birthday: String? = null,
    val bio: String? = null,
) : NetReq()

/**
 * Every field has a default, so a caller may leave out id.
 */
data class AddNoteReq(val id: String? = null, val collectTitle: String = "", val content: String = "") : NetReq()

package com.prirolix.api.account

/** A user's profile. */
data class UserInfo(
    val id: String = "",
    val avatar: String = "",
    val nickname: String = "",
    val wtId: String = "",
    val gender: Int = 0,
    val birthday: String = "",
    val bio: String = "",
    val qrcode: String = "",
    val vipLevel: Int = 0,
    val phone: String = "",
)

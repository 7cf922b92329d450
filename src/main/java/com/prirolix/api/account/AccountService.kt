/*
 * Declares what other modules can ask of the account module, which ARouter hands out by this
 * interface from /account/service: login state, the stored login, the server profile, a friend's
 * card and reporting.
 */
package com.prirolix.api.account

import com.alibaba.android.arouter.facade.template.IProvider

/** The logged-in account. */
interface AccountService : IProvider {
    val isLogin: Boolean

    /** The stored login; an empty one while logged out. */
    var user: LoginUser

    /** The profile the server last gave; null before the first. */
    val userInfo: UserInfo?

    fun updateUserInfo(info: UserInfo)

    /** Opens the card of the friend with the IM id [id]. */
    fun toUserCard(id: String)

    /** Reports [targetUserId] to the server; [userStatus] 1 blocks the user too. */
    suspend fun reportUser(targetUserId: String, reportType: Int, complainType: String, remark: String, evidencePicUrls: List<String>, userStatus: Int)
}

/**
 * Every field has a default, so LoginUser() builds a login with none of them filled.
 */
data class LoginUser(
    val id: String = "",
    val wtId: String = "",
    val token: String = "",
    val imToken: String = "",
    val isInfoFilled: Boolean = false,
)

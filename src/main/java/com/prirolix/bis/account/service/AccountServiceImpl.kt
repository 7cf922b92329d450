/*
 * Stores the logged-in user and their profile as Gson JSON strings in the private "account"
 * preferences file and reads them back on every access. init must run first, because store is
 * assigned only there. The class also opens another user's card through the router and forwards
 * reports to UserRepo.
 */
package com.prirolix.bis.account.service

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.prirolix.api.account.AccountService
import com.prirolix.api.account.LoginUser
import com.prirolix.api.account.UserInfo
import com.prirolix.bis.account.repo.UserRepo
import com.prirolix.bis.account.repo.req.ReportUserReq
import com.prirolix.lib.base.extension.router

/** Keeps the login in the app's preferences. */
class AccountServiceImpl : AccountService {
    private lateinit var store: SharedPreferences
    private val gson = Gson()

    override fun init(context: Context) {
        store = context.getSharedPreferences("account", Context.MODE_PRIVATE)
    }

    /**
     * Reads and parses the stored user on each call. With nothing stored, the default LoginUser is
     * used.
     */
    override val isLogin: Boolean
        get() = user.token.isNotEmpty()

    override var user: LoginUser
        get() = store.getString("user", null)?.let { gson.fromJson(it, LoginUser::class.java) } ?: LoginUser()
        set(value) = store.edit().putString("user", gson.toJson(value)).apply()

    override val userInfo: UserInfo?
        get() = store.getString("userInfo", null)?.let { gson.fromJson(it, UserInfo::class.java) }

    /**
     * apply writes to disk in the background, but later reads already see the new value.
     */
    override fun updateUserInfo(info: UserInfo) = store.edit().putString("userInfo", gson.toJson(info)).apply()

    override fun toUserCard(id: String) {
        router().build("/account/UserCardFriendActivity").withString("friendWtId", id).navigation()
    }

    override suspend fun reportUser(targetUserId: String, reportType: Int, complainType: String, remark: String, evidencePicUrls: List<String>, userStatus: Int) =
        UserRepo.report(ReportUserReq(targetUserId, reportType, complainType, remark, evidencePicUrls, userStatus))
}

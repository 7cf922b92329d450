/*
 * Wraps the user endpoints under AppConfig.BASE_URL as suspend POST calls through KtHttpClient.
 * Each call sends one request object and waits for the reply.
 */
package com.prirolix.bis.account.repo

import com.prirolix.api.config.AppConfig
import com.prirolix.bis.account.repo.req.ReportUserReq
import com.prirolix.bis.account.repo.req.WtUserIdReq
import com.prirolix.bis.account.repo.resp.UserInfo
import com.prirolix.lib.http.kt.KtHttpClient

/** Other users as the server knows them. */
object UserRepo {
    private val baseUrl = AppConfig.BASE_URL
    private val FRIEND_INFO = "$baseUrl/user/friendInfo"
    private val BLACK_ADD = "$baseUrl/userFriends/blackList/add"
    private val BLACK_REMOVE = "$baseUrl/userFriends/blackList/remove"
    private val REPORT = "$baseUrl/user/complaint"

    suspend fun friendInfo(wtId: String): UserInfo = KtHttpClient.post().url(FRIEND_INFO).params(WtUserIdReq(wtId)).suspendT()

    /** Blocks [wtId], or unblocks when not [black]. */
    suspend fun setBlack(wtId: String, black: Boolean) {
        // One request body serves both directions and only the path changes. The reply is read as
        // Any and dropped.
        KtHttpClient.post().url(if (black) BLACK_ADD else BLACK_REMOVE).params(WtUserIdReq(wtId)).suspendT<Any>()
    }

    suspend fun report(req: ReportUserReq) {
        KtHttpClient.post().url(REPORT).params(req).suspendT<Any>()
    }
}

/*
 * Network calls for the home module, each a suspend request through KtHttpClient against an
 * address from Url. The QR and config calls return the parsed body and let errors reach the
 * caller. checkBaseUrl turns a probe request into a Boolean. The settings, profile and IM-token
 * calls wrap their outcome in Result instead of throwing.
 */
package com.prirolix.bis.home.repo

import com.prirolix.api.account.UserInfo
import com.prirolix.api.me.UserConfig
import com.prirolix.bis.home.model.SearchUser
import com.prirolix.bis.home.repo.req.QRReq
import com.prirolix.bis.home.repo.resp.BaseUrlResp
import com.prirolix.lib.http.kt.KtHttpClient
import kotlin.coroutines.cancellation.CancellationException

object HomeRepo {

    /**
     * Posts the scanned code wrapped in QRReq and parses the reply as SearchUser.
     */
    suspend fun qrQuery(qrCode: String): SearchUser {
        return KtHttpClient.post()
            .url(Url.QR_SCAN)
            .params(QRReq(qrCode))
            .suspendT(SearchUser::class.java)
    }

    suspend fun getBaseUrl(): BaseUrlResp {
        val baseUrlConfigUrl = Url.BASE_URL_CONFIG_URL
        return KtHttpClient.get()
            .url(baseUrlConfigUrl)
            .suspendT(BaseUrlResp::class.java)
    }

    /**
     * Tests a candidate base address by requesting its verify path. The body is parsed as Any and
     * ignored, so only whether the request completes without throwing decides the result.
     */
    suspend fun checkBaseUrl(baserUrl: String): Boolean {
        try {
            KtHttpClient.get()
                .url(baserUrl + Url.VERIFY_URL)
                .suspendT(Any::class.java)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; caught by the branch
            // below, a cancel would be reported as false.
            throw e
        } catch (e: Throwable) {
            return false
        }
        return true
    }

    /** The user's settings. */
    suspend fun getSettingInfo(): Result<UserConfig> = runCatching { KtHttpClient.get().url(Url.USER_CONFIG).suspendT<UserConfig>() }

    /** The logged-in user's profile. */
    suspend fun accountInfo(): Result<UserInfo> = runCatching { KtHttpClient.get().url(Url.USER_INFO).suspendT<UserInfo>() }

    /** The IM token the server issues for the login [token] (which the client sends with every request). */
    @Suppress("UNUSED_PARAMETER")
    suspend fun requestToken(token: String?): Result<String> = runCatching { KtHttpClient.get().url(Url.IM_TOKEN).suspendT<String>() }
}

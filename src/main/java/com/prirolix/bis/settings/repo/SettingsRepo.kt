package com.prirolix.bis.settings.repo

import com.prirolix.api.config.AppConfig
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.http.kt.lib.request.NetReq

data class FeedbackReq(val content: String, val contact: String) : NetReq()

object SettingsRepo {
    private val FEEDBACK = AppConfig.BASE_URL + "/user/feedback"

    suspend fun feedback(content: String, contact: String) {
        KtHttpClient.post().url(FEEDBACK).params(FeedbackReq(content, contact)).suspendT<Any>()
    }
}

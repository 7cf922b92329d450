/*
 * Wraps the login endpoints as suspend calls. Each one builds its request object, posts it to a
 * path on the server and returns what suspendT yields. Login calls return it as a LoginUser, while
 * sending a code and resetting the password return nothing. sendCodeAndCountDown drives the resend
 * timer after asking for a code.
 */
package com.prirolix.app.login.repo

import com.prirolix.api.account.LoginUser
import com.prirolix.api.config.AppConfig
import com.prirolix.lib.http.kt.KtHttpClient
import com.prirolix.lib.http.kt.lib.request.NetReq
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The paths are fixed from BASE_URL when Url is first used.
 */
object Url {
    private val baseUrl = AppConfig.BASE_URL
    val SEND_SMS_CODE = "$baseUrl/user/sms/send"
    val LOGIN_BY_SMS = "$baseUrl/user/login/sms"
    val LOGIN_BY_PASSWORD = "$baseUrl/user/login/password"
    val LOGIN_BY_ID = "$baseUrl/user/login/id"
    val LOGIN_BY_ONE_KEY = "$baseUrl/user/login/oneKey"
    val RESET_PASSWORD = "$baseUrl/user/password/reset"
}

data class SmsCodeReq(val phone: String) : NetReq()
data class SmsLoginReq(val phone: String, val code: String) : NetReq()
data class PasswordLoginReq(val phone: String, val password: String) : NetReq()
data class IdLoginReq(val wtId: String, val password: String) : NetReq()
data class OneKeyLoginReq(val token: String) : NetReq()
data class ResetPasswordReq(val phone: String, val code: String, val password: String) : NetReq()

object LoginRepo {
    suspend fun sendSmsCode(phone: String) {
        // The response is dropped; only the call's completion matters.
        KtHttpClient.post().url(Url.SEND_SMS_CODE).params(SmsCodeReq(phone)).suspendT<Any>()
    }

    /**
     * suspendT takes its type from the declared return type, LoginUser.
     */
    suspend fun loginBySms(phone: String, code: String): LoginUser =
        KtHttpClient.post().url(Url.LOGIN_BY_SMS).params(SmsLoginReq(phone, code)).suspendT()

    suspend fun loginByPassword(phone: String, password: String): LoginUser =
        KtHttpClient.post().url(Url.LOGIN_BY_PASSWORD).params(PasswordLoginReq(phone, password)).suspendT()

    /**
     * The user's ID goes in the wtId field.
     */
    suspend fun loginById(wtId: String, password: String): LoginUser =
        KtHttpClient.post().url(Url.LOGIN_BY_ID).params(IdLoginReq(wtId, password)).suspendT()

    suspend fun loginByOneKey(token: String): LoginUser =
        KtHttpClient.post().url(Url.LOGIN_BY_ONE_KEY).params(OneKeyLoginReq(token)).suspendT()

    suspend fun resetPassword(phone: String, code: String, password: String) {
        KtHttpClient.post().url(Url.RESET_PASSWORD).params(ResetPasswordReq(phone, code, password)).suspendT<Any>()
    }
}

/** Has the server text [phone] a code, then counts 60 s down: [tick] gets the seconds left, 0 at the end. */
fun CoroutineScope.sendCodeAndCountDown(
    phone: String,
    send: suspend (String) -> Unit = { LoginRepo.sendSmsCode(it) },
    tick: (Int) -> Unit,
): Job = launch {
    // Runs before the countdown, so a send that throws ends the job before any tick.
    send(phone)
    for (left in 60 downTo 1) {
        // tick sees 60, 59 and so on down to 1, one second apart, then 0 after the last delay.
        // That is 61 calls over about 60 s.
        tick(left)
        // delay is cancellable, so cancelling the returned Job stops the ticks, and 0 is then
        // never sent.
        delay(1000)
    }
    tick(0)
}

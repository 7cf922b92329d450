/*
 * Implements the IM login on Tencent's IM SDK. It turns the SDK's callback into a suspend call
 * and, once logged in, starts the app's services.
 */
package com.prirolix.app.login.service

import android.content.Context
import com.prirolix.api.account.AccountService
import com.prirolix.api.login.LoginService
import com.prirolix.lib.base.extension.router
import com.prirolix.lib.base.service.ServiceKTInitializer
import com.prirolix.lib.im.exception.IMException
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class LoginServiceImpl : LoginService {
    private lateinit var context: Context

    /**
     * ARouter calls init when it first creates this provider. imLogin reads context, so init must
     * have run first, or the lateinit access throws.
     */
    override fun init(context: Context) {
        this.context = context
    }

    /** Logs into IM, then starts the app's services. */
    override suspend fun imLogin(wtId: String, imToken: String) {
        // Resumes with Unit from onSuccess, or throws an IMException carrying the SDK's code and
        // description from onError.
        suspendCancellableCoroutine { c ->
            V2TIMManager.getInstance().login(wtId, imToken, object : V2TIMCallback {
                override fun onSuccess() = c.resume(Unit)
                override fun onError(code: Int, desc: String?) = c.resumeWithException(IMException(code, desc))
            })
        }
        // Reached only after a successful login; on error the exception skips it.
        ServiceKTInitializer.startAll(context)
    }

    /** The stored account's IM token. */
    override fun getptPwd() = router().navigation(AccountService::class.java).user.imToken.toByteArray()
}

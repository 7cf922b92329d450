package com.prirolix.app.login.service

import android.content.Context
import com.prirolix.api.login.LoginService
import com.prirolix.lib.im.exception.IMException
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class LoginServiceImpl : LoginService {
    override fun init(context: Context?) {
    }

    override suspend fun imLogin(wtId: String, imToken: String) = suspendCancellableCoroutine { c ->
        V2TIMManager.getInstance().login(wtId, imToken, object : V2TIMCallback {
            override fun onSuccess() = c.resume(Unit)
            override fun onError(code: Int, desc: String?) = c.resumeWithException(IMException(code, desc))
        })
    }
}

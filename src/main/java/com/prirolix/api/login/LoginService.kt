package com.prirolix.api.login

import com.alibaba.android.arouter.facade.template.IProvider

/** The login to the IM server. */
interface LoginService : IProvider {
    /** Logs [wtId] into IM with [imToken]; throws when the IM server refuses. */
    suspend fun imLogin(wtId: String, imToken: String)

    /** The password the IM server's own login takes beside the token. */
    fun getptPwd(): ByteArray
}

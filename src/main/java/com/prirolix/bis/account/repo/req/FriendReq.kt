package com.prirolix.bis.account.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

data class WtUserIdReq(val wtUserId: String) : NetReq()

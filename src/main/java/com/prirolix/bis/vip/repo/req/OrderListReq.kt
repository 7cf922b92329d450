package com.prirolix.bis.vip.repo.req

import com.prirolix.lib.http.kt.lib.request.NetReq

/** The user's orders. */
class OrderListReq : NetReq()

package com.prirolix.bis.vip.repo

import com.prirolix.lib.http.kt.lib.request.NetReq

/** The commodities of one [type]: 1 is the VIP plans. */
class CommondityReq(val type: Int) : NetReq()

/** A new order for a commodity at the price shown; [payType] "2" is Alipay, "1" WeChat Pay. */
class ReqOrder(val id: String, val commodityType: Int, var payType: String, val flashSalesGold: String) : NetReq()

/** Pays an order placed before. */
class ReqOrderId(val orderId: String) : NetReq()

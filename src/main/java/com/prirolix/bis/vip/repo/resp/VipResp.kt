package com.prirolix.bis.vip.repo.resp

import com.prirolix.bis.vip.model.VipCardInfo

/** The user's membership: [vipStatus] 0 not opened, 1 expired, 2 active; growth toward the next level; the card's privileges. */
data class VipCenterResp(
    val vipType: Int? = null,
    val vipLevel: Int? = null,
    val vipStatus: Int? = null,
    val vipExpireDate: String? = null,
    val vipGrowCount: Int? = null,
    val vipNextGrowCount: Int? = null,
    val privilegeList: List<VipCardInfo.Privilege>? = null,
)

/** A plan on sale: [flashSalesGold] is charged, [gold] is the struck-through price. */
data class CommodityVo(
    val id: String = "",
    val commodityType: Int = 0,
    val name: String = "",
    val flashSalesGold: String = "",
    val gold: String = "",
    val description: String = "",
)

/** What an order needs to be paid: [zfb] is Alipay's order string, the rest WeChat Pay's request. */
data class OrderInfo(
    val zfb: String = "",
    val timestamp: String = "",
    val packAge: String = "",
    val appId: String = "",
    val paySign: String = "",
    val partnerId: String = "",
    val prepayId: String = "",
    val noncestr: String = "",
)

/** One of the user's orders. */
data class OrderListData(val orderId: String = "", val name: String = "", val flashSalesGold: String = "", val status: Int = 0)

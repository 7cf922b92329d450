package com.prirolix.bis.vip.repo

import com.prirolix.api.config.AppConfig

object VipUrl {
    private val baseUrl = AppConfig.BASE_URL
    val VIP_CENTER_INFO = "$baseUrl/vip/center"
    val VIP_COMMODITY_LIST = "$baseUrl/vip/commodity/list"
    val RECHARGE = "$baseUrl/vip/recharge"
    val VIP_ORDER = "$baseUrl/vip/order/list"
    val VIP_GET_ORDER = "$baseUrl/vip/order/pay"
}

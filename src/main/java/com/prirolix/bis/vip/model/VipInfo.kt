package com.prirolix.bis.vip.model

/** The kind of membership the user holds: 1 is VIP. */
data class VipInfo(val vipType: Int = 0)

/*
 * JSON target of FriendUserInfo.getVipInfo; level defaults to 0, memberStatus is required.
 */
package com.prirolix.bis.common.datamodel

data class VipInfo(
    var level: Int = 0,
    var memberStatus: Int
)

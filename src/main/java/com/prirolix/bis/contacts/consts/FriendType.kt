package com.prirolix.bis.contacts.consts

/**
 * 好友分类
 */
object FriendType {
    /**
     * 好友
     */
    const val FRIEND = 0

    /**
     * 陌生人
     */
    const val STRANGER = 1
}

/*
 * Plain Int status codes for a friend check, numbered 0, 1 and 2.
 */
package com.prirolix.bis.contacts.consts

object FriendCheckType {
    /**   0检测状态，1成为好友，2成功请求*/

    /**
     * 请求状态
     */
    const val CHECK = 0
    /**
     * 双方是好友
     */
    const val OK = 1
    /**
     * 请求已发送
     */
    const val INV = 2

}
